/*
 * Checks the binder's building blocks on their own: how a destination is completed to a full table
 * name, how a batch message is split and refused, and how settlements reach the callback.
 * BatchAcknowledgementHolder counts table outcomes for one batch, and AcknowledgementManager
 * matches stream offsets to holders, in either order of arrival.
 */
package com.jalverex.microintegration.io.dbzerobus.outbound;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusStreamHealthIndicator;
import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusStreamState;
import com.jalverex.microintegration.io.dbzerobus.properties.DbzerobusProducerProperties;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.messaging.MessageHeaders;
import org.springframework.messaging.support.MessageBuilder;

/**
 * The rules that the binder's ingestion rests on.
 */
class OutboundRulesTest {

    /**
     * Binding out with table c.s.t; used for the health indicator and for splitting.
     */
    private static final StreamKey DEFAULT_KEY = new StreamKey("out", "c.s.t");

    @Test
    void fqtnIsCompletedFromPropertiesAndRefusedWhenIncomplete() {
        var props = new DbzerobusProducerProperties();
        props.setCatalog("pc");
        props.setSchema("ps");
        props.setTable("pt");

        // Three segments stay as they are; two get the catalog prefixed; one gets catalog and
        // schema.
        assertThat(FqtnHelper.build("a.b.c", props)).isEqualTo("a.b.c");
        assertThat(FqtnHelper.build("a.b", props)).isEqualTo("pc.a.b");
        assertThat(FqtnHelper.build("a", props)).isEqualTo("pc.ps.a");
        assertThat(FqtnHelper.build(" ", props)).isEqualTo("pc.ps.pt");
        // An empty middle segment is named in the error as the missing schema.
        assertThatThrownBy(() -> FqtnHelper.build("a..c", props)).hasMessageContaining("'schema' segment is missing");
        // With no properties set, a null destination fails on the catalog first.
        assertThatThrownBy(() -> FqtnHelper.build(null, new DbzerobusProducerProperties())).hasMessageContaining("'catalog' segment is missing");
        assertThatThrownBy(() -> FqtnHelper.build("a.b.c.d", props)).hasMessageContaining("at most 3");
        // validFqtn accepts only full three-part names, without completing them.
        assertThat(FqtnHelper.validFqtn("a.b")).isFalse();
    }

    @Test
    void batchSplitterRefusesMalformedBatches() {
        // Two records but only one header map is refused before anything is sent.
        assertThatThrownBy(() -> split(List.of("{}", "{}"), Map.of()))
                .isInstanceOf(IllegalArgumentException.class).hasMessageContaining("does not match payload size");
        // A target destination header is not completed: s.t must already be a full name.
        assertThatThrownBy(() -> split(List.of("{}"), Map.of("scst_targetDestination", "s.t")))
                .isInstanceOf(IllegalArgumentException.class).hasMessageContaining("is not a valid FQTN");
        // An Integer record is refused; Strings and byte arrays are the kinds the binder test
        // sends.
        assertThatThrownBy(() -> split(List.of(42), Map.of()))
                .isInstanceOf(IllegalArgumentException.class).hasMessageContaining("Unexpected payload element type");
    }

    @Test
    void batchHolderAcksOnceAfterEveryTableAndTheFirstFailureSettles() {
        var callback = new RecordingCallback();
        var outcomes = callback.outcomes;

        // Expects two table outcomes: the first success settles nothing, the second settles once.
        var acked = new BatchAcknowledgementHolder(callback, 2);
        acked.recordSuccess();
        assertThat(outcomes).isEmpty();
        acked.recordSuccess();
        assertThat(outcomes).containsExactly("success");

        outcomes.clear();
        var failed = new BatchAcknowledgementHolder(callback, 2);
        // The first failure settles at once; the later successes and failure change nothing, and
        // the holder still reports itself acknowledged.
        failed.recordFailure(new RuntimeException("rejected"));
        failed.recordSuccess();
        failed.recordSuccess();
        failed.recordFailure(new RuntimeException("again"));
        assertThat(outcomes).containsExactly("failure");
        assertThat(failed.isAcknowledged()).isTrue();
    }

    @Test
    void anAckOrErrorBeforeItsOffsetIsRegisteredSettlesTheBatchOnceAtRegistration() {
        var callback = new RecordingCallback();
        var health = new DbzerobusStreamHealthIndicator(DEFAULT_KEY);
        var acks = new AcknowledgementManager(health);
        Runnable healthUp = () -> health.transitionTo(DbzerobusStreamState.OPENED);

        // An ack for an offset not yet registered is held and applied when register arrives with
        // that offset.
        acks.onAck(0);
        assertThat(callback.outcomes).isEmpty();
        acks.register(0, new BatchAcknowledgementHolder(callback, 1), healthUp);
        assertThat(callback.outcomes).containsExactly("success");

        // An error that arrives before registration fails the batch at registration and leaves the
        // health FAILED with the error text as reason.
        acks.onError(1, "rejected");
        acks.register(1, new BatchAcknowledgementHolder(callback, 1), healthUp);
        assertThat(callback.outcomes).containsExactly("success", "failure");
        assertThat(health.health().getDetails()).containsEntry("state", "FAILED").containsEntry("reason", "rejected");
    }

    @SafeVarargs
    private static List<SubBatch> split(List<?> payload, Map<String, Object>... recordHeaders) {
        var message = MessageBuilder.withPayload(payload)
                .setHeader("scst_batchHeaders", Arrays.stream(recordHeaders).map(MessageHeaders::new).toList())
                .build();
        // Splits against the binding key with null as the third argument.
        return BatchSplitter.split(message, DEFAULT_KEY, null);
    }
}
