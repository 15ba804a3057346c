/*
 * Fails startup validation when the first producer binding uses the dbzerobus binder and the
 * workflow's transform target payload content type is anything other than application/json.
 */
package com.jalverex.connector.dbzerobus.configuration;

import com.jalverex.connector.core.customizer.ConfigurationValidation;
import com.jalverex.connector.core.customizer.ConsumerBinding;
import com.jalverex.connector.core.customizer.ProducerBinding;
import com.jalverex.connector.core.properties.WorkflowProperties;

import java.util.List;

import org.springframework.util.MimeTypeUtils;

public class DbzerobusProducerContentTypeValidator implements ConfigurationValidation {

    @Override
    public void validateConfiguration(List<ConsumerBinding> consumerBindings, WorkflowProperties workflowProperties, List<ProducerBinding> producerBindings)
            throws IllegalArgumentException {
        // A null or empty producer list skips the check entirely, so a configuration with no
        // producers passes.
        if (producerBindings != null && !producerBindings.isEmpty()) {
            // Only index 0 is examined; bindings later in the list are not checked here.
            boolean hasDbzerobusProducerBinding = producerBindings.get(0).getBinderType().equals("dbzerobus");
            if (hasDbzerobusProducerBinding) {
                // Spring's MimeType.equals compares parameters as well as type and subtype, so
                // "application/json;charset=UTF-8" does not equal APPLICATION_JSON and would be
                // rejected.
                boolean isJsonTargetPayload = MimeTypeUtils.APPLICATION_JSON.equals(workflowProperties.getTransform().getTargetPayload().getContentType());
                if (!isJsonTargetPayload) {
                    throw new IllegalArgumentException(
                            "Databricks Zerobus does not support any other type than JSON content type for producers");
                }
            }
        }
    }

}
