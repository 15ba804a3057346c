package com.jalverex.microintegration.io.dbzerobus.outbound;

import java.util.List;

/**
 * A sub-batch of records that all target the same stream ({@link StreamKey}),
 * preserving the relative order of those records in the source batch.
 * <p>
 * Multiple SubBatches produced from a single {@link BatchSplitter#split} call
 * share the same {@link BatchAcknowledgementHolder} instance, allowing
 * per-stream ACKs to be aggregated into a single batch-level acknowledgment.
 *
 * @param key     destination stream
 * @param records records already coerced to JSON strings, ready for ingestion
 */
record SubBatch(StreamKey key, List<String> records, BatchAcknowledgementHolder holder) {
}
