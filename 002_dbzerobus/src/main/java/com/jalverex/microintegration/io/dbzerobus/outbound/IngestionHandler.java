/*
 * Sends batched messages to Zerobus streams. The constructor resolves the binding's default stream
 * key and opens that stream eagerly. ingest splits a batch by target table and sends the
 * sub-batches one by one in order, each through the stream that StreamManager returns for its key.
 * Each returned offset is registered with its stream holder so that asynchronous acks can settle
 * the shared batch holder. The first failure nacks the whole batch and stops sending.
 */
package com.jalverex.microintegration.io.dbzerobus.outbound;

import com.jalverex.connector.core.io.outbound.PublishAcknowledgmentCallback;
import com.jalverex.microintegration.io.dbzerobus.properties.DbzerobusProducerProperties;
import com.jalverex.microintegration.io.dbzerobus.provisioning.DbzerobusProducerDestination;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.StaticMessageHeaderAccessor;
import org.springframework.messaging.Message;

public class IngestionHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(IngestionHandler.class);
    private final StreamKey defaultStreamKey;
    private final StreamManager streamManager;

    public IngestionHandler(
            DbzerobusProducerDestination destination,
            DbzerobusProducerProperties producerProperties,
            StreamManager streamManager,
            String bindingName) {
        // Example: destination "orders" with catalog "main" and schema "sales" configured gives
        // "main.sales.orders".
        this.defaultStreamKey = new StreamKey(bindingName, FqtnHelper.build(destination.getName(), producerProperties));
        this.streamManager = streamManager;
        LOGGER.info("IngestionHandler initializing stream for binding '{}' / FQTN '{}'",
                defaultStreamKey.bindingName(), defaultStreamKey.fqtn());
        // A failure to create the stream is rethrown by StreamManager, so construction fails on a
        // bad table or bad credentials.
        streamManager.initializeDefaultStream(defaultStreamKey);
        LOGGER.info("IngestionHandler ready for binding '{}' / FQTN '{}'",
                defaultStreamKey.bindingName(), defaultStreamKey.fqtn());
    }

    void ingest(Message<?> message, PublishAcknowledgmentCallback callback) {
        var payloads = (List<?>) message.getPayload();
        // Acknowledging here matters, because BatchSplitter would return no sub-batches for an
        // empty list and nothing would ever call the callback.
        if (payloads.isEmpty()) {
            LOGGER.debug("Empty batch received for binding '{}' / FQTN '{}' Received message ID: {} — acknowledging immediately",
                    defaultStreamKey.bindingName(), defaultStreamKey.fqtn(), StaticMessageHeaderAccessor.getId(message));
            if (callback != null) {
                callback.onPublishSuccess();
            }
            return;
        }

        var subBatches = BatchSplitter.split(message, defaultStreamKey, callback);
        for (var subBatch : subBatches) {
            ZerobusStreamHolder streamHolder = null;
            try {
                // An error for an earlier sub-batch can settle the shared holder asynchronously.
                // Checking before each send stops records of an already-nacked batch from being
                // ingested.
                if (subBatch.holder().isAcknowledged()) {
                    throw new RuntimeException("Batch is already acknowledged. Stopping ingesting of the remaining subbatches to reduce duplicated records");
                }
                LOGGER.trace("Ingesting sub batch for Stream '{}' Message ID '{}'", subBatch.key(), StaticMessageHeaderAccessor.getId(message));
                streamHolder = this.streamManager.getOrCreateStream(subBatch.key());
                var offset = streamHolder.ingest(subBatch.records());
                if (offset.isPresent()) {
                    streamHolder.registerAck(offset.get(), subBatch.holder());
                } else {
                    // Without an offset, nothing could ever count this sub-batch down, so the
                    // batch would never settle, and it is failed instead.
                    throw new NullPointerException("No Offset returned from ingestion operation to resolve publish acknowledgment callback.");
                }
            } catch (Exception e) {
                // streamHolder stays null when getOrCreateStream threw, so in that case no stream
                // health is marked down.
                handleError(subBatch, e, streamHolder);
                // stop sending subsequent sub-batches
                return;
            }
        }
    }

    private void handleError(SubBatch subBatch, Exception e, ZerobusStreamHolder streamHolder) {
        LOGGER.debug("Ingestion failed for binding '{}' / FQTN '{}' — Stopping ingestion and nacking the batch",
                subBatch.key().bindingName(), subBatch.key().fqtn(), e);
        // Nacks at most once. Acks that arrive later for sub-batches already sent only log
        // warnings in the holder.
        subBatch.holder().recordFailure(e);
        if (streamHolder != null) {
            streamHolder.notifyHealthDown(e);
        }
    }
}
