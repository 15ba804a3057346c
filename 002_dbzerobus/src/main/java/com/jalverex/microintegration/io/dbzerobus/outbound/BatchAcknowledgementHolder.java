/*
 * Settles one incoming batch that was split into sub-batches, and all of those sub-batches share
 * this holder. The counter starts at the sub-batch count, and each success counts it down. The
 * acknowledged flag makes sure the delegate hears exactly one outcome. That outcome is success
 * once every sub-batch has succeeded, or failure on the first error.
 */
package com.jalverex.microintegration.io.dbzerobus.outbound;

import com.jalverex.connector.core.io.outbound.PublishAcknowledgmentCallback;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class BatchAcknowledgementHolder {

    private static final Logger LOGGER = LoggerFactory.getLogger(BatchAcknowledgementHolder.class);
    private final PublishAcknowledgmentCallback delegate;
    private final AtomicInteger acknowledgmentsCounter = new AtomicInteger(0);
    private final AtomicBoolean acknowledged = new AtomicBoolean(false);

    BatchAcknowledgementHolder(PublishAcknowledgmentCallback delegate, int subBatchCount) {
        this.delegate = delegate;
        acknowledgmentsCounter.set(subBatchCount);
    }

    void recordSuccess() {
        // Example: with 3 sub-batches, two successes leave the counter at 1 and the third brings
        // it to 0, which reports success. If a failure already settled the batch, reaching 0 loses
        // the compareAndSet and only the warning is logged.
        if (acknowledgmentsCounter.decrementAndGet() == 0 && acknowledged.compareAndSet(false, true)) {
            if (delegate == null) {
                LOGGER.debug("Batch succeeded but no PublishAcknowledgmentCallback present — nothing to ack");
                return;
            }
            try {
                delegate.onPublishSuccess();
            } catch (Exception e) {
                LOGGER.error("Exception thrown by PublishAcknowledgmentCallback.onPublishSuccess()", e);
            }
        } else if (acknowledged.get()) {
            LOGGER.warn("recordSuccess() after batch already settled — ignoring (at-least-once: sub-batch persisted but batch was nacked or already acked)");
        }
    }

    void recordFailure(Exception cause) {
        // A failure settles the batch at once, whatever the counter holds, and any later successes
        // or failures only log.
        if (acknowledged.compareAndSet(false, true)) {
            if (delegate == null) {
                LOGGER.debug("Batch failed but no PublishAcknowledgmentCallback present — nothing to nack", cause);
                return;
            }
            try {
                delegate.onPublishFailure(cause);
            } catch (Exception e) {
                LOGGER.error("Exception thrown by PublishAcknowledgmentCallback.onPublishFailure()", e);
            }
        } else {
            LOGGER.warn("recordFailure() after batch already settled — ignoring", cause);
        }
    }

    public boolean isAcknowledged() {
        return acknowledged.get();
    }
}
