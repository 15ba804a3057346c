package com.nortevik.zerobus;

import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.stub.MetadataUtils;
import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.Optional;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A stream of JSON records to one table over the {@code Zerobus/EphemeralStream} call. Each ingest
 * sends one batch under the stream's next offset; the server's acks and the call's failure reach
 * the {@link AckCallback}. A failed stream closes itself, and a new one must be opened.
 */
public class ZerobusJsonStream {

    private static final Logger LOGGER = LoggerFactory.getLogger(ZerobusJsonStream.class);
    private static final Metadata.Key<String> AUTHORIZATION = Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER);
    /**
     * Both headers go with the call. The ASCII marshaller means the token and table name must be
     * ASCII.
     */
    private static final Metadata.Key<String> TABLE_NAME = Metadata.Key.of("x-zerobus-table-name", Metadata.ASCII_STRING_MARSHALLER);

    private final ManagedChannel channel;
    private final String tableName;
    private final AckCallback ackCallback;
    /**
     * Completed by the server's create response, or exceptionally by a failure. Whichever comes
     * first wins, so a later failure leaves a created future unchanged.
     */
    private final CompletableFuture<ZerobusJsonStream> created = new CompletableFuture<>();
    /**
     * Guards the request observer, the offsets and the pending set; flush waits on it.
     */
    private final Object lock = new Object();
    /**
     * Kept sorted so headSet can take every offset up to a cumulative ack.
     */
    private final TreeSet<Long> pendingOffsets = new TreeSet<>();
    private final StreamObserver<EphemeralStreamRequest> requests;
    /**
     * The first batch gets offset 0; only non-empty batches advance it.
     */
    private long nextOffset = 0;
    private volatile boolean closed = false;
    /**
     * Set only when fail is the first to close. After an explicit close it stays null.
     */
    private volatile String failure;

    ZerobusJsonStream(ManagedChannel channel, String tableName, String token, AckCallback ackCallback) {
        this.channel = channel;
        this.tableName = tableName;
        this.ackCallback = ackCallback;
        var headers = new Metadata();
        headers.put(AUTHORIZATION, "Bearer " + token);
        headers.put(TABLE_NAME, tableName);
        this.requests = ZerobusGrpc.newStub(channel)
                .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(headers))
                .ephemeralStream(new ResponseObserver());
        // A gRPC StreamObserver must not be called concurrently, so every send on it holds the
        // lock.
        synchronized (lock) {
            requests.onNext(EphemeralStreamRequest.newBuilder()
                    .setCreateStream(CreateIngestStreamRequest.newBuilder()
                            .setTableName(tableName)
                            .setRecordType(RecordType.JSON))
                    .build());
        }
    }

    CompletableFuture<ZerobusJsonStream> created() {
        return created;
    }

    /**
     * Sends the records as one batch and returns its offset; an empty list sends nothing.
     *
     * @throws ZerobusException when the stream is closed or has failed
     */
    public Optional<Long> ingestRecordsOffset(List<String> records) throws ZerobusException {
        synchronized (lock) {
            // Checked under the lock so a concurrent fail cannot let a batch onto a closed call. A
            // closed stream throws even for an empty list.
            if (closed) {
                throw new ZerobusException(failure != null
                        ? "Stream to table '" + tableName + "' failed: " + failure
                        : "Stream to table '" + tableName + "' is closed");
            }
            if (records.isEmpty()) {
                return Optional.empty();
            }
            // Pending before it is sent, so a flush from now on waits for this offset.
            var offset = nextOffset++;
            pendingOffsets.add(offset);
            requests.onNext(EphemeralStreamRequest.newBuilder()
                    .setIngestRecordBatch(IngestRecordBatchRequest.newBuilder()
                            .setOffsetId(offset)
                            .setJsonBatch(JsonRecordBatch.newBuilder().addAllRecords(records)))
                    .build());
            return Optional.of(offset);
        }
    }

    /**
     * Waits until every sent offset is acknowledged or failed.
     */
    public void flush() throws ZerobusException {
        synchronized (lock) {
            // A loop, since notifyAll wakes on any ack and wakeups can be spurious. There is no
            // timeout: it waits until every offset is acked or failed.
            while (!pendingOffsets.isEmpty()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before turning it into a ZerobusException.
                    Thread.currentThread().interrupt();
                    throw new ZerobusException("Interrupted while flushing the stream to table '" + tableName + "'");
                }
            }
        }
    }

    /**
     * Flushes, then ends the call and releases the connection.
     */
    public void close() throws ZerobusException {
        flush();
        synchronized (lock) {
            if (!closed) {
                closed = true;
                // The server's resulting onCompleted reaches fail, but closed is already set, so
                // no failure reason is recorded. The pending set is already empty after the flush.
                requests.onCompleted();
            }
        }
        channel.shutdown();
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * The callback is told under the lock, before the offsets leave the pending set, so a flush
     * returns only once every settled offset has reached it.
     */
    private void acknowledgeUpTo(long offset) {
        synchronized (lock) {
            // Inclusive view of the pending set. With pending {3,4,5,6}, an ack up to 5 tells the
            // callback 3, 4 and 5 and leaves 6. Clearing the view removes them from the set.
            var upTo = pendingOffsets.headSet(offset, true);
            if (ackCallback != null) {
                upTo.forEach(ackCallback::onAck);
            }
            upTo.clear();
            lock.notifyAll();
        }
    }

    private void fail(String reason) {
        // Outside the lock: before the create response this fails the opener's wait, and
        // afterwards it has no effect.
        created.completeExceptionally(new ZerobusException("Stream to table '" + tableName + "' failed: " + reason));
        synchronized (lock) {
            // The first reason to close is kept; a later failure does not overwrite it.
            if (!closed) {
                failure = reason;
                closed = true;
            }
            if (ackCallback != null) {
                // Every outstanding offset gets an error with the same reason, then none remain
                // pending.
                pendingOffsets.forEach(offset -> ackCallback.onError(offset, reason));
            }
            pendingOffsets.clear();
            lock.notifyAll();
        }
        channel.shutdown();
    }

    private final class ResponseObserver implements StreamObserver<EphemeralStreamResponse> {
        @Override
        public void onNext(EphemeralStreamResponse response) {
            switch (response.getPayloadCase()) {
                case CREATE_STREAM_RESPONSE -> created.complete(ZerobusJsonStream.this);
                // The ack is cumulative: it settles every pending offset up to the given one.
                case INGEST_RECORD_RESPONSE -> acknowledgeUpTo(response.getIngestRecordResponse().getDurabilityAckUpToOffset());
                default -> LOGGER.debug("Ignoring response {} on stream to table '{}'", response.getPayloadCase(), tableName);
            }
        }

        @Override
        public void onError(Throwable t) {
            LOGGER.warn("Stream to table '{}' failed: {}", tableName, t.getMessage());
            // A throwable without a message leaves failure null. Later ingests then report "is
            // closed" rather than "failed".
            fail(t.getMessage());
        }

        @Override
        public void onCompleted() {
            // The server ending the call is treated as a failure unless the stream was already
            // closed.
            fail("the server ended the stream");
        }
    }
}
