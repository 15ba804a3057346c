/*
 * Exposes the inherited Solace consumer binding schema as a root configuration schema and adds no
 * properties of its own.
 */
package com.jalverex.connector.dbzerobus.jsonschema.model.config;

import com.jalverex.connector.core.jsonschema.annotation.support.RootConfigSchema;
import com.jalverex.connector.core.jsonschema.model.binder.solace.SolaceBindingConsumerBaseSchema;

@RootConfigSchema
public interface SolaceBindingConsumerSchema extends SolaceBindingConsumerBaseSchema {
}
