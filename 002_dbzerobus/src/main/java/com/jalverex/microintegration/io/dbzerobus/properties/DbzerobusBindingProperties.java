/*
 * Holds one binding's consumer and producer settings for the Zerobus binder. Each field starts as
 * a default instance, so the getters return an object until a setter replaces it. The extended
 * binding properties declare this class as their per-binding entry type.
 */
package com.jalverex.microintegration.io.dbzerobus.properties;

import org.springframework.cloud.stream.binder.BinderSpecificPropertiesProvider;

/**
 * Extended properties for the Databricks Zerobus binder binding.
 */
public class DbzerobusBindingProperties implements BinderSpecificPropertiesProvider {

    private DbzerobusConsumerProperties consumer = new DbzerobusConsumerProperties();

    private DbzerobusProducerProperties producer = new DbzerobusProducerProperties();

    @Override
    public DbzerobusConsumerProperties getConsumer() {
        return consumer;
    }

    public void setConsumer(final DbzerobusConsumerProperties consumer) {
        this.consumer = consumer;
    }

    @Override
    public DbzerobusProducerProperties getProducer() {
        return producer;
    }

    public void setProducer(final DbzerobusProducerProperties producer) {
        this.producer = producer;
    }
}
