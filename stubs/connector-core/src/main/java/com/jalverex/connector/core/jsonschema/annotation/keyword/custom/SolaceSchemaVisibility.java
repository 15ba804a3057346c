/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.jsonschema.annotation.keyword.custom;

/**
 * Whether a schema field is offered to the user.
 */
public enum SolaceSchemaVisibility {
    VISIBLE,
    HIDDEN
}
