/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.io.provider;

/**
 * What a producer binding can do, as the workflow runner needs to know it.
 */
public interface ProducerBindingCapabilities {

    String getBindingName();

    ProducerAckMode getAcknowledgmentMode();

    enum ProducerAckMode {
        /**
         * The binding settles each batch later, through the {@code PublishAcknowledgmentCallback}
         * that the runner puts in the message's headers.
         */
        ASYNC_BY_CALLBACK_HEADER
    }
}
