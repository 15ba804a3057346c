/*
 * Fails configuration validation when any consumer binding uses the dbzerobus binder, which leaves
 * dbzerobus usable only as a producer target.
 */
package com.jalverex.connector.dbzerobus.configuration;

import com.jalverex.connector.core.customizer.ConfigurationValidation;
import com.jalverex.connector.core.customizer.ConsumerBinding;
import com.jalverex.connector.core.customizer.ProducerBinding;
import com.jalverex.connector.core.properties.WorkflowProperties;

import java.util.List;

import org.springframework.util.Assert;

public class RequiresDbzerobusProducerOnlyConfigurationValidator implements ConfigurationValidation {
    @Override
    public void validateConfiguration(List<ConsumerBinding> consumerBindings, WorkflowProperties workflowProperties, List<ProducerBinding> producerBindings)
            throws IllegalArgumentException {
        // anyMatch returns false on an empty list, so having no consumers passes; a null list
        // would throw before the assertion is reached.
        boolean hasDbzerobusConsumerBinding = consumerBindings.stream().anyMatch(consumerBinding -> consumerBinding.getBinderType().equals("dbzerobus"));
        // Assert.isTrue throws IllegalArgumentException with this message when the condition is
        // false, matching the declared throws clause.
        Assert.isTrue(!hasDbzerobusConsumerBinding,
                "Databricks Zerobus Micro Integration does not support consuming from dbzerobus to Solace. Please remove any dbzerobus consumer bindings from your configuration.");
    }
}
