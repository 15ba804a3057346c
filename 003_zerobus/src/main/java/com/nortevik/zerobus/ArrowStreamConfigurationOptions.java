package com.nortevik.zerobus;

/**
 * Configuration options for an Arrow stream.
 * <p>
 * Contains settings that control the behavior of Arrow streams, including inflight limits,
 * recovery settings, timeouts, and IPC compression.
 * <p>
 * Use {@link #getDefault()} to create options with default settings, or use
 * {@link #builder()} to create a customized configuration.
 */
public class ArrowStreamConfigurationOptions {
    /**
     * These fields are not final, but nothing in this class writes them after construction, so an
     * instance does not change once built.
     */
    private int maxInflightBatches;
    private boolean recovery;
    private long recoveryTimeoutMs;
    private long recoveryBackoffMs;
    private int recoveryRetries;
    private long serverLackOfAckTimeoutMs;
    private long flushTimeoutMs;
    private long connectionTimeoutMs;
    private IPCCompressionType ipcCompression;
    private long streamPausedMaxWaitTimeMs;

    /**
     * The defaults are 1000 inflight batches, recovery on with 4 retries, a 15000 ms recovery
     * timeout (15 s) and a 2000 ms backoff. Ack, flush and connection timeouts are 60000 ms (1
     * min), 300000 ms (5 min) and 30000 ms (30 s).
     */
    private ArrowStreamConfigurationOptions() {
        this.maxInflightBatches = 1000;
        this.recovery = true;
        this.recoveryTimeoutMs = 15000;
        this.recoveryBackoffMs = 2000;
        this.recoveryRetries = 4;
        this.serverLackOfAckTimeoutMs = 60000;
        this.flushTimeoutMs = 300000;
        this.connectionTimeoutMs = 30000;
        this.ipcCompression = IPCCompressionType.NONE;
        // This is the only negative default. It is passed through as-is, and the builder starts
        // from it unless setStreamPausedMaxWaitTimeMs is called.
        this.streamPausedMaxWaitTimeMs = -1;
    }

    /**
     * Only build() calls this constructor. It copies values as given, with no range checks, so
     * zero or negative timeouts and counts reach the options unchanged.
     */
    private ArrowStreamConfigurationOptions(
            int maxInflightBatches,
            boolean recovery,
            long recoveryTimeoutMs,
            long recoveryBackoffMs,
            int recoveryRetries,
            long serverLackOfAckTimeoutMs,
            long flushTimeoutMs,
            long connectionTimeoutMs,
            IPCCompressionType ipcCompression,
            long streamPausedMaxWaitTimeMs) {
        this.maxInflightBatches = maxInflightBatches;
        this.recovery = recovery;
        this.recoveryTimeoutMs = recoveryTimeoutMs;
        this.recoveryBackoffMs = recoveryBackoffMs;
        this.recoveryRetries = recoveryRetries;
        this.serverLackOfAckTimeoutMs = serverLackOfAckTimeoutMs;
        this.flushTimeoutMs = flushTimeoutMs;
        this.connectionTimeoutMs = connectionTimeoutMs;
        this.ipcCompression = ipcCompression;
        this.streamPausedMaxWaitTimeMs = streamPausedMaxWaitTimeMs;
    }

    /** Maximum number of batches in flight. */
    public int maxInflightBatches() {
        return maxInflightBatches;
    }

    /** Whether recovery is enabled. */
    public boolean recovery() {
        return recovery;
    }

    /** Timeout for recovery operations in milliseconds. */
    public long recoveryTimeoutMs() {
        return recoveryTimeoutMs;
    }

    /** Backoff time between recovery retries in milliseconds. */
    public long recoveryBackoffMs() {
        return recoveryBackoffMs;
    }

    /** Maximum number of recovery retry attempts. */
    public int recoveryRetries() {
        return recoveryRetries;
    }

    /** Timeout for server acknowledgment in milliseconds. */
    public long serverLackOfAckTimeoutMs() {
        return serverLackOfAckTimeoutMs;
    }

    /** Timeout for flush operations in milliseconds. */
    public long flushTimeoutMs() {
        return flushTimeoutMs;
    }

    /** Connection timeout in milliseconds. */
    public long connectionTimeoutMs() {
        return connectionTimeoutMs;
    }

    /** IPC compression type. */
    public IPCCompressionType ipcCompression() {
        return ipcCompression;
    }

    /** Maximum time to wait while the stream is paused, in milliseconds. Defaults to -1. */
    public long streamPausedMaxWaitTimeMs() {
        return streamPausedMaxWaitTimeMs;
    }

    /** Creates ArrowStreamConfigurationOptions with default settings. */
    public static ArrowStreamConfigurationOptions getDefault() {
        return new ArrowStreamConfigurationOptions();
    }

    /** Creates a new builder for ArrowStreamConfigurationOptions. */
    public static ArrowStreamConfigurationOptionsBuilder builder() {
        return new ArrowStreamConfigurationOptionsBuilder();
    }

