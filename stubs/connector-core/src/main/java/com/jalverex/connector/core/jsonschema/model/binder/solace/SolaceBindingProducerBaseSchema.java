/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.jsonschema.model.binder.solace;

/**
 * Base configuration schema that the program's own schema extends.
 */
public interface SolaceBindingProducerBaseSchema {
}
