/*
 * Checks the default values of ArrowStreamConfigurationOptions and that the builder changes only
 * the fields set on it, leaving the rest at their defaults.
 */
package com.nortevik.zerobus;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class ArrowStreamConfigurationOptionsTest {

    @Test
    void defaultsAndBuilderOverrides() {
        var defaults = ArrowStreamConfigurationOptions.getDefault();
        assertThat(defaults.maxInflightBatches()).isEqualTo(1000);
        assertThat(defaults.recovery()).isTrue();
        assertThat(defaults.recoveryRetries()).isEqualTo(4);
        assertThat(defaults.flushTimeoutMs()).isEqualTo(300000);
        assertThat(defaults.ipcCompression()).isEqualTo(IPCCompressionType.NONE);
        assertThat(defaults.streamPausedMaxWaitTimeMs()).isEqualTo(-1);

        var options = ArrowStreamConfigurationOptions.builder()
                .setMaxInflightBatches(5)
                .setRecovery(false)
                .setFlushTimeoutMs(10)
                .setIpcCompression(null)
                .build();
        assertThat(options.maxInflightBatches()).isEqualTo(5);
        assertThat(options.recovery()).isFalse();
        assertThat(options.flushTimeoutMs()).isEqualTo(10);
        // recoveryTimeoutMs was never set on the builder, so it must equal the default.
        assertThat(options.recoveryTimeoutMs()).isEqualTo(defaults.recoveryTimeoutMs());
        assertThat(options.ipcCompression()).isEqualTo(IPCCompressionType.NONE);
    }
}