    /** Builder for creating ArrowStreamConfigurationOptions instances. */
    public static class ArrowStreamConfigurationOptionsBuilder {
        /**
         * Field initializers run in declaration order, so this must stay above the fields that
         * read it. Moving it lower leaves it null when they run. It seeds the builder from the
         * no-arg constructor, so defaults are defined in one place, and a change there affects
         * both getDefault() and builder().
         */
        private final ArrowStreamConfigurationOptions defaults = getDefault();
        private int maxInflightBatches = defaults.maxInflightBatches;
        private boolean recovery = defaults.recovery;
        private long recoveryTimeoutMs = defaults.recoveryTimeoutMs;
        private long recoveryBackoffMs = defaults.recoveryBackoffMs;
        private int recoveryRetries = defaults.recoveryRetries;
        private long serverLackOfAckTimeoutMs = defaults.serverLackOfAckTimeoutMs;
        private long flushTimeoutMs = defaults.flushTimeoutMs;
        private long connectionTimeoutMs = defaults.connectionTimeoutMs;
        private IPCCompressionType ipcCompression = defaults.ipcCompression;
        private long streamPausedMaxWaitTimeMs = defaults.streamPausedMaxWaitTimeMs;

        /**
         * It is private so the builder can only be obtained through
         * ArrowStreamConfigurationOptions.builder().
         */
        private ArrowStreamConfigurationOptionsBuilder() {}

        /** Sets the maximum number of batches in flight. */
        public ArrowStreamConfigurationOptionsBuilder setMaxInflightBatches(
                int maxInflightBatches) {
            this.maxInflightBatches = maxInflightBatches;
            return this;
        }

        /** Sets whether recovery is enabled. */
        public ArrowStreamConfigurationOptionsBuilder setRecovery(boolean recovery) {
            this.recovery = recovery;
            return this;
        }

        /** Sets the timeout for recovery operations in milliseconds. */
        public ArrowStreamConfigurationOptionsBuilder setRecoveryTimeoutMs(long recoveryTimeoutMs) {
            this.recoveryTimeoutMs = recoveryTimeoutMs;
            return this;
        }

        /** Sets the backoff time between recovery retries in milliseconds. */
        public ArrowStreamConfigurationOptionsBuilder setRecoveryBackoffMs(long recoveryBackoffMs) {
            this.recoveryBackoffMs = recoveryBackoffMs;
            return this;
        }

        /** Sets the maximum number of recovery retry attempts. */
        public ArrowStreamConfigurationOptionsBuilder setRecoveryRetries(int recoveryRetries) {
            this.recoveryRetries = recoveryRetries;
            return this;
        }

        /** Sets the timeout for server acknowledgment in milliseconds. */
        public ArrowStreamConfigurationOptionsBuilder setServerLackOfAckTimeoutMs(
                long serverLackOfAckTimeoutMs) {
            this.serverLackOfAckTimeoutMs = serverLackOfAckTimeoutMs;
            return this;
        }

        /** Sets the timeout for flush operations in milliseconds. */
        public ArrowStreamConfigurationOptionsBuilder setFlushTimeoutMs(long flushTimeoutMs) {
            this.flushTimeoutMs = flushTimeoutMs;
            return this;
        }

        /** Sets the connection timeout in milliseconds. */
        public ArrowStreamConfigurationOptionsBuilder setConnectionTimeoutMs(
                long connectionTimeoutMs) {
            this.connectionTimeoutMs = connectionTimeoutMs;
            return this;
        }

        /** Sets the IPC compression type; null falls back to NONE. */
        public ArrowStreamConfigurationOptionsBuilder setIpcCompression(
                IPCCompressionType ipcCompression) {
            // Mapping null to NONE here, together with the NONE default, means ipcCompression()
            // never returns null for any instance this class can create.
            this.ipcCompression = ipcCompression != null ? ipcCompression : IPCCompressionType.NONE;
            return this;
        }

        /** Sets the maximum time to wait while the stream is paused, in milliseconds. */
        public ArrowStreamConfigurationOptionsBuilder setStreamPausedMaxWaitTimeMs(
                long streamPausedMaxWaitTimeMs) {
            this.streamPausedMaxWaitTimeMs = streamPausedMaxWaitTimeMs;
            return this;
        }

        /** Builds the ArrowStreamConfigurationOptions instance. */
        public ArrowStreamConfigurationOptions build() {
            // Arguments are positional and several adjacent parameters are longs, so swapping two
            // compiles without error. Keep this order identical to the constructor's parameter
            // list. Every call returns a new instance of primitives and an enum constant, so later
            // setter calls leave earlier results unchanged.
            return new ArrowStreamConfigurationOptions(
                    maxInflightBatches,
                    recovery,
                    recoveryTimeoutMs,
                    recoveryBackoffMs,
                    recoveryRetries,
                    serverLackOfAckTimeoutMs,
                    flushTimeoutMs,
                    connectionTimeoutMs,
                    ipcCompression,
                    streamPausedMaxWaitTimeMs);
        }
    }
}
