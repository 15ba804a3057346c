package com.jalverex.microintegration.io.dbzerobus.outbound;

import com.nortevik.zerobus.StreamConfigurationOptions;
import com.nortevik.zerobus.ZerobusJsonStream;
import com.nortevik.zerobus.ZerobusSdk;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.RemovalCause;
import com.github.benmanes.caffeine.cache.Ticker;
import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusStreamHealthRegistry;
import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusStreamState;
import com.jalverex.microintegration.io.dbzerobus.properties.DbzerobusBinderProperties;

import jakarta.annotation.PreDestroy;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(StreamManager.class);

    private final ZerobusSdk sdk;
    private final String clientId;
    private final String clientSecret;
    private final DbzerobusStreamHealthRegistry healthRegistry;
    private final Cache<StreamKey, ZerobusStreamHolder> streamCache;
    private final ReentrantLock creationLock = new ReentrantLock();
    /**
     * Serializes the closed-check and replace step so two callers do not both invalidate and
     * recreate the same key.
     */
    private final ReentrantLock readLock = new ReentrantLock();

    /**
     * Production constructor — wires up a real {@link ZerobusSdk} from binder properties.
     */
    public StreamManager(DbzerobusBinderProperties binderProperties, DbzerobusStreamHealthRegistry healthRegistry) {
        this(new ZerobusSdk(binderProperties.getServerEndpoint(), binderProperties.getUrl()),
                binderProperties.getClientId(), binderProperties.getClientSecret(), healthRegistry, Ticker.systemTicker(), null);
    }

    /**
     * Visible for testing — accepts a pre-built {@link ZerobusSdk}.
     */
    StreamManager(
            ZerobusSdk sdk,
            String clientId, String clientSecret,
            DbzerobusStreamHealthRegistry healthRegistry) {
        this(sdk, clientId, clientSecret, healthRegistry, Ticker.systemTicker(), null);
    }

    /**
     * Variant of {@link #StreamManager(ZerobusSdk, String, String, DbzerobusStreamHealthRegistry)} exposing the
     * Caffeine {@link Ticker}. Tests can advance a controlled clock to validate time-based expiry deterministically.
     * No cleanup delays.
     */
    StreamManager(
            ZerobusSdk sdk,
            String clientId, String clientSecret,
            DbzerobusStreamHealthRegistry healthRegistry,
            Ticker ticker) {
        this(sdk, clientId, clientSecret, healthRegistry, ticker, Runnable::run);
    }

    private StreamManager(
            ZerobusSdk sdk,
            String clientId, String clientSecret,
            DbzerobusStreamHealthRegistry healthRegistry,
            Ticker ticker,
            Executor cacheExecutor) {
        this.sdk = sdk;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.healthRegistry = healthRegistry;

        // 1 day cache expiration.
        var builder = Caffeine.newBuilder()
                .expireAfterWrite(1, TimeUnit.DAYS)
                .ticker(ticker);
        if (cacheExecutor != null) {
            // Synchronous maintenance for deterministic tests; leave null in production so Caffeine
            // can use its default executor
            builder = builder.executor(cacheExecutor);
        }

        // Explicit invalidation skips close and unregister: the holder is either already closed or
        // closed by close().
        this.streamCache = builder.removalListener((StreamKey key, ZerobusStreamHolder streamHolder, RemovalCause cause) -> {
                    if (streamHolder != null && cause != RemovalCause.EXPLICIT) {
                        streamHolder.close();
                        healthRegistry.unregister(key);
                    }
                })
                .build();
    }

    /**
     * Return an active ZerobusStreamHolder for the requested fqtn.
     * If a stream was already created for the requested fqtn and is still open, that one is returned;
     * a closed one is replaced by a newly created stream.
     */
    public ZerobusStreamHolder getOrCreateStream(StreamKey key) {
        // A failed creation throws out of get and caches nothing, so the next call retries.
        var streamHolder = streamCache.get(key, this::createStream);
        try {
            readLock.lock();
            // A closed holder is replaced here rather than by the cache, since closing does not
            // evict it.
            if (!streamHolder.isClosed()) {
                return streamHolder;
            } else {
                // Up to this moment if the enclosed stream was used but closed, reset the cache key,
                // unless another caller has already replaced it
                streamCache.asMap().remove(key, streamHolder);
                // Next invocation of streamCache.get(key) will return that replacement or store a newly
                // initialized stream holder
                return streamCache.get(key, this::createStream);
            }
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Pre-initializes the default Zerobus stream for the given binding key, if it wasn't already initialized.
     */
    public void initializeDefaultStream(StreamKey key) {
        LOGGER.info("Initializing default Zerobus stream for binding '{}' / table '{}'",
                key.bindingName(), key.fqtn());
        getOrCreateStream(key);
    }

    @PreDestroy
    public void close() {
        LOGGER.info("StreamManager shutting down — closing all active streams");
        // Holders are closed first because invalidateAll is explicit removal and the listener
        // would not close them.
        streamCache.asMap().forEach(this::closeStream);
        streamCache.invalidateAll();
    }

    /**
     * Package-private access for testing.
     */
    ZerobusStreamHolder getStreamHolder(StreamKey key) {
        return streamCache.getIfPresent(key);
    }

    /**
     * Runs inside the cache's computing get; the lock additionally serializes creation across
     * different keys.
     */
    private ZerobusStreamHolder createStream(StreamKey key) {
        creationLock.lock();
        try {
            var existingStream = streamCache.getIfPresent(key);
            if (existingStream != null) {
                return existingStream;
            }
            var healthHolder = healthRegistry.register(key);
            LOGGER.info("Creating Zerobus stream for binding '{}' / table '{}'",
                    key.bindingName(), key.fqtn());

            // One ack manager per stream, since offsets are only unique within a stream.
            var ackManager = new AcknowledgementManager(healthHolder);

            var options = StreamConfigurationOptions.builder()
                    .setAckCallback(ackManager)
                    .build();

            ZerobusJsonStream stream;
            try {
                // join blocks the caller until the stream opens; failures surface as
                // CompletionException.
                stream = sdk.createJsonStream(key.fqtn(), clientId, clientSecret, options).join();
            } catch (Exception e) {
                LOGGER.warn("Failed to create Zerobus stream for binding '{}' / table '{}'",
                        key.bindingName(), key.fqtn(), e);
                healthHolder.transitionTo(DbzerobusStreamState.FAILED, e.getMessage());
                throw e;
            }

            healthHolder.transitionTo(DbzerobusStreamState.OPENED);
            LOGGER.info("Zerobus stream created for binding '{}' / table '{}'",
                    key.bindingName(), key.fqtn());
            return new ZerobusStreamHolder(key, stream, healthHolder, ackManager);
        } finally {
            creationLock.unlock();
        }
    }

    private void closeStream(StreamKey key, ZerobusStreamHolder streamHolder) {
        streamHolder.close();
    }
}
