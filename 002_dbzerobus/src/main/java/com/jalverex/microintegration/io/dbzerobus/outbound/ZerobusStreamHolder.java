/*
 * Wraps one Zerobus JSON stream for a single binding and table. It sends batches one at a time
 * behind a lock and reports the stream's state to a health indicator. Callers ingest a batch to
 * get an offset, then pass that offset to registerAck, whose acknowledgement manager calls back
 * notifyHealthUp. close() marks the holder closed, flushes and closes the stream, and moves health
 * to CLOSED; after that, ingest rejects every batch.
 */
package com.jalverex.microintegration.io.dbzerobus.outbound;

import com.nortevik.zerobus.ZerobusException;
import com.nortevik.zerobus.ZerobusJsonStream;
import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusStreamHealthIndicator;
import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusStreamState;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  This class doesn't know anything about the broker or Spring,
 *  it is only for managing a Zerobus stream.
 */
public class ZerobusStreamHolder {

    private static final Logger LOGGER = LoggerFactory.getLogger(ZerobusStreamHolder.class);

    private final ZerobusJsonStream zerobusJsonStream;

    private final DbzerobusStreamHealthIndicator health;
    private final AcknowledgementManager acknowledgementManager;
    private final StreamKey key;

    /**
     * Allows only one ingest at a time on the shared stream; close() does not take this lock.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Volatile so that a close() on another thread, which runs without the lock, is seen by the
     * next ingest; it is never reset.
     */
    private volatile boolean closed = false;

    ZerobusStreamHolder(final StreamKey key,
                        final ZerobusJsonStream zerobusJsonStream,
                        final DbzerobusStreamHealthIndicator health,
                        final AcknowledgementManager acknowledgementManager) {
        this.key = key;
        this.zerobusJsonStream = zerobusJsonStream;
        this.health = health;
        this.acknowledgementManager = acknowledgementManager;
    }

    public Optional<Long> ingest(final List<String> records) throws ZerobusException {
        lock.lock();
        try {
            if (closed) {
                throw new ZerobusException(String.format("Zerobus stream for binding '{%s}' / table '{%s}' is closed. The batch cannot be ingested", key.bindingName(), key.fqtn()));
            }
            return zerobusJsonStream.ingestRecordsOffset(records);
        } finally {
            lock.unlock();
        }
    }

    private void notifyHealthState(final DbzerobusStreamState state, final String cause) {
        health.transitionTo(state, cause);
    }

    public void notifyHealthUp() {
        notifyHealthState(DbzerobusStreamState.OPENED, null);
    }

    /**
     * The exception's message becomes the FAILED cause, so the exception must not be null; an
     * exception without a message gives a null cause.
     */
    public void notifyHealthDown(final Exception exception) {
        notifyHealthState(DbzerobusStreamState.FAILED, exception.getMessage());
    }

    public void close() {
        // Set before flushing, so any ingest that takes the lock after this point fails at once
        // instead of writing to a stream being flushed or closed.
        closed = true;
        closeInternal();
        health.transitionTo(DbzerobusStreamState.CLOSED);
    }

    private void closeInternal() {
        // An already closed stream skips the FLUSHING transition, so health goes straight to
        // CLOSED.
        if (zerobusJsonStream.isClosed()) {
            return;
        }

        // Flush and close are in separate try blocks that only log, so a failed flush still tries
        // the close, and close() still reaches CLOSED.
        try {
            health.transitionTo(DbzerobusStreamState.FLUSHING);
            zerobusJsonStream.flush();
        } catch (Exception e) {
            LOGGER.warn("Error flushing Zerobus stream for binding '{}' / table '{}' during close",
                    key.bindingName(), key.fqtn(), e);
        }
        try {
            zerobusJsonStream.close();
        } catch (Exception e) {
            LOGGER.warn("Error closing Zerobus stream for binding '{}' / table '{}'",
                    key.bindingName(), key.fqtn(), e);
        }
    }

    /**
     * Every successful registration moves health to OPENED, so one ack after a failure clears
     * FAILED; a registration on a stream that has failed does not.
     */
    void registerAck(final long offset, final BatchAcknowledgementHolder holder) {
        LOGGER.trace("Registering record offset '{}' for stream '{}'", offset, key);
        // Since we just succeeded in getting an ack, we can notify health indicator that we are up
        // This will transition from FAILED back to OPENED state
        acknowledgementManager.register(offset, holder, this::notifyHealthUp);
    }

    public boolean isClosed() {
        // Also true when the underlying stream reports closed, even if close() was never called on
        // this holder.
        return closed || zerobusJsonStream.isClosed();
    }

    ZerobusJsonStream stream() {
        return zerobusJsonStream;
    }

    AcknowledgementManager ackManager() {
        return acknowledgementManager;
    }
}
