package com.jalverex.microintegration.io.dbzerobus.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Consumer-specific properties for the Dbzerobus binder.
 */
@ConfigurationProperties("spring.cloud.stream.dbzerobus.default.consumer")
public class DbzerobusConsumerProperties {
}
