/*
 * Stand-in for the Solace broker and its Spring Cloud Stream binder (type solace): queues are
 * folders on this machine, each file a message.
 */
package com.jalverex.stub.solace;

import org.springframework.cloud.stream.binder.AbstractMessageChannelBinder;
import org.springframework.cloud.stream.binder.ConsumerProperties;
import org.springframework.cloud.stream.binder.ProducerProperties;
import org.springframework.cloud.stream.provisioning.ConsumerDestination;
import org.springframework.cloud.stream.provisioning.ProducerDestination;
import org.springframework.cloud.stream.provisioning.ProvisioningException;
import org.springframework.cloud.stream.provisioning.ProvisioningProvider;
import org.springframework.integration.core.MessageProducer;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.MessageHandler;

/**
 * Consumer-only binder: a consumer binding reads the queue folder named by its destination.
 */
public class SolaceStubMessageChannelBinder extends AbstractMessageChannelBinder<ConsumerProperties, ProducerProperties,
        ProvisioningProvider<ConsumerProperties, ProducerProperties>> {

    private static final String CONSUMER_ONLY = "The Solace stand-in only consumes from queues; producer bindings are not supported";

    private final SolaceStubProperties properties;

    public SolaceStubMessageChannelBinder(SolaceStubProperties properties) {
        // Producer bindings always fail here, unlike the Solace binder, which can publish to
        // topics. A consumer destination is not provisioned on any broker and ignores the group,
        // so the queue folder is simply the destination name as given.
        super(null, new ProvisioningProvider<>() {
            @Override
            public ProducerDestination provisionProducerDestination(String name, ProducerProperties producerProperties) {
                throw new ProvisioningException(CONSUMER_ONLY);
            }

            @Override
            public ConsumerDestination provisionConsumerDestination(String name, String group, ConsumerProperties consumerProperties) {
                return () -> name;
            }
        });
        this.properties = properties;
    }

    @Override
    protected MessageHandler createProducerMessageHandler(ProducerDestination destination, ProducerProperties producerProperties,
                                                          MessageChannel errorChannel) {
        throw new IllegalArgumentException(CONSUMER_ONLY);
    }

    @Override
    protected MessageProducer createConsumerEndpoint(ConsumerDestination destination, String group, ConsumerProperties consumerProperties) {
        var producer = new QueueFolderMessageProducer(properties.getQueuesDir().resolve(destination.getName()),
                properties.getBatchSize(), properties.getPollInterval());
        producer.setBeanFactory(getBeanFactory());
        return producer;
    }
}
