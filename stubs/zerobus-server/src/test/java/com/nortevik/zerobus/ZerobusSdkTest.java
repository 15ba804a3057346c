package com.nortevik.zerobus;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.nortevik.zerobus.server.ZerobusServerStub;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ingest client against the Zerobus stand-in (it lives beside the stand-in, which the client's
 * module cannot depend on).
 */
class ZerobusSdkTest {

    @TempDir
    Path dataDir;
    private ZerobusServerStub server;
    private ZerobusSdk sdk;
    private final Map<Long, String> acks = new ConcurrentHashMap<>();
    private final AckCallback callback = new AckCallback() {
        @Override
        public void onAck(long offsetId) {
            acks.put(offsetId, "ack");
        }

        @Override
        public void onError(long offsetId, String errorMessage) {
            acks.put(offsetId, errorMessage);
        }
    };
    private final StreamConfigurationOptions options = StreamConfigurationOptions.builder().setAckCallback(callback).build();

    @BeforeEach
    void startServer() throws Exception {
        server = ZerobusServerStub.start(0, 0, dataDir, "client", "secret");
        sdk = new ZerobusSdk("http://localhost:" + server.grpcPort(), "http://localhost:" + server.httpPort());
    }

    @AfterEach
    void stopServer() {
        server.close();
    }

    @Test
    void batchesAreAckedWithTheirOffsetsAndLandInTheTable() throws Exception {
        var stream = sdk.createJsonStream("c.s.t", "client", "secret", options).join();

        assertThat(stream.ingestRecordsOffset(List.of("{\"a\":1}", "{\"a\":2}"))).contains(0L);
        assertThat(stream.ingestRecordsOffset(List.of("{\"a\":3}"))).contains(1L);
        assertThat(stream.ingestRecordsOffset(List.of())).isEmpty();
        stream.close();

        assertThat(acks).isEqualTo(Map.of(0L, "ack", 1L, "ack"));
        assertThat(Files.readAllLines(dataDir.resolve("c.s.t.jsonl"))).containsExactly("{\"a\":1}", "{\"a\":2}", "{\"a\":3}");
        assertThat(stream.isClosed()).isTrue();
    }

    @Test
    void aRejectedRecordFailsItsOffsetAndClosesTheStream() throws Exception {
        var stream = sdk.createJsonStream("c.s.t", "client", "secret", options).join();

        var offset = stream.ingestRecordsOffset(List.of("not json")).orElseThrow();
        stream.flush();

        assertThat(acks.get(offset)).contains("not a JSON object");
        assertThat(stream.isClosed()).isTrue();
        assertThatThrownBy(() -> stream.ingestRecordsOffset(List.of("{}")))
                .isInstanceOf(ZerobusException.class)
                .hasMessageContaining("not a JSON object");
    }

    @Test
    void aWrongSecretFailsTheStreamCreation() {
        assertThatThrownBy(() -> sdk.createJsonStream("c.s.t", "client", "wrong", options).join())
                .isInstanceOf(CompletionException.class)
                .hasCauseInstanceOf(ZerobusException.class)
                .hasMessageContaining("401");
    }
}
