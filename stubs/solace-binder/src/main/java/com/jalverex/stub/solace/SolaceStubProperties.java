/*
 * Stand-in for the Solace broker and its Spring Cloud Stream binder (type solace): queues are
 * folders on this machine, each file a message.
 */
package com.jalverex.stub.solace;

import java.nio.file.Path;
import java.time.Duration;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Settings of the broker stand-in: the folder that holds one folder per queue, the most messages
 * in a batch, and the pause between polls.
 */
@ConfigurationProperties("solace.stub")
public class SolaceStubProperties {
    private Path queuesDir = Path.of("queues");
    private int batchSize = 100;
    private Duration pollInterval = Duration.ofMillis(500);

    public Path getQueuesDir() {
        return queuesDir;
    }

    public void setQueuesDir(final Path queuesDir) {
        this.queuesDir = queuesDir;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(final int batchSize) {
        this.batchSize = batchSize;
    }

    public Duration getPollInterval() {
        return pollInterval;
    }

    public void setPollInterval(final Duration pollInterval) {
        this.pollInterval = pollInterval;
    }
}
