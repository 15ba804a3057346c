/*
 * Stand-in for the Zerobus ingest server and the workspace OAuth token endpoint.
 */
package com.nortevik.zerobus.server;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Struct;
import com.google.protobuf.util.JsonFormat;
import com.nortevik.zerobus.CreateIngestStreamResponse;
import com.nortevik.zerobus.EphemeralStreamRequest;
import com.nortevik.zerobus.EphemeralStreamResponse;
import com.nortevik.zerobus.IngestRecordBatchRequest;
import com.nortevik.zerobus.IngestRecordResponse;
import com.nortevik.zerobus.ZerobusGrpc;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerBuilder;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ch.qos.logback.classic.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the Zerobus ingest server and the workspace's OAuth token endpoint, so that the
 * client and the program run on this machine. It issues bearer tokens for its one client id and
 * secret at {@code POST /oidc/v1/token}, serves {@code Zerobus/EphemeralStream} to calls that carry
 * a valid token, checks that each record is a JSON object, appends the records of each batch to
 * {@code <data-dir>/<catalog.schema.table>.jsonl} and acks the batch's offset. A record that is not
 * a JSON object fails the call with its reason.
 * <p>
 * Settings, as {@code --name=value} arguments: {@code grpc-port} (default 50051), {@code http-port}
 * (default 8089), {@code data-dir} (default {@code zerobus-data}), {@code client-id} and
 * {@code client-secret} (both required).
 */
public final class ZerobusServerStub implements AutoCloseable {

