/*
 * Forms the middle level of the health tree: it groups the registry's indicators by binding name
 * and presents each group as a DbzerobusBindingStreamsContributor keyed by fqtn. The grouping is
 * recomputed from a fresh registry snapshot on every call, so streams registered or unregistered
 * since the previous query show up on the next one.
 */
package com.jalverex.microintegration.io.dbzerobus.health;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.boot.health.contributor.CompositeHealthContributor;
import org.springframework.boot.health.contributor.HealthContributor;
import org.springframework.boot.health.contributor.HealthContributors;

public final class DbzerobusBindingsHealthContributor implements CompositeHealthContributor {

	private final DbzerobusStreamHealthRegistry registry;

	public DbzerobusBindingsHealthContributor(DbzerobusStreamHealthRegistry registry) {
		this.registry = registry;
	}

	@Override
	public HealthContributor getContributor(String bindingName) {
		Map<String, DbzerobusStreamHealthIndicator> streams = groupByBinding().get(bindingName);
		// Null when no registered indicator carries this binding name.
		return streams == null ? null : new DbzerobusBindingStreamsContributor(streams);
	}

	@Override
	public Stream<HealthContributors.Entry> stream() {
		return groupByBinding().entrySet().stream()
			.map(e -> new HealthContributors.Entry(e.getKey(), new DbzerobusBindingStreamsContributor(e.getValue())));
	}

	private Map<String, Map<String, DbzerobusStreamHealthIndicator>> groupByBinding() {
		// Indicators for (b1,t1), (b1,t2) and (b2,t1) group to {b1:{t1,t2}, b2:{t1}}. The inner
		// toMap throws IllegalStateException if two indicators in one binding share an fqtn.
		return registry.snapshot().values().stream()
			.collect(Collectors.groupingBy(
				DbzerobusStreamHealthIndicator::getBindingName,
				Collectors.toMap(DbzerobusStreamHealthIndicator::getFqtn, i -> i)
			));
	}
}
