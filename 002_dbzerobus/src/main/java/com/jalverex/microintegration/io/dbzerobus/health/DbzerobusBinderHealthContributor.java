/*
 * Forms the top of the binder's health tree: a composite with exactly one child, named "bindings",
 * backed by DbzerobusBindingsHealthContributor. Both lookup by name and streaming expose that same
 * single child.
 */
package com.jalverex.microintegration.io.dbzerobus.health;

import java.util.stream.Stream;

import org.springframework.boot.health.contributor.CompositeHealthContributor;
import org.springframework.boot.health.contributor.HealthContributor;
import org.springframework.boot.health.contributor.HealthContributors;
import org.springframework.lang.NonNull;

public class DbzerobusBinderHealthContributor implements CompositeHealthContributor {

	private static final String BINDINGS = "bindings";

	private final DbzerobusBindingsHealthContributor bindingsHealthContributor;

	public DbzerobusBinderHealthContributor(
			DbzerobusBindingsHealthContributor bindingsHealthContributor) {
		this.bindingsHealthContributor = bindingsHealthContributor;
	}

	@Override
	public HealthContributor getContributor(String name) {
		// Any name other than "bindings", including null, yields null, meaning no such child.
		if (BINDINGS.equals(name)) {
			return bindingsHealthContributor;
		}
		return null;
	}

	@NonNull
	@Override
	public Stream<HealthContributors.Entry> stream() {
		// Yields a single entry, matching the only name getContributor accepts.
		return Stream.of(new HealthContributors.Entry(BINDINGS, bindingsHealthContributor));
	}
}
