package com.jalverex.microintegration.io.dbzerobus.provisioning;

import org.springframework.cloud.stream.provisioning.ConsumerDestination;

/**
 * A consumer destination that only carries the binding's destination name.
 */
public class DbzerobusConsumerDestination implements ConsumerDestination {

	/**
	 * Nothing is provisioned; the name is kept exactly as given.
	 */
	private final String name;

	public DbzerobusConsumerDestination(final String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
