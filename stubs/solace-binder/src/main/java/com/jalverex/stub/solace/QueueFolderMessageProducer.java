/*
 * Stand-in for the Solace broker and its Spring Cloud Stream binder (type solace): queues are
 * folders on this machine, each file a message.
 */
package com.jalverex.stub.solace;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.IntegrationMessageHeaderAccessor;
import org.springframework.integration.acks.AcknowledgmentCallback;
import org.springframework.integration.endpoint.MessageProducerSupport;
import org.springframework.messaging.support.MessageBuilder;

/**
 * Polls one queue folder and sends its messages, in file-name order, as batches: the payload is the
 * list of the files' bytes and {@code scst_batchHeaders} holds each message's headers, read from
 * its optional {@code <file>.headers} properties file. Accepting a batch deletes its files;
 * requeuing leaves them for a later poll. A batch waiting for its ack is not delivered again.
 */
class QueueFolderMessageProducer extends MessageProducerSupport {

    private static final Logger LOGGER = LoggerFactory.getLogger(QueueFolderMessageProducer.class);
    private static final String HEADERS_SUFFIX = ".headers";

    private final Path queue;
    private final int batchSize;
    private final Duration pollInterval;
    private final Set<Path> inFlight = ConcurrentHashMap.newKeySet();
    private ScheduledExecutorService poller;

    QueueFolderMessageProducer(Path queue, int batchSize, Duration pollInterval) {
        this.queue = queue;
        this.batchSize = batchSize;
        this.pollInterval = pollInterval;
    }

    @Override
    protected void doStart() {
        try {
            Files.createDirectories(queue);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create queue folder " + queue, e);
        }
        LOGGER.info("Consuming queue folder {}", queue.toAbsolutePath());
        poller = Executors.newSingleThreadScheduledExecutor();
        poller.scheduleWithFixedDelay(this::poll, 0, pollInterval.toMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    protected void doStop() {
        poller.shutdownNow();
    }

    private void poll() {
        List<Path> files;
        try (var listing = Files.list(queue)) {
            files = listing.filter(Files::isRegularFile)
                    .filter(file -> !file.getFileName().toString().endsWith(HEADERS_SUFFIX) && !inFlight.contains(file))
                    .sorted()
                    .limit(batchSize)
                    .toList();
        } catch (IOException e) {
            LOGGER.warn("Cannot list queue folder {}: {}", queue, e.getMessage());
            return;
        }
        if (files.isEmpty()) {
            return;
        }
        inFlight.addAll(files);
        var ack = new FolderBatchAcknowledgment(files);
        try {
            var payloads = new ArrayList<byte[]>();
            var headers = new ArrayList<Map<String, Object>>();
            for (var file : files) {
                payloads.add(Files.readAllBytes(file));
                headers.add(readHeaders(file));
            }
            sendMessage(MessageBuilder.withPayload(payloads)
                    .setHeader("scst_batchHeaders", headers)
                    .setHeader(IntegrationMessageHeaderAccessor.ACKNOWLEDGMENT_CALLBACK, ack)
                    .build());
            if (ack.isAutoAck()) {
                ack.acknowledge(AcknowledgmentCallback.Status.ACCEPT);
            }
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Batch of {} message(s) from {} failed; requeued: {}", files.size(), queue, e.getMessage());
            ack.acknowledge(AcknowledgmentCallback.Status.REQUEUE);
        }
    }

    private static Map<String, Object> readHeaders(Path file) throws IOException {
        var headersFile = file.resolveSibling(file.getFileName() + HEADERS_SUFFIX);
        var headers = new HashMap<String, Object>();
        if (Files.exists(headersFile)) {
            var properties = new Properties();
            try (Reader reader = Files.newBufferedReader(headersFile)) {
                properties.load(reader);
            }
            properties.forEach((name, value) -> headers.put((String) name, value));
        }
        return headers;
    }

    /**
     * Settles one batch once: ACCEPT deletes its files, any other status leaves them queued.
     */
    private final class FolderBatchAcknowledgment implements AcknowledgmentCallback {
        private final List<Path> files;
        private final AtomicBoolean acknowledged = new AtomicBoolean();
        private volatile boolean autoAck = true;

        private FolderBatchAcknowledgment(List<Path> files) {
            this.files = files;
        }

        @Override
        public void acknowledge(Status status) {
            if (!acknowledged.compareAndSet(false, true)) {
                return;
            }
            if (status == Status.ACCEPT) {
                for (var file : files) {
                    try {
                        Files.deleteIfExists(file);
                        Files.deleteIfExists(file.resolveSibling(file.getFileName() + HEADERS_SUFFIX));
                    } catch (IOException e) {
                        LOGGER.warn("Cannot delete acknowledged message {}: {}", file, e.getMessage());
                    }
                }
            }
            LOGGER.debug("Batch of {} message(s) from {}: {}", files.size(), queue, status);
            inFlight.removeAll(files);
        }

        @Override
        public boolean isAcknowledged() {
            return acknowledged.get();
        }

        @Override
        public void noAutoAck() {
            autoAck = false;
        }

        @Override
        public boolean isAutoAck() {
            return autoAck;
        }
    }
}
