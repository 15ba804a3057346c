package com.nortevik.zerobus;

/**
 * A callback invoked by a ZeroBus stream in response to records being either acknowledged or failed.
 */
public interface AckCallback {

    /**
     * Notifies of a successful data ingestion.
     *
     * @param offsetId
     *         The offset up to which records have been successfully ingested.
     */
    void onAck(long offsetId);

    /**
     * Notifies of a failure to ingest data into the stream.
     *
     * @param offsetId
     *         The offset the error refers to.
     * @param errorMessage
     *         Ingestion error explanation.
     */
    void onError(long offsetId, String errorMessage);
}
