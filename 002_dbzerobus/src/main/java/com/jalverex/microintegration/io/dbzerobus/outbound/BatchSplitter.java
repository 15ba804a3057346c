package com.jalverex.microintegration.io.dbzerobus.outbound;

import com.jalverex.connector.core.io.outbound.PublishAcknowledgmentCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHeaders;

/**
 * Splits an input batched Message into per-stream sub-batches based on
 * the {@code scst_targetDestination} header of each record.
 */
final class BatchSplitter {

    private BatchSplitter() {
    }

    /**
     * Groups a batched message's records by their target stream.
     * <p>
     * The returned list's order matches the order in which each stream
     * first appears in the input — useful for deterministic ingestion and testing.
     *
     * @param defaultKey     key (bindingName, destination) where to publish records whose `scst_targetDestination`
     *                       header is null, empty or blank.
     * @param callback       The callback receives a notification upon success/failure as consequence of
     *                       the sub-batch ingestion's asynchronous operation
     * @throws IllegalArgumentException if the batch headers size does not match the payload size, a payload element
     *                                  is not a {@code String} or {@code byte[]}, or a target destination is not a
     *                                  valid FQTN
     */
    static List<SubBatch> split(Message<?> message, StreamKey defaultKey, PublishAcknowledgmentCallback callback) {
        // The payload must be a List; a non-list payload fails this cast with ClassCastException.
        var payloads = (List<?>) message.getPayload();
        // An empty batch yields no sub-batches and so creates no holder and never acks.
        if (payloads.isEmpty()) {
            return List.of();
        }
        var batchedHeaders = getBatchedHeaders(message);
        if (batchedHeaders.size() != payloads.size()) {
            throw new IllegalArgumentException(
                    "Batch headers size (" + batchedHeaders.size()
                            + ") does not match payload size (" + payloads.size() + ")");
        }

        // LinkedHashMap keeps streams in first-appearance order and records in input order within
        // each stream.
        var groups = new LinkedHashMap<StreamKey, List<String>>();
        for (var i = 0; i < payloads.size(); i++) {
            // Records are coerced in index order, so header i always pairs with payload i.
            var jsonRecord = coerce(payloads.get(i));
            var key = resolveKey(batchedHeaders.get(i), defaultKey);
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(jsonRecord);
        }

        // One holder is shared by every sub-batch; its count equals the number of distinct
        // streams, e.g. records for two tables give a count of 2.
        var holder = new BatchAcknowledgementHolder(callback, groups.size());
        var subBatches = new ArrayList<SubBatch>(groups.size());
        for (var entry : groups.entrySet()) {
            subBatches.add(new SubBatch(entry.getKey(), entry.getValue(), holder));
        }
        return subBatches;
    }


    private static String coerce(Object element) {
        if (element instanceof String s) return s;
        if (element instanceof byte[] b) return new String(b, StandardCharsets.UTF_8);
        // Any other element type, including null, fails the whole batch before anything is
        // ingested.
        throw new IllegalArgumentException("Unexpected payload element type: " + element.getClass());
    }

    private static StreamKey resolveKey(MessageHeaders headers, StreamKey defaultKey) {
        var dynamicDestination = headers.get("scst_targetDestination", String.class);
        // Null, empty or whitespace-only destinations fall back to the binding's default stream.
        if (StringUtils.isBlank(dynamicDestination)) {
            return defaultKey;
        }
        // Dynamic destinations must already be three segments; they are not completed from
        // producer properties the way the default is.
        if (!FqtnHelper.validFqtn(dynamicDestination)) {
            throw new IllegalArgumentException(
                    "Destination '" + dynamicDestination
                            + "' is not a valid FQTN: expected formatting is `catalog.schema.table`");
        }
        // The binding name is kept, so dynamic tables share the binding's key space in the stream
        // cache.
        return new StreamKey(defaultKey.bindingName(), dynamicDestination);
    }

    @SuppressWarnings("unchecked")
    private static List<MessageHeaders> getBatchedHeaders(Message<?> message) {
        // Missing batch headers throw NullPointerException rather than IllegalArgumentException.
        return (List<MessageHeaders>) Objects.requireNonNull(
                message.getHeaders().get("scst_batchHeaders"),
                "This Databricks Binder only supports batched messages at the producer binding");
    }
}
