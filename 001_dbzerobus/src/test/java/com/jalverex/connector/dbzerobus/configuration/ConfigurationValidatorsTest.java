/*
 * Checks two startup validators directly, each called with the consumer bindings, a workflow and
 * the producer bindings. The content-type rule applies only when a dbzerobus producer is present,
 * and the consumer rule rejects any list that holds a dbzerobus consumer, even alongside others.
 */
package com.jalverex.connector.dbzerobus.configuration;

import static org.assertj.core.api.Assertions.assertThatCode;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.jalverex.connector.core.customizer.ConsumerBinding;
import com.jalverex.connector.core.customizer.ProducerBinding;
import com.jalverex.connector.core.properties.WorkflowProperties;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.util.MimeTypeUtils;

/**
 * The startup rules: only dbzerobus producers are held to JSON, and only dbzerobus consumers are
 * refused.
 */
class ConfigurationValidatorsTest {

    /**
     * Builds a workflow whose transform target payload has the given content type; nothing else is
     * set.
     */
    private static WorkflowProperties workflow(String contentType) {
        var workflow = new WorkflowProperties();
        workflow.getTransform().getTargetPayload().setContentType(MimeTypeUtils.parseMimeType(contentType));
        return workflow;
    }

    @Test
    void contentTypeIsCheckedOnlyForDbzerobusProducers() {
        var validator = new DbzerobusProducerContentTypeValidator();
        // The consumer side stays solace, so only the producer list and the content type change
        // between cases.
        var solace = List.of(new ConsumerBinding("solace"));

        // text/plain with a dbzerobus producer is the one refused case.
        assertThatThrownBy(() -> validator.validateConfiguration(solace, workflow("text/plain"), List.of(new ProducerBinding("dbzerobus"))))
                .isInstanceOf(IllegalArgumentException.class);
        assertThatCode(() -> validator.validateConfiguration(solace, workflow("application/json"), List.of(new ProducerBinding("dbzerobus"))))
                .doesNotThrowAnyException();
        // The same text/plain passes when the producer binds to solace or there is no producer at
        // all.
        assertThatCode(() -> validator.validateConfiguration(solace, workflow("text/plain"), List.of(new ProducerBinding("solace"))))
                .doesNotThrowAnyException();
        assertThatCode(() -> validator.validateConfiguration(solace, workflow("text/plain"), List.of()))
                .doesNotThrowAnyException();
    }

    @Test
    void onlyDbzerobusConsumersAreRefused() {
        var validator = new RequiresDbzerobusProducerOnlyConfigurationValidator();
        var producers = List.of(new ProducerBinding("dbzerobus"));

        // A single dbzerobus consumer is enough for refusal, whatever else is in the list.
        assertThatThrownBy(() -> validator.validateConfiguration(List.of(new ConsumerBinding("solace"), new ConsumerBinding("dbzerobus")),
                workflow("application/json"), producers)).isInstanceOf(IllegalArgumentException.class);
        assertThatCode(() -> validator.validateConfiguration(List.of(new ConsumerBinding("solace")), workflow("application/json"), producers))
                .doesNotThrowAnyException();
    }
}
