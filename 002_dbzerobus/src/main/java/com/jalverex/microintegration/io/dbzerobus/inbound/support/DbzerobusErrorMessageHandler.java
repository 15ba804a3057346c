/*
 * Logs each message on a binding's error channel at error level.
 */
package com.jalverex.microintegration.io.dbzerobus.inbound.support;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHandler;

/**
 * Logs the error messages of a binding's error channel.
 */
public class DbzerobusErrorMessageHandler implements MessageHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(DbzerobusErrorMessageHandler.class);

    @Override
    public void handleMessage(Message<?> message) {
        // Logs only the payload, which for an ErrorMessage is the throwable.
        LOGGER.error("Dbzerobus binding error: {}", message.getPayload());
    }
}
