/*
 * Serializes a request carrying a two-record JSON batch to bytes, parses it back, and checks that
 * the offset, the oneof case and the records all survive.
 */
package com.nortevik.zerobus;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class IngestRecordBatchRequestTest {

    @Test
    void jsonBatchRoundTripsThroughTheWireFormat() throws Exception {
        var request = EphemeralStreamRequest.newBuilder()
                .setIngestRecordBatch(IngestRecordBatchRequest.newBuilder()
                        .setOffsetId(0)
                        .setJsonBatch(JsonRecordBatch.newBuilder().addRecords("{\"a\":1}").addRecords("{\"b\":2}")))
                .build();

        var parsed = EphemeralStreamRequest.parseFrom(request.toByteArray()).getIngestRecordBatch();

        // The offset was set to 0, yet it must still read as present, because the field tracks
        // explicit presence rather than treating zero as unset.
        assertThat(parsed.hasOffsetId()).isTrue();
        // The batch oneof must come back as the JSON variant, proving the case tag is carried on
        // the wire.
        assertThat(parsed.getBatchCase()).isEqualTo(IngestRecordBatchRequest.BatchCase.JSON_BATCH);
        assertThat(parsed.getJsonBatch().getRecordsList()).containsExactly("{\"a\":1}", "{\"b\":2}");
    }
}
