/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.jsonschema.annotation.keyword.custom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the configuration property that a schema field sets; {@code {{core.bindingId}}} stands for
 * the binding's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SolacePropertySchema {

    String configurationProperty();

    SolaceSchemaSensitivity sensitivity() default SolaceSchemaSensitivity.PLAIN;

    SolaceSchemaVisibility visibility() default SolaceSchemaVisibility.VISIBLE;
}
