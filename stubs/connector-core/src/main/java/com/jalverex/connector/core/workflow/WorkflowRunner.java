/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.workflow;

import static com.jalverex.connector.core.workflow.WorkflowEnvironmentPostProcessor.INPUT_PREFIX;
import static com.jalverex.connector.core.workflow.WorkflowEnvironmentPostProcessor.OUTPUT_PREFIX;

import com.jalverex.connector.core.customizer.ConfigurationValidation;
import com.jalverex.connector.core.customizer.ConsumerBinding;
import com.jalverex.connector.core.customizer.ProducerBinding;
import com.jalverex.connector.core.io.outbound.PublishAcknowledgmentCallback;
import com.jalverex.connector.core.io.provider.ProducerBindingCapabilities.ProducerAckMode;
import com.jalverex.connector.core.io.provider.ProducerBindingCapabilitiesFactory;
import com.jalverex.connector.core.properties.WorkflowProperties;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.cloud.stream.config.BindingServiceProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.integration.StaticMessageHeaderAccessor;
import org.springframework.integration.acks.AcknowledgmentCallback;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.MessageHeaders;
import org.springframework.messaging.SubscribableChannel;
import org.springframework.messaging.support.MessageBuilder;

/**
 * Runs the enabled workflows: validates each with every {@link ConfigurationValidation} bean before
 * any binding is made, then forwards each input batch to the workflow's producer binding and
 * settles the input as the producer's acknowledgment mode says.
 */
public class WorkflowRunner implements SmartInitializingSingleton {

    static final String BATCH_HEADERS = "scst_batchHeaders";
    static final String CALLBACK_HEADER = "solace_connector_scst_publishAcknowledgmentCallback";
    private static final Logger LOGGER = LoggerFactory.getLogger(WorkflowRunner.class);

    private final ApplicationContext context;
    private final BindingServiceProperties bindingServiceProperties;
    private final ObjectProvider<ConfigurationValidation> validations;
    private final ObjectProvider<ProducerBindingCapabilitiesFactory> capabilitiesFactories;

    public WorkflowRunner(ApplicationContext context, BindingServiceProperties bindingServiceProperties,
                          ObjectProvider<ConfigurationValidation> validations,
                          ObjectProvider<ProducerBindingCapabilitiesFactory> capabilitiesFactories) {
        this.context = context;
        this.bindingServiceProperties = bindingServiceProperties;
        this.validations = validations;
        this.capabilitiesFactories = capabilitiesFactories;
    }

    @Override
    public void afterSingletonsInstantiated() {
        WorkflowEnvironmentPostProcessor.enabledWorkflows(context.getEnvironment()).forEach(this::start);
    }

    private void start(String id, WorkflowProperties workflow) {
        var input = INPUT_PREFIX + id;
        var output = OUTPUT_PREFIX + id;
        var outputBinder = binderType(output);
        var consumers = List.of(new ConsumerBinding(binderType(input)));
        var producers = List.of(new ProducerBinding(outputBinder));
        validations.orderedStream().forEach(validation -> validation.validateConfiguration(consumers, workflow, producers));

        var asyncAck = capabilitiesFactories.stream()
                .filter(factory -> factory.getBinderType().equals(outputBinder))
                .anyMatch(factory -> factory.create(bindingServiceProperties.getProducerProperties(output))
                        .getAcknowledgmentMode() == ProducerAckMode.ASYNC_BY_CALLBACK_HEADER);
        var outputChannel = context.getBean(output, MessageChannel.class);
        context.getBean(input, SubscribableChannel.class)
                .subscribe(message -> forward(message, workflow, outputChannel, asyncAck));
        LOGGER.info("Workflow {} started: {} -> {} (acknowledged {})", id, input, output, asyncAck ? "by callback" : "on send");
    }

    private String binderType(String bindingName) {
        var binder = bindingServiceProperties.getBinder(bindingName);
        return binder != null ? binder : bindingServiceProperties.getDefaultBinder();
    }

    @SuppressWarnings("unchecked")
    private void forward(Message<?> message, WorkflowProperties workflow, MessageChannel outputChannel, boolean asyncAck) {
        var recordHeaders = (List<Map<String, Object>>) message.getHeaders().getOrDefault(BATCH_HEADERS, List.of());
        var batch = MessageBuilder.withPayload(message.getPayload())
                .setHeader(BATCH_HEADERS, recordHeaders.stream().map(MessageHeaders::new).toList())
                .setHeader(MessageHeaders.CONTENT_TYPE, workflow.getTransform().getTargetPayload().getContentType());
        var inputAck = StaticMessageHeaderAccessor.getAcknowledgmentCallback(message);
        if (asyncAck && inputAck != null) {
            inputAck.noAutoAck();
            batch.setHeader(CALLBACK_HEADER, new PublishAcknowledgmentCallback() {
                @Override
                public void onPublishSuccess() {
                    inputAck.acknowledge(AcknowledgmentCallback.Status.ACCEPT);
                }

                @Override
                public void onPublishFailure(Exception cause) {
                    LOGGER.warn("Publish failed, requeuing the input batch: {}", cause.getMessage());
                    inputAck.acknowledge(AcknowledgmentCallback.Status.REQUEUE);
                }
            });
        }
        outputChannel.send(batch.build());
    }
}
