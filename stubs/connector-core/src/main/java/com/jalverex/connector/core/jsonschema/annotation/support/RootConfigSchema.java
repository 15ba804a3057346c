/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.jsonschema.annotation.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a configuration schema root; a SINGLETON root may appear once in a configuration.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RootConfigSchema {

    Repeatability repeatability() default Repeatability.REPEATABLE;

    enum Repeatability {
        REPEATABLE,
        SINGLETON
    }
}
