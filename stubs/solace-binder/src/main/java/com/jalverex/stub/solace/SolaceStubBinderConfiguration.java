/*
 * Stand-in for the Solace broker and its Spring Cloud Stream binder (type solace): queues are
 * folders on this machine, each file a message.
 */
package com.jalverex.stub.solace;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The binder's configuration, registered as binder type {@code solace}.
 */
@Configuration
@EnableConfigurationProperties(SolaceStubProperties.class)
public class SolaceStubBinderConfiguration {

    @Bean
    public SolaceStubMessageChannelBinder solaceStubMessageChannelBinder(SolaceStubProperties properties) {
        return new SolaceStubMessageChannelBinder(properties);
    }
}
