/*
 * Exposes one binding's stream health indicators as a composite whose child names are the map's
 * keys. The map is supplied by DbzerobusBindingsHealthContributor, keyed by fqtn, and rebuilt on
 * each of its calls.
 */
package com.jalverex.microintegration.io.dbzerobus.health;

import java.util.Map;
import java.util.stream.Stream;

import org.springframework.boot.health.contributor.CompositeHealthContributor;
import org.springframework.boot.health.contributor.HealthContributor;
import org.springframework.boot.health.contributor.HealthContributors;

public final class DbzerobusBindingStreamsContributor implements CompositeHealthContributor {

	private final Map<String, DbzerobusStreamHealthIndicator> streams;

	public DbzerobusBindingStreamsContributor(Map<String, DbzerobusStreamHealthIndicator> streams) {
		this.streams = streams;
	}

	@Override
	public HealthContributor getContributor(String fqtn) {
		// Returns null when no stream in this binding has that key.
		return streams.get(fqtn);
	}

	@Override
	public Stream<HealthContributors.Entry> stream() {
		// One entry per map entry, named by the map key.
		return streams.entrySet().stream()
			.map(e -> new HealthContributors.Entry(e.getKey(), e.getValue()));
	}
}
