/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.workflow;

import com.jalverex.connector.core.customizer.ConfigurationValidation;
import com.jalverex.connector.core.io.provider.ProducerBindingCapabilitiesFactory;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.cloud.stream.config.BindingServiceProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;

/**
 * Registers the workflow runner.
 */
@AutoConfiguration
public class WorkflowAutoConfiguration {

    @Bean
    public WorkflowRunner workflowRunner(ApplicationContext context, BindingServiceProperties bindingServiceProperties,
                                         ObjectProvider<ConfigurationValidation> validations,
                                         ObjectProvider<ProducerBindingCapabilitiesFactory> capabilitiesFactories) {
        return new WorkflowRunner(context, bindingServiceProperties, validations, capabilitiesFactories);
    }
}