    private static final Logger LOGGER = LoggerFactory.getLogger(ZerobusServerStub.class);
    private static final Metadata.Key<String> AUTHORIZATION = Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER);

    private final Path dataDir;
    private final String expectedCredentials;
    /**
     * Issued tokens stay valid until the process ends, although the endpoint reports expires_in
     * 3600; an OAuth server stops accepting a token once that time has passed.
     */
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Server grpcServer;
    private final HttpServer httpServer;

    private ZerobusServerStub(int grpcPort, int httpPort, Path dataDir, String clientId, String clientSecret) throws IOException {
        this.dataDir = Files.createDirectories(dataDir);
        this.expectedCredentials = "Basic " + Base64.getEncoder()
                .encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        this.httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        this.httpServer.createContext("/oidc/v1/token", this::issueToken);
        this.httpServer.start();
        this.grpcServer = ServerBuilder.forPort(grpcPort)
                .addService(ServerInterceptors.intercept(new EphemeralStreamService(), new TokenCheck()))
                .build()
                .start();
    }

    /**
     * Starts both endpoints; a port of 0 takes a free one.
     */
    public static ZerobusServerStub start(int grpcPort, int httpPort, Path dataDir, String clientId, String clientSecret)
            throws IOException {
        return new ZerobusServerStub(grpcPort, httpPort, dataDir, clientId, clientSecret);
    }

    public int grpcPort() {
        return grpcServer.getPort();
    }

    public int httpPort() {
        return httpServer.getAddress().getPort();
    }

    @Override
    public void close() {
        grpcServer.shutdownNow();
        httpServer.stop(0);
    }

    public static void main(String[] args) throws Exception {
        ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.INFO);
        var settings = new HashMap<String, String>();
        for (var arg : args) {
            var pair = arg.replaceFirst("^--", "").split("=", 2);
            settings.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        if (!settings.containsKey("client-id") || !settings.containsKey("client-secret")) {
            throw new IllegalArgumentException("--client-id and --client-secret are required");
        }
        var server = start(Integer.parseInt(settings.getOrDefault("grpc-port", "50051")),
                Integer.parseInt(settings.getOrDefault("http-port", "8089")),
                Path.of(settings.getOrDefault("data-dir", "zerobus-data")),
                settings.get("client-id"), settings.get("client-secret"));
        LOGGER.info("Zerobus stand-in: gRPC on port {}, token endpoint on http://127.0.0.1:{}, tables in {}",
                server.grpcPort(), server.httpPort(), server.dataDir.toAbsolutePath());
        server.grpcServer.awaitTermination();
    }

    private void issueToken(HttpExchange exchange) throws IOException {
        try (exchange) {
            // Only the method and the Basic credentials are checked. The form body is never read,
            // so grant_type and scope, which an OAuth client-credentials request carries, are
            // neither required nor checked.
            if (!"POST".equals(exchange.getRequestMethod())
                    || !expectedCredentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            var token = UUID.randomUUID().toString();
            tokens.add(token);
            var body = ("{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
    }

    private final class TokenCheck implements ServerInterceptor {
        @Override
        public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers, ServerCallHandler<Q, R> next) {
            var authorization = headers.get(AUTHORIZATION);
            // The "Bearer " prefix is only stripped if present, so a header that holds the bare
            // token also passes here.
            if (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
                call.close(Status.UNAUTHENTICATED.withDescription("Missing or invalid bearer token"), new Metadata());
                return new ServerCall.Listener<>() {
                };
            }
            return next.startCall(call, headers);
        }
    }

    private final class EphemeralStreamService extends ZerobusGrpc.ZerobusImplBase {
        @Override
        public StreamObserver<EphemeralStreamRequest> ephemeralStream(StreamObserver<EphemeralStreamResponse> responses) {
            return new StreamObserver<>() {
                private String tableName;
                private boolean failed;

                @Override
                public void onNext(EphemeralStreamRequest request) {
                    if (failed) {
                        return;
                    }
                    switch (request.getPayloadCase()) {
                        case CREATE_STREAM -> {
                            tableName = request.getCreateStream().getTableName();
                            LOGGER.info("Stream opened to table '{}'", tableName);
                            responses.onNext(EphemeralStreamResponse.newBuilder()
                                    .setCreateStreamResponse(CreateIngestStreamResponse.newBuilder()
                                            .setStreamId(UUID.randomUUID().toString()))
                                    .build());
                        }
                        case INGEST_RECORD_BATCH -> ingest(request.getIngestRecordBatch());
                        default -> fail(Status.UNIMPLEMENTED.withDescription("Unsupported request: " + request.getPayloadCase()));
                    }
                }

                private void ingest(IngestRecordBatchRequest batch) {
                    if (tableName == null) {
                        fail(Status.FAILED_PRECONDITION.withDescription("No stream created before the first batch"));
                        return;
                    }
                    var lines = new StringBuilder();
                    for (var jsonRecord : batch.getJsonBatch().getRecordsList()) {
                        try {
                            // Parsing into a Struct accepts a JSON object and rejects anything
                            // else, so "not json", an array or a bare number fails the call. No
                            // column types of the target table are checked.
                            JsonFormat.parser().merge(jsonRecord, Struct.newBuilder());
                        } catch (InvalidProtocolBufferException | RuntimeException e) {
                            fail(Status.INVALID_ARGUMENT.withDescription("Record at offset " + batch.getOffsetId()
                                    + " is not a JSON object: " + e.getMessage()));
                            return;
                        }
                        // A JSON object holds no raw line break inside its strings, so joining its
                        // lines keeps it whole on one line of the table file.
                        lines.append(jsonRecord.strip().replaceAll("[\r\n]+", " ")).append('\n');
                    }
                    try {
                        synchronized (ZerobusServerStub.this) {
                            // The stub appends the records to a local JSON Lines file named after
                            // the table, where the Zerobus service ingests them into a catalog
                            // table. The lock on the server object keeps concurrent streams to one
                            // table from interleaving their lines.
                            Files.writeString(dataDir.resolve(tableName + ".jsonl"), lines,
                                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                        }
                    } catch (IOException e) {
                        fail(Status.INTERNAL.withDescription("Cannot write table '" + tableName + "': " + e.getMessage()));
                        return;
                    }
                    responses.onNext(EphemeralStreamResponse.newBuilder()
                            .setIngestRecordResponse(IngestRecordResponse.newBuilder()
                                    .setDurabilityAckUpToOffset(batch.getOffsetId()))
                            .build());
                }

                private void fail(Status status) {
                    LOGGER.warn("Stream to table '{}' failed: {}", tableName, status.getDescription());
                    failed = true;
                    responses.onError(status.asRuntimeException());
                }

                @Override
                public void onError(Throwable t) {
                    LOGGER.debug("Stream to table '{}' cancelled by the client: {}", tableName, t.getMessage());
                }

                @Override
                public void onCompleted() {
                    if (!failed) {
                        responses.onCompleted();
                    }
                }
            };
        }
    }
}
