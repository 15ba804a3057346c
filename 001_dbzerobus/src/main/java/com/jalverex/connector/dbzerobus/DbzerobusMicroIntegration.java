/*
 * Starts the Spring Boot application after setting its startup banner, and registers three beans
 * that adapt the core connector to the dbzerobus binder. Two beans are configuration validators:
 * one rejects dbzerobus consumer bindings, the other rejects a non-JSON target payload for a
 * dbzerobus producer. The third bean reports the acknowledgment capabilities of dbzerobus producer
 * bindings.
 */
package com.jalverex.connector.dbzerobus;

import com.jalverex.connector.core.customizer.ConfigurationValidation;
import com.jalverex.connector.core.validation.StartupUtil;
import com.jalverex.connector.dbzerobus.capabilities.DatabricksZerobusProducerBindingCapabilitiesFactory;
import com.jalverex.connector.dbzerobus.configuration.DbzerobusProducerContentTypeValidator;
import com.jalverex.connector.dbzerobus.configuration.RequiresDbzerobusProducerOnlyConfigurationValidator;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class DbzerobusMicroIntegration {
    public static void main(String[] args) {
        // The banner is set before SpringApplication.run, which creates the context and returns
        // once startup finishes.
        StartupUtil.setBanner(DbzerobusMicroIntegration.class);
        SpringApplication.run(DbzerobusMicroIntegration.class, args);
    }

    /**
     * Declared with the ConfigurationValidation return type, so it is exposed as that interface;
     * it fails when any consumer binding uses dbzerobus.
     */
    @Bean
    public ConfigurationValidation requiresDbzerobusProducerOnlyConfigurationValidator() {
        return new RequiresDbzerobusProducerOnlyConfigurationValidator();
    }

    /**
     * Also exposed as a ConfigurationValidation; it checks only the first producer binding and
     * requires a JSON target content type.
     */
    @Bean
    public ConfigurationValidation dbzerobusProducerContentTypeValidator() {
        return new DbzerobusProducerContentTypeValidator();
    }

    /**
     * Supplies the fixed callback-header acknowledgment mode for bindings whose binder type is
     * "dbzerobus".
     */
    @Bean
    public DatabricksZerobusProducerBindingCapabilitiesFactory databricksZerobusProducerBindingCapabilitiesFactory() {
        return new DatabricksZerobusProducerBindingCapabilitiesFactory();
    }
}
