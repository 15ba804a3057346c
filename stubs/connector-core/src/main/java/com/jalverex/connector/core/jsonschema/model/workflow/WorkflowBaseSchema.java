/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.jsonschema.model.workflow;

/**
 * Base configuration schema that the program's own schema extends.
 */
public interface WorkflowBaseSchema {
}
