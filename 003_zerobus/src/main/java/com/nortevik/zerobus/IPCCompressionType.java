package com.nortevik.zerobus;

/**
 * Compression applied to the IPC batches of an Arrow stream.
 */
public enum IPCCompressionType {
    /** No compression. */
    NONE
}
