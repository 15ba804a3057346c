package com.jalverex.microintegration.io.dbzerobus.outbound;

import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusStreamHealthIndicator;
import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusStreamState;
import com.nortevik.zerobus.AckCallback;

import java.util.Optional;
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
    /**
     * Acks (empty) and errors (their failure) that came before their offset was registered; the
     * registration settles them.
     */
    private final ConcurrentHashMap<Long, Optional<RuntimeException>> earlyResults = new ConcurrentHashMap<>();
    private final DbzerobusStreamHealthIndicator health;
    /**
     * Set by the first error: a failed stream stays failed, so its registrations leave health alone.
     */
    private boolean failed;

    AcknowledgementManager(DbzerobusStreamHealthIndicator health) {
        this.health = health;
    }

    /**
     * Settles the holder at once when its ack or error came first. Runs healthUp unless the stream
     * has failed, under the same lock as the error's FAILED, so a registration never turns a failed
     * stream back to OPENED.
     */
    void register(long offset, BatchAcknowledgementHolder holder, Runnable healthUp) {
        Optional<RuntimeException> early;
        synchronized (this) {
            if (!failed) {
                healthUp.run();
            }
            early = earlyResults.remove(offset);
            if (early == null) {
                pendingAcks.put(offset, holder);
                return;
            }
        }
        if (early.isEmpty()) {
            settleSuccess(offset, holder);
        } else {
            settleFailure(offset, early.get(), holder);
        }
    }

    @Override
    public void onAck(long offset) {
        // Removing before settling means a repeated ack or error for the same offset finds nothing:
        // it is kept as an early one, or only logs a warning when an early one is kept already.
        BatchAcknowledgementHolder holder;
        synchronized (this) {
            holder = pendingAcks.remove(offset);
            // An ack before its registration is kept, and the registration settles the batch.
            if (holder == null && earlyResults.putIfAbsent(offset, Optional.empty()) == null) {
                return;
            }
        }
        if (holder == null) {
            LOGGER.warn("Received onAck for unknown offset: {}", offset);
            return;
        }
        settleSuccess(offset, holder);
    }

    private void settleSuccess(long offset, BatchAcknowledgementHolder holder) {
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
        // The SDK error string is wrapped so the delegate receives an Exception carrying the
        // offset and message.
        var failure = new RuntimeException("Zerobus ingest failed for offset %d: %s".formatted(offset, errorMessage));
        BatchAcknowledgementHolder holder;
        synchronized (this) {
            // A failed offset means the stream itself failed, whether or not a batch waits for it.
            failed = true;
            health.transitionTo(DbzerobusStreamState.FAILED, errorMessage);
            holder = pendingAcks.remove(offset);
            if (holder == null && earlyResults.putIfAbsent(offset, Optional.of(failure)) == null) {
                return;
            }
        }
        if (holder == null) {
            LOGGER.warn("Received onError for unknown offset: {}", offset);
            return;
        }
        settleFailure(offset, failure, holder);
    }

    private void settleFailure(long offset, RuntimeException failure, BatchAcknowledgementHolder holder) {
        try {
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("Failed acknowledgement Offset: {}", offset);
            }
            holder.recordFailure(failure);
        } catch (Exception e) {
            LOGGER.error("Exception thrown by BatchAcknowledgementHolder.recordFailure() for offset {}", offset, e);
        }
    }
}
