/*
 * Adapts the Zerobus-style outbound streaming in this module to Spring Cloud Stream as a
 * producer-only binder. For each producer binding, createProducerMessageHandler builds an
 * IngestionHandler from four inputs: the provisioned destination, the binding's extension
 * properties, the shared StreamManager and the binding name. It wraps that handler in a
 * DbzerobusOutboundMessageHandler together with the binding's error channel. Consumer bindings are
 * refused. Extended-property lookups go to a DbzerobusExtendedBindingProperties object that starts
 * as an empty default until setExtendedBindingProperties replaces it, which the auto-configuration
 * does right after construction.
 */
package com.jalverex.microintegration.io.dbzerobus;

import com.jalverex.microintegration.io.dbzerobus.inbound.support.DbzerobusErrorMessageHandler;
import com.jalverex.microintegration.io.dbzerobus.outbound.DbzerobusOutboundMessageHandler;
import com.jalverex.microintegration.io.dbzerobus.outbound.IngestionHandler;
import com.jalverex.microintegration.io.dbzerobus.outbound.StreamManager;
import com.jalverex.microintegration.io.dbzerobus.properties.DbzerobusConsumerProperties;
import com.jalverex.microintegration.io.dbzerobus.properties.DbzerobusExtendedBindingProperties;
import com.jalverex.microintegration.io.dbzerobus.properties.DbzerobusProducerProperties;
import com.jalverex.microintegration.io.dbzerobus.provisioning.DbzerobusProducerDestination;
import com.jalverex.microintegration.io.dbzerobus.util.DbzerobusErrorMessageStrategy;

import org.springframework.cloud.stream.binder.AbstractMessageChannelBinder;
import org.springframework.cloud.stream.binder.BinderSpecificPropertiesProvider;
import org.springframework.cloud.stream.binder.ExtendedConsumerProperties;
import org.springframework.cloud.stream.binder.ExtendedProducerProperties;
import org.springframework.cloud.stream.binder.ExtendedPropertiesBinder;
import org.springframework.cloud.stream.provisioning.ConsumerDestination;
import org.springframework.cloud.stream.provisioning.ProducerDestination;
import org.springframework.cloud.stream.provisioning.ProvisioningProvider;
import org.springframework.integration.core.MessageProducer;
import org.springframework.integration.support.ErrorMessageStrategy;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.MessageHandler;

public class DbzerobusMessageChannelBinder extends
        AbstractMessageChannelBinder<
                ExtendedConsumerProperties<DbzerobusConsumerProperties>,
                ExtendedProducerProperties<DbzerobusProducerProperties>,
                ProvisioningProvider<
                        ExtendedConsumerProperties<DbzerobusConsumerProperties>,
                        ExtendedProducerProperties<DbzerobusProducerProperties>>
                > implements ExtendedPropertiesBinder<MessageChannel, DbzerobusConsumerProperties, DbzerobusProducerProperties> {

    /**
     * Holds a fresh default so the property getters never hit null. Any lookup made before the
     * setter runs sees only defaults, not the configured values.
     */
    private DbzerobusExtendedBindingProperties extendedBindingProperties
            = new DbzerobusExtendedBindingProperties();
    /**
     * Static, so every binder instance in the JVM returns this same strategy from
     * getErrorMessageStrategy.
     */
    private static final DbzerobusErrorMessageStrategy errorMessageStrategy =
            new DbzerobusErrorMessageStrategy();

    /**
     * One StreamManager is handed to every IngestionHandler this binder creates, so all producer
     * bindings share its streams.
     */
    private final StreamManager streamManager;

    public DbzerobusMessageChannelBinder(
            ProvisioningProvider<ExtendedConsumerProperties<DbzerobusConsumerProperties>,
                    ExtendedProducerProperties<DbzerobusProducerProperties>> provisioningProvider,
            StreamManager streamManager) {
        // Passes null for the base class's headers-to-embed argument, with the provisioning
        // provider as the second argument.
        super(null, provisioningProvider);
        this.streamManager = streamManager;
    }

    @Override
    public String getBinderIdentity() {
        // Prefixes the base identity with "Dbzerobus-", so an identity "x" becomes "Dbzerobus-x".
        return "Dbzerobus-" + super.getBinderIdentity();
    }

    @Override
    protected MessageHandler createProducerMessageHandler(ProducerDestination producerDestination,
                                                          ExtendedProducerProperties<DbzerobusProducerProperties> producerProperties,
                                                          MessageChannel errorChannel) {
        // The cast requires the provisioning provider to have returned a
        // DbzerobusProducerDestination; any other ProducerDestination type makes this throw
        // ClassCastException.
        IngestionHandler ingestionHandler = new IngestionHandler(
                (DbzerobusProducerDestination) producerDestination,
                producerProperties.getExtension(),
                streamManager,
                producerProperties.getBindingName()
        );
        // The binding's error channel goes to the outbound handler alongside the ingestion logic.
        return new DbzerobusOutboundMessageHandler(ingestionHandler, errorChannel);
    }

    @Override
    protected MessageProducer createConsumerEndpoint(ConsumerDestination consumerDestination, String group,
                                                     ExtendedConsumerProperties<DbzerobusConsumerProperties> properties) {
        // Throwing here makes any attempt to bind an input channel to this binder fail at bind
        // time.
        throw new IllegalArgumentException(
                "Dbzerobus binder does not support inbound channel adapters."
        );
    }

    @Override
    protected MessageHandler getErrorMessageHandler(ConsumerDestination destination, String group,
                                                    ExtendedConsumerProperties<DbzerobusConsumerProperties> consumerProperties) {
        // Builds a new handler on each call rather than sharing one.
        return new DbzerobusErrorMessageHandler();
    }

    /**
     * Overrides the base class hook with the shared static strategy.
     */
    protected ErrorMessageStrategy getErrorMessageStrategy() {
        return errorMessageStrategy;
    }

    @Override
    public DbzerobusConsumerProperties getExtendedConsumerProperties(String channelName) {
        // The lookup is keyed by channel name against whatever properties object is current at
        // call time.
        return extendedBindingProperties.getExtendedConsumerProperties(channelName);
    }

    @Override
    public DbzerobusProducerProperties getExtendedProducerProperties(String channelName) {
        return extendedBindingProperties.getExtendedProducerProperties(channelName);
    }

    @Override
    public String getDefaultsPrefix() {
        return extendedBindingProperties.getDefaultsPrefix();
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Class<? extends BinderSpecificPropertiesProvider> getExtendedPropertiesEntryClass() {
        return extendedBindingProperties.getExtendedPropertiesEntryClass();
    }

    /**
     * Replaces the default properties object; the getters above read the field on each call, so
     * they pick up the new object immediately.
     */
    public void setExtendedBindingProperties(DbzerobusExtendedBindingProperties extendedBindingProperties) {
        this.extendedBindingProperties = extendedBindingProperties;
    }
}
