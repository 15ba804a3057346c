/*
 * Opens JSON record streams to a Zerobus server after an OAuth client-credentials exchange with
 * the workspace. createJsonStream first runs fetchToken, which posts the Basic-encoded client id
 * and secret to the workspace token URL and pulls access_token out of the JSON reply. Only when
 * that future succeeds does it open a gRPC channel and build the stream, and the stream's
 * created() future becomes the caller's result. Both endpoints are parsed once in the constructor,
 * and one HttpClient serves every token request, while each stream gets a channel of its own.
 */
package com.nortevik.zerobus;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Struct;
import com.google.protobuf.util.JsonFormat;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

/**
 * Entry point of the ingest client: obtains an OAuth token from the workspace and opens record
 * streams on the Zerobus server endpoint. Endpoints are URLs; {@code https://} uses TLS and
 * {@code http://} plaintext.
 */
public class ZerobusSdk {

    private final URI serverEndpoint;
    private final URI tokenEndpoint;
    private final HttpClient httpClient = HttpClient.newHttpClient();

    public ZerobusSdk(String serverEndpoint, String workspaceUrl) {
        this.serverEndpoint = URI.create(serverEndpoint);
        // Trailing slashes are stripped first, so a workspace URL written with or without a final
        // slash (or several) yields the same token path.
        this.tokenEndpoint = URI.create(workspaceUrl.replaceAll("/+$", "") + "/oidc/v1/token");
    }

    /**
     * Opens a JSON record stream to the given table. The future fails when the token is refused,
     * an endpoint cannot be reached, or the server refuses the stream.
     */
    public CompletableFuture<ZerobusJsonStream> createJsonStream(String tableName, String clientId, String clientSecret,
                                                                 StreamConfigurationOptions options) {
        // thenCompose makes the channel wait for the token, so a refused token never opens a
        // channel; options.ackCallback() runs inside the lambda, so a null options fails the
        // returned future instead of throwing here.
        return fetchToken(clientId, clientSecret).thenCompose(token ->
                new ZerobusJsonStream(openChannel(), tableName, token, options.ackCallback()).created());
    }

    private CompletableFuture<String> fetchToken(String clientId, String clientSecret) {
        // The Basic credential is the UTF-8 bytes of "clientId:clientSecret" in Base64; for
        // example, id "id" and secret "sec" give "aWQ6c2Vj".
        var credentials = Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        var request = HttpRequest.newBuilder(tokenEndpoint)
                .header("Authorization", "Basic " + credentials)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("grant_type=client_credentials"))
                .build();
        return httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply(response -> {
            // Only 200 counts as success, so any other status, other 2xx codes included, fails the
            // future with the body in the message.
            if (response.statusCode() != 200) {
                // Throwing a CompletionException inside thenApply completes the future
                // exceptionally with the ZerobusException as its cause.
                throw new CompletionException(new ZerobusException(
                        "Token request to " + tokenEndpoint + " refused with HTTP " + response.statusCode() + ": " + response.body()));
            }
            try {
                var body = Struct.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response.body(), body);
                // getFieldsOrThrow throws IllegalArgumentException when the reply has no
                // access_token key, which the catch below turns into the same error as unparseable
                // JSON.
                return body.getFieldsOrThrow("access_token").getStringValue();
            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                throw new CompletionException(new ZerobusException("Token response without access_token: " + e.getMessage()));
            }
        });
    }

    private ManagedChannel openChannel() {
        // Only an https scheme, in any letter case, selects TLS; http and any other scheme fall to
        // plaintext.
        var tls = "https".equalsIgnoreCase(serverEndpoint.getScheme());
        // getPort() is -1 when the URI gives no port, so the scheme default applies: 443 for TLS,
        // 80 otherwise; an explicit port such as 8443 is kept. Any path in the endpoint is
        // ignored.
        var port = serverEndpoint.getPort() != -1 ? serverEndpoint.getPort() : tls ? 443 : 80;
        var builder = ManagedChannelBuilder.forAddress(serverEndpoint.getHost(), port);
        return (tls ? builder.useTransportSecurity() : builder.usePlaintext()).build();
    }
}
