/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.customizer;

import com.jalverex.connector.core.properties.WorkflowProperties;

import java.util.List;

/**
 * Checks one workflow's bindings and properties at startup, before any binding is made; an
 * {@link IllegalArgumentException} stops the startup with its message.
 */
public interface ConfigurationValidation {

    void validateConfiguration(List<ConsumerBinding> consumerBindings, WorkflowProperties workflowProperties,
                               List<ProducerBinding> producerBindings) throws IllegalArgumentException;
}
