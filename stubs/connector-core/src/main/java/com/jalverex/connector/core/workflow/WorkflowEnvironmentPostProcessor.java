/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.workflow;

import com.jalverex.connector.core.properties.WorkflowProperties;
import com.jalverex.connector.core.validation.StartupUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.springframework.boot.EnvironmentPostProcessor;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;
import org.springframework.core.env.MapPropertySource;

/**
 * Does the Spring Cloud Stream wiring of the enabled workflows: binding {@code input-<id>} as a
 * consumer and {@code output-<id>} as a producer that sends the forwarded batch unconverted. It
 * also points Spring Boot at the banner that {@link StartupUtil#setBanner} asked for.
 */
public class WorkflowEnvironmentPostProcessor implements EnvironmentPostProcessor {

    static final String INPUT_PREFIX = "input-";
    static final String OUTPUT_PREFIX = "output-";

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        Map<String, Object> wiring = new HashMap<>();
        var mainClass = StartupUtil.getBannerClass();
        if (mainClass != null) {
            // The banner resource names the class; Spring Boot fills in the version of its jar.
            wiring.put("spring.banner.location", "classpath:com/jalverex/connector/core/validation/banner.txt");
            wiring.put("connector.banner.class", mainClass.getSimpleName());
        }
        var ids = enabledWorkflows(environment).keySet();
        wiring.put("spring.cloud.stream.input-bindings", ids.stream().map(id -> INPUT_PREFIX + id).collect(Collectors.joining(";")));
        wiring.put("spring.cloud.stream.output-bindings", ids.stream().map(id -> OUTPUT_PREFIX + id).collect(Collectors.joining(";")));
        ids.forEach(id -> wiring.put("spring.cloud.stream.bindings." + OUTPUT_PREFIX + id + ".producer.use-native-encoding", true));
        environment.getPropertySources().addLast(new MapPropertySource("connectorWorkflows", wiring));
    }

    /**
     * The workflows of {@code solace.connector.workflows.<id>} whose {@code enabled} is true, by id.
     */
    static Map<String, WorkflowProperties> enabledWorkflows(Environment environment) {
        var workflows = Binder.get(environment)
                .bind("solace.connector.workflows", Bindable.mapOf(String.class, WorkflowProperties.class))
                .orElseGet(Map::of);
        var enabled = new TreeMap<String, WorkflowProperties>();
        workflows.forEach((id, workflow) -> {
            if (workflow.isEnabled()) {
                enabled.put(id, workflow);
            }
        });
        return enabled;
    }
}
