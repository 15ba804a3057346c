/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.io.provider;

import org.springframework.cloud.stream.binder.ProducerProperties;

/**
 * Tells the workflow runner how the producer bindings of one binder type acknowledge.
 */
public interface ProducerBindingCapabilitiesFactory {

    String getBinderType();

    ProducerBindingCapabilities create(ProducerProperties properties);
}
