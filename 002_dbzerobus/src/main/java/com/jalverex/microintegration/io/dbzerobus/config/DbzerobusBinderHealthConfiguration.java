package com.jalverex.microintegration.io.dbzerobus.config;

import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusBinderHealthContributor;
import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusBindingsHealthContributor;
import com.jalverex.microintegration.io.dbzerobus.health.DbzerobusStreamHealthRegistry;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The stream health registry that the StreamManager reports to, and the binder's health tree over
 * it, which Spring Cloud Stream shows under {@code binders}.
 */
@Configuration
public class DbzerobusBinderHealthConfiguration {

    /**
     * The StreamManager and the health tree must share this single registry, or health would not
     * see stream states.
     */
    @Bean
    public DbzerobusStreamHealthRegistry dbzerobusStreamHealthRegistry() {
        return new DbzerobusStreamHealthRegistry();
    }

    @Bean
    public DbzerobusBinderHealthContributor dbzerobusBinderHealthContributor(DbzerobusStreamHealthRegistry streamHealthRegistry) {
        // Wrapping gives the path binders, dbzerobus, bindings, binding name, table name that
        // health readers walk.
        return new DbzerobusBinderHealthContributor(new DbzerobusBindingsHealthContributor(streamHealthRegistry));
    }
}
