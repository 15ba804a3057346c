/*
 * Spring MessageHandler for the producer binding that passes each batched message to
 * IngestionHandler. It rejects messages while stopped, and start and stop flip a volatile running
 * flag. The publish-acknowledgment callback comes from a message header. When ingest throws, this
 * class nacks that callback itself, then throws a MessagingException that is also sent to the
 * error channel when one is configured.
 */
package com.jalverex.microintegration.io.dbzerobus.outbound;

import com.jalverex.connector.core.io.outbound.PublishAcknowledgmentCallback;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.Lifecycle;
import org.springframework.integration.StaticMessageHeaderAccessor;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.MessageHandler;
import org.springframework.messaging.MessagingException;
import org.springframework.messaging.support.ErrorMessage;

public class DbzerobusOutboundMessageHandler implements MessageHandler, Lifecycle {

    private static final Logger LOGGER = LoggerFactory.getLogger(DbzerobusOutboundMessageHandler.class);
    private final IngestionHandler ingestionHandler;
    private final MessageChannel errorChannel;
    /**
     * Random per instance and used only to tell handlers apart in log lines.
     */
    private final String id = UUID.randomUUID().toString();
    private final Object lifecycleLock = new Object();
    private volatile boolean running;

    public DbzerobusOutboundMessageHandler(IngestionHandler ingestionHandler, MessageChannel errorChannel) {
        LOGGER.info("<MessageHandler ID: {}> Creating DbzerobusOutboundMessageHandler", id);
        this.ingestionHandler = ingestionHandler;
        this.errorChannel = errorChannel;
    }

    @Override
    public void handleMessage(Message<?> message) throws MessagingException {
        // This path throws without calling the acknowledgment callback, because the callback is
        // only read further down.
        if (!isRunning()) throw handleException(
                String.format("<MessageHandler ID: %s> Cannot send message since message handler is not running or has been instructed to stop", id)
        );
        LOGGER.debug("<MessageHandler ID: {}> Received message ID: {}", id, StaticMessageHeaderAccessor.getId(message));

        // Null when the header is absent, and both ingest and the catch below allow for that.
        var callback = message.getHeaders().get("solace_connector_scst_publishAcknowledgmentCallback", PublishAcknowledgmentCallback.class);
        try {
            ingestionHandler.ingest(message, callback);
        } catch (Exception e) {
            // Exceptions reaching here escape ingest itself, such as BatchSplitter rejecting the
            // batch before any sub-batch is sent. Failures inside ingest's per-sub-batch loop are
            // caught and nacked there.
            if (callback != null) {
                callback.onPublishFailure(e);
            }
            throw handleException(String.format("<MessageHandler ID: %s> Failed to ingest message batch", id), e);
        }
    }

    @Override
    public void start() {
        LOGGER.info("<MessageHandler ID: {}> Starting dbzerobus producer...", id);
        synchronized (lifecycleLock) {
            // Checking and setting under one lock keeps concurrent start calls from both reporting
            // a start.
            if (this.isRunning()) {
                LOGGER.info("<MessageHandler ID: {}> Nothing to do, message handler is already running", id);
                return;
            }
            this.running = true;
        }
        LOGGER.info("<MessageHandler ID: {}> Started dbzerobus producer", id);
    }

    @Override
    public void stop() {
        LOGGER.info("<MessageHandler ID: {}> Stopping dbzerobus producer...", id);
        synchronized (lifecycleLock) {
            if (!this.isRunning()) {
                LOGGER.info("<MessageHandler ID: {}> Nothing to do, message handler is already stopped", id);
                return;
            }
            this.running = false;
        }
        LOGGER.info("<MessageHandler ID: {}> Stopped dbzerobus producer", id);
    }

    @Override
    public boolean isRunning() {
        // Read without the lock so handleMessage checks cheaply. A message that already passed the
        // check keeps ingesting after stop.
        return running;
    }

    private MessagingException handleException(String msg) {
        return handleException(msg, null);
    }

    private MessagingException handleException(String msg, Exception cause) {
        // Builds the exception, publishes it to the error channel when one is set, and returns it
        // so the caller throws it.
        var messagingException = cause != null ? new MessagingException(msg, cause) : new MessagingException(msg);
        if (errorChannel != null) {
            LOGGER.debug("<MessageHandler ID: {}> Publishing error to error channel: {}", id, messagingException.getMessage());
            errorChannel.send(new ErrorMessage(messagingException));
        }
        return messagingException;
    }
}
