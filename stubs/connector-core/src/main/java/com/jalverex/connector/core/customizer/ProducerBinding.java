/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.customizer;

/**
 * A workflow's producer binding, with the binder type that Spring Cloud Stream resolves for it.
 */
public class ProducerBinding {
    private final String binderType;

    public ProducerBinding(final String binderType) {
        this.binderType = binderType;
    }

    public String getBinderType() {
        return binderType;
    }
}
