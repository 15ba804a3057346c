/*
 * Wires the binder into a Spring context when no other Binder bean exists. It binds
 * DbzerobusExtendedBindingProperties and DbzerobusBinderProperties from configuration and imports
 * DbzerobusBinderHealthConfiguration. It creates one StreamManager bean from the binder properties
 * and a DbzerobusStreamHealthRegistry bean taken from the context. It then builds the binder with
 * a new DbzerobusProvisioningProvider and that same StreamManager.
 */
package com.jalverex.microintegration.io.dbzerobus.config;

import com.jalverex.microintegration.io.dbzerobus.DbzerobusMessageChannelBinder;
import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusStreamHealthRegistry;
import com.jalverex.microintegration.io.dbzerobus.outbound.StreamManager;
import com.jalverex.microintegration.io.dbzerobus.properties.DbzerobusBinderProperties;
import com.jalverex.microintegration.io.dbzerobus.properties.DbzerobusExtendedBindingProperties;
import com.jalverex.microintegration.io.dbzerobus.provisioning.DbzerobusProvisioningProvider;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.stream.binder.Binder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@ConditionalOnMissingBean(Binder.class)
@EnableConfigurationProperties({
        DbzerobusExtendedBindingProperties.class,
        DbzerobusBinderProperties.class})
@Import(DbzerobusBinderHealthConfiguration.class)
public class DbzerobusBinderAutoConfiguration {

    // This single StreamManager bean is injected into the binder below, so stream state and health
    // tracking live in one place.
    @Bean
    public StreamManager streamManager(DbzerobusBinderProperties binderProperties,
                                       DbzerobusStreamHealthRegistry streamHealthRegistry) {
        return new StreamManager(binderProperties, streamHealthRegistry);
    }

    @Bean
    DbzerobusMessageChannelBinder dbzerobusMessageChannelBinder(DbzerobusExtendedBindingProperties extendedBindingProperties,
                                                                StreamManager streamManager) {
        DbzerobusMessageChannelBinder messageChannelBinder = new DbzerobusMessageChannelBinder(
                new DbzerobusProvisioningProvider(),
                streamManager);
        // The setter must run before the binder is used; otherwise the binder answers property
        // lookups from its empty default instead of the configured values.
        messageChannelBinder.setExtendedBindingProperties(extendedBindingProperties);
        return messageChannelBinder;
    }
}
