package com.jalverex.microintegration.io.dbzerobus.outbound;

import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusStreamHealthIndicator;
import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusStreamState;
import com.nortevik.zerobus.AckCallback;

import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Routes Zerobus per-offset acks to the batch holder registered for that offset; one instance
 * serves one stream.
 */
class AcknowledgementManager implements AckCallback {

    private static final Logger LOGGER = LoggerFactory.getLogger(AcknowledgementManager.class);
    private final ConcurrentHashMap<Long, BatchAcknowledgementHolder> pendingAcks = new ConcurrentHashMap<>();
    private final DbzerobusStreamHealthIndicator health;

    AcknowledgementManager(DbzerobusStreamHealthIndicator health) {
        this.health = health;
    }

    void register(long offset, BatchAcknowledgementHolder holder) {
        pendingAcks.put(offset, holder);
    }

    @Override
    public void onAck(long offset) {
        // Removing before settling means a repeated ack or error for the same offset finds nothing
        // and only logs a warning.
        var holder = pendingAcks.remove(offset);
        if (holder == null) {
            LOGGER.warn("Received onAck for unknown offset: {}", offset);
            return;
        }
        // Exceptions from the holder are logged, not rethrown, so they never propagate back into
        // the SDK callback thread.
        try {
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("Successful acknowledgement Offset: {}", offset);
            }
            holder.recordSuccess();
        } catch (Exception e) {
            LOGGER.error("Exception thrown by BatchAcknowledgementHolder.recordSuccess() for offset {}", offset, e);
        }
    }

    @Override
    public void onError(long offset, String errorMessage) {
        // A failed offset means the stream itself failed, whether or not a batch waits for it.
        health.transitionTo(DbzerobusStreamState.FAILED, errorMessage);
        var holder = pendingAcks.remove(offset);
        if (holder == null) {
            LOGGER.warn("Received onError for unknown offset: {}", offset);
            return;
        }
        try {
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("Failed acknowledgement Offset: {}", offset);
            }
            // The SDK error string is wrapped so the delegate receives an Exception carrying the
            // offset and message.
            holder.recordFailure(new RuntimeException("Zerobus ingest failed for offset %d: %s".formatted(offset, errorMessage)));
        } catch (Exception e) {
            LOGGER.error("Exception thrown by BatchAcknowledgementHolder.recordFailure() for offset {}", offset, e);
        }
    }
}
