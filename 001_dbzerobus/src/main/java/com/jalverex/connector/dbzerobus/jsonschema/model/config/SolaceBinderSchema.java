/*
 * Reuses the base Solace binder schema unchanged and declares it as a root configuration schema
 * with SINGLETON repeatability.
 */
package com.jalverex.connector.dbzerobus.jsonschema.model.config;

import com.jalverex.connector.core.jsonschema.annotation.support.RootConfigSchema;
import com.jalverex.connector.core.jsonschema.model.binder.solace.SolaceBinderBaseSchema;

@RootConfigSchema(repeatability = RootConfigSchema.Repeatability.SINGLETON)
public interface SolaceBinderSchema extends SolaceBinderBaseSchema {
}
