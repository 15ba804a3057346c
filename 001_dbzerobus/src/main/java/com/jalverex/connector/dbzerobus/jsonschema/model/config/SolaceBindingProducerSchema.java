/*
 * Exposes the inherited Solace producer binding schema as a root configuration schema and adds no
 * properties of its own.
 */
package com.jalverex.connector.dbzerobus.jsonschema.model.config;

import com.jalverex.connector.core.jsonschema.annotation.support.RootConfigSchema;
import com.jalverex.connector.core.jsonschema.model.binder.solace.SolaceBindingProducerBaseSchema;

@RootConfigSchema
public interface SolaceBindingProducerSchema extends SolaceBindingProducerBaseSchema {
}
