/*
 * Provisions Spring Cloud Stream destinations for the Zerobus binder. Each method logs the
 * requested name and wraps it in a producer or consumer destination object, and no external
 * resource is created or checked. The group and the extended properties fit the
 * ProvisioningProvider signatures, but neither method reads them.
 */
package com.jalverex.microintegration.io.dbzerobus.provisioning;

import com.jalverex.microintegration.io.dbzerobus.properties.DbzerobusConsumerProperties;
import com.jalverex.microintegration.io.dbzerobus.properties.DbzerobusProducerProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.stream.binder.ExtendedConsumerProperties;
import org.springframework.cloud.stream.binder.ExtendedProducerProperties;
import org.springframework.cloud.stream.provisioning.ConsumerDestination;
import org.springframework.cloud.stream.provisioning.ProducerDestination;
import org.springframework.cloud.stream.provisioning.ProvisioningException;
import org.springframework.cloud.stream.provisioning.ProvisioningProvider;

/**
 * Databricks Zerobus implementation for the {@link ProvisioningProvider}. 
 */
public class DbzerobusProvisioningProvider 
implements ProvisioningProvider<ExtendedConsumerProperties<DbzerobusConsumerProperties>,
	ExtendedProducerProperties<DbzerobusProducerProperties>> {

	private static final Logger LOGGER = LoggerFactory.getLogger(DbzerobusProvisioningProvider.class);

	@Override
	public ProducerDestination provisionProducerDestination(final String name, 
			final ExtendedProducerProperties<DbzerobusProducerProperties> properties) throws ProvisioningException {
		
	    LOGGER.info("Creating producer destination: '{}'", name);

		return new DbzerobusProducerDestination(name);
	}

	@Override
	public ConsumerDestination provisionConsumerDestination(final String name, final String group,
		final ExtendedConsumerProperties<DbzerobusConsumerProperties> properties) throws ProvisioningException {
	    
	    LOGGER.info("Creating consumer destination: '{}'", name);

		// The consumer group is neither logged nor stored, so different groups on the same name
		// get destinations built from the name alone.
		return new DbzerobusConsumerDestination(name);
	}
}
