package com.jalverex.microintegration.io.dbzerobus.properties;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.stream.binder.AbstractExtendedBindingProperties;
import org.springframework.cloud.stream.binder.BinderSpecificPropertiesProvider;

/**
 * Childclass which allows for extended binding configuration.
 *
 * <p>The defaults in this class are defined with {@code spring.cloud.stream.dbzerobus.default.<property>}
 * prefix. It provides global defaults and
 * properties for configuring channel bindings, e.g.,
 * {@code spring.cloud.stream.dbzerobus.bindings.<channelName>.<property>=<value>}.</p>
 *
 * <p>Properties can be configured at these levels:</p>
 * <ul>
 *   <li>{@code default.consumer.<property>} or {@code default.producer.<property>}</li>
 *   <li>{@code bindings.<channel-name>.consumer.<property>} or {@code bindings.<channel-name>.producer.<property>}</li>
 * </ul>
 *
 * @see DbzerobusBindingProperties
 * @see DbzerobusConsumerProperties
 * @see DbzerobusProducerProperties
 **/
@ConfigurationProperties("spring.cloud.stream.dbzerobus")
public class DbzerobusExtendedBindingProperties extends
        AbstractExtendedBindingProperties<DbzerobusConsumerProperties, DbzerobusProducerProperties, DbzerobusBindingProperties> {

    /**
     * Must match the prefix on DbzerobusConsumerProperties so the default.consumer and
     * default.producer values are applied beneath each binding's own settings.
     */
    protected static final String DEFAULTS_PREFIX = "spring.cloud.stream.dbzerobus.default";

    @Override
    public String getDefaultsPrefix() {
        return DEFAULTS_PREFIX;
    }

    @Override
    public Map<String, DbzerobusBindingProperties> getBindings() {
        // Uses the base class lookup so each binding entry is merged with the defaults under
        // DEFAULTS_PREFIX.
        return doGetBindings();
    }

    @Override
    public Class<? extends BinderSpecificPropertiesProvider> getExtendedPropertiesEntryClass() {
        // Tells the base class which type to bind each bindings.<channel-name> entry into; it has
        // to match the third type parameter.
        return DbzerobusBindingProperties.class;
    }
}
