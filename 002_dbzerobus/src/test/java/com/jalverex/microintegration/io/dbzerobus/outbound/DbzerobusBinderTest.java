/*
 * Loads the binder through Spring Cloud Stream auto-configuration, with no web server, bound to a
 * ZerobusServerStub. Each test sends batch messages on the out channel and reads back three
 * things: settlements recorded by RecordingCallback, the .jsonl files the server writes per table,
 * and the per-table health indicator found under bindersHealthContributor. A fresh server and
 * context are built before each test and closed after it.
 */
package com.jalverex.microintegration.io.dbzerobus.outbound;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.awaitility.Awaitility.await;

import com.nortevik.zerobus.server.ZerobusServerStub;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.health.contributor.CompositeHealthContributor;
import org.springframework.boot.health.contributor.HealthIndicator;
import org.springframework.cloud.stream.binder.Binder;
import org.springframework.cloud.stream.binder.BinderFactory;
import org.springframework.cloud.stream.binder.ExtendedConsumerProperties;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.integration.channel.DirectChannel;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.MessageHeaders;
import org.springframework.messaging.support.MessageBuilder;

/**
 * The binder as Spring Cloud Stream loads it, against the Zerobus stand-in.
 */
class DbzerobusBinderTest {

    /**
     * Serves as the server's data directory, where each table's rows appear as full table name
     * plus .jsonl.
     */
    @TempDir
    Path dataDir;
    private ZerobusServerStub server;
    private ConfigurableApplicationContext context;
    private final RecordingCallback callback = new RecordingCallback();
    /**
     * Alias to the callback's list; it is the same list the binder's settlements append to.
     */
    private final List<String> outcomes = callback.outcomes;

    /**
     * Empty class that only enables auto-configuration, so the binder and its health beans come
     * from the classpath.
     */
    @EnableAutoConfiguration
    static class Application {
    }

    @BeforeEach
    void start() throws Exception {
        server = ZerobusServerStub.start(0, 0, dataDir, "client", "secret");
        // Destination t is completed with catalog c and schema s into the default table c.s.t.
        // Native encoding passes the list payload to the binder without message conversion.
        context = new SpringApplicationBuilder(Application.class).web(WebApplicationType.NONE).run(
                "--spring.cloud.stream.output-bindings=out",
                "--spring.cloud.stream.bindings.out.binder=dbzerobus",
                "--spring.cloud.stream.bindings.out.destination=t",
                "--spring.cloud.stream.bindings.out.producer.use-native-encoding=true",
                "--spring.cloud.stream.dbzerobus.bindings.out.producer.catalog=c",
                "--spring.cloud.stream.dbzerobus.bindings.out.producer.schema=s",
                "--databricks.url=http://localhost:" + server.httpPort(),
                "--databricks.serverEndpoint=http://localhost:" + server.grpcPort(),
                "--databricks.clientId=client",
                "--databricks.clientSecret=secret");
    }

    @AfterEach
    void stop() {
        context.close();
        server.close();
    }

    @Test
    void batchLandsInItsTablesAndIsAckedOnceAndStreamsCloseWithTheContext() throws Exception {
        // The stream for the default table is already open before anything is sent.
        var defaultStream = stream("c.s.t");
        assertThat(defaultStream.health().getDetails()).containsEntry("state", "OPENED");

        // One String and one byte array: the first has no headers and goes to c.s.t, the second is
        // routed to c.s.other by its header.
        send(List.of("{\"a\":1}", "{\"b\":2}".getBytes()), Map.of(), Map.of("scst_targetDestination", "c.s.other"));

        await().until(() -> !outcomes.isEmpty());
        // A batch that spans two tables is settled once, with a single success.
        assertThat(outcomes).containsExactly("success");
        assertThat(Files.readAllLines(dataDir.resolve("c.s.t.jsonl"))).containsExactly("{\"a\":1}");
        assertThat(Files.readAllLines(dataDir.resolve("c.s.other.jsonl"))).containsExactly("{\"b\":2}");

        // Closing the context closes the streams, and the indicator fetched earlier still answers,
        // now reporting CLOSED.
        context.close();
        assertThat(defaultStream.health().getDetails()).containsEntry("state", "CLOSED");
    }

    @Test
    void rejectedRecordNacksTheBatchFailsTheStreamAndTheNextBatchGetsANewOne() throws Exception {
        // The valid first record does not save the batch: the non-JSON second record makes the
        // whole batch fail.
        send(List.of("{\"a\":1}", "not json"), Map.of(), Map.of());
        await().until(() -> !outcomes.isEmpty());
        assertThat(outcomes).containsExactly("failure");
        // The stream's health turns FAILED after the settlement, so it is awaited separately.
        await().until(() -> "FAILED".equals(stream("c.s.t").health().getDetails().get("state")));
        assertThat((String) stream("c.s.t").health().getDetails().get("reason")).contains("not a JSON object");

        // Only one header map, matching the single record.
        send(List.of("{\"a\":2}"), Map.of());
        await().until(() -> outcomes.size() == 2);
        assertThat(outcomes).containsExactly("failure", "success");
        // The next batch opened a new stream for c.s.t, and the same health entry is back to
        // OPENED.
        assertThat(stream("c.s.t").health().getDetails()).containsEntry("state", "OPENED");
        // contains, not containsExactly, so whether the failed batch's valid record was written is
        // left open.
        assertThat(Files.readAllLines(dataDir.resolve("c.s.t.jsonl"))).contains("{\"a\":2}");
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void consumerBindingsAreRefused() {
        Binder binder = context.getBean(BinderFactory.class).getBinder("dbzerobus", MessageChannel.class);

        // The refusal may be wrapped by the framework, so the text is looked for anywhere in the
        // stack trace.
        assertThatThrownBy(() -> binder.bindConsumer("t", null, new DirectChannel(), new ExtendedConsumerProperties<>(new Object())))
                .hasStackTraceContaining("does not support inbound");
    }

    @SafeVarargs
    private void send(List<?> records, Map<String, Object>... recordHeaders) {
        // scst_batchHeaders needs one header map per record, in payload order. The callback under
        // the publish-acknowledgment header is what the binder settles.
        context.getBean("out", MessageChannel.class).send(MessageBuilder.withPayload(records)
                .setHeader("scst_batchHeaders", Arrays.stream(recordHeaders).map(MessageHeaders::new).toList())
                .setHeader("solace_connector_scst_publishAcknowledgmentCallback", callback)
                .build());
    }

    /**
     * Walks binders, then dbzerobus, then bindings, then the binding out, then the full table
     * name, e.g. c.s.t.
     */
    private HealthIndicator stream(String fqtn) {
        var binders = context.getBean("bindersHealthContributor", CompositeHealthContributor.class);
        var bindings = (CompositeHealthContributor) ((CompositeHealthContributor) binders.getContributor("dbzerobus")).getContributor("bindings");
        return (HealthIndicator) ((CompositeHealthContributor) bindings.getContributor("out")).getContributor(fqtn);
    }
}
