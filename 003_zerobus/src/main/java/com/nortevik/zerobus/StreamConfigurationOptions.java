package com.nortevik.zerobus;

/**
 * Configuration options for a record stream.
 * <p>
 * Use {@link #builder()} to create a configuration; the ack callback is optional.
 */
public class StreamConfigurationOptions {
    /**
     * Null when the builder was not given a callback; users must allow for that.
     */
    private final AckCallback ackCallback;

    private StreamConfigurationOptions(AckCallback ackCallback) {
        this.ackCallback = ackCallback;
    }

    /** Callback told of each acknowledged or failed offset; null when none was set. */
    public AckCallback ackCallback() {
        return ackCallback;
    }

    /** Creates a new builder for StreamConfigurationOptions. */
    public static StreamConfigurationOptionsBuilder builder() {
        return new StreamConfigurationOptionsBuilder();
    }

    /** Builder for creating StreamConfigurationOptions instances. */
    public static class StreamConfigurationOptionsBuilder {
        private AckCallback ackCallback;

        private StreamConfigurationOptionsBuilder() {}

        /** Sets the callback told of acknowledged and failed offsets. */
        public StreamConfigurationOptionsBuilder setAckCallback(AckCallback ackCallback) {
            // A later call replaces the earlier callback, and null is accepted.
            this.ackCallback = ackCallback;
            return this;
        }

        /** Builds the StreamConfigurationOptions instance. */
        public StreamConfigurationOptions build() {
            // The builder can be built again; each result holds the same callback.
            return new StreamConfigurationOptions(ackCallback);
        }
    }
}
