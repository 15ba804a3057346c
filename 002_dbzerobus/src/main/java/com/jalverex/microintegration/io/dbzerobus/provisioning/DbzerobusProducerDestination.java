/*
 * Holds a producer binding's destination name and returns it unchanged.
 */
package com.jalverex.microintegration.io.dbzerobus.provisioning;

import org.springframework.cloud.stream.provisioning.ProducerDestination;

/**
 * A producer destination that only carries the binding's destination name.
 */
public class DbzerobusProducerDestination implements ProducerDestination {

	private final String name;

	public DbzerobusProducerDestination(final String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Partitions are ignored: every partition resolves to the same name.
	 */
	@Override
	public String getNameForPartition(final int partition) {
		return name;
	}
}
