/*
 * Runs the whole DbzerobusMicroIntegration application against a ZerobusServerStub and a
 * file-based queue directory, and checks what a user sees: rows written per table, stream health
 * under the actuator, and startup refusals. Each test gets a fresh server from startZerobus,
 * builds its command-line arguments from the configuration schema interfaces, then either runs a
 * context through start() or calls main directly. Messages go in as files written into the queue
 * directory, and consumption shows as that directory emptying. After each test the context is
 * closed before the server.
 */
package com.jalverex.connector.dbzerobus;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.awaitility.Awaitility.await;

import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;
import com.jalverex.connector.core.validation.StartupUtil;
import com.jalverex.connector.dbzerobus.jsonschema.model.config.VendorBinderSchema;
import com.jalverex.connector.dbzerobus.jsonschema.model.config.VendorBindingProducerSchema;
import com.jayway.jsonpath.JsonPath;
import com.nortevik.zerobus.server.ZerobusServerStub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The program as DbzerobusMicroIntegration joins it, with the broker and Zerobus stand-ins.
 */
@ExtendWith(OutputCaptureExtension.class)
class DbzerobusMicroIntegrationTest {

    /**
     * JsonPath into the actuator health body, down to the details of the stream for table
     * cat.sch.tab under binding output-0; those details carry the keys state and reason.
     */
    private static final String TABLE_HEALTH =
            "$.components.binders.components.dbzerobus.components.bindings.components.output-0.components['cat.sch.tab'].details";

    @TempDir
    Path workDir;
    private Path queue;
    private Path tables;
    private ZerobusServerStub server;
    private ConfigurableApplicationContext context;

    @BeforeEach
    void startZerobus() throws Exception {
        // Only the orders queue is read, because arguments() binds input-0 to destination orders
        // under the queues directory.
        queue = workDir.resolve("queues/orders");
        tables = workDir.resolve("tables");
        // The server writes each table's rows to a file named after the full table name plus
        // .jsonl under tables. Its real ports are read back through httpPort() and grpcPort() when
        // the arguments are built.
        server = ZerobusServerStub.start(0, 0, tables, "client", "secret");
    }

    @AfterEach
    void stop() {
        // Null when a test only calls main, or when startup threw before a context was assigned.
        if (context != null) {
            context.close();
        }
        server.close();
    }

    /**
     * The start arguments: the queue, and every property that the configuration schema names,
     * with the values a user would give the schema; the program must read each one.
     */
    private String[] arguments(String... overrides) throws Exception {
        // Maps schema getter names to the values a user would enter. A getter missing from the map
        // yields null, which would reach the command line as the text null.
        var values = Map.of("getUrl", "http://localhost:" + server.httpPort(),
                "getServerEndpoint", "http://localhost:" + server.grpcPort(),
                "getClientId", "client", "getClientSecret", "secret",
                "getCatalog", "cat", "getSchema", "sch", "getTable", "tab");
        // Port 0 lets Spring pick a free port, which tableHealth reads back from
        // local.server.port.
        var arguments = new ArrayList<>(List.of("--server.port=0", "--solace.stub.poll-interval=100ms",
                "--solace.stub.queues-dir=" + workDir.resolve("queues"),
                "--spring.cloud.stream.bindings.input-0.destination=orders"));
        for (var schema : List.of(VendorBinderSchema.class, VendorBindingProducerSchema.class)) {
            // Abstract getters answer from values by method name, so getCatalog returns cat;
            // default methods run their own body.
            var configured = Proxy.newProxyInstance(schema.getClassLoader(), new Class<?>[] {schema},
                    (proxy, method, args) -> method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : values.get(method.getName()));
            for (var method : schema.getMethods()) {
                var property = method.getAnnotation(SolacePropertySchema.class);
                if (property != null) {
                    // Uses the property name the schema annotation declares, with the binding
                    // placeholder filled in as output-0 to match TABLE_HEALTH. Getters without the
                    // annotation are skipped.
                    arguments.add("--" + property.configurationProperty().replace("{{core.bindingId}}", "output-0") + "=" + method.invoke(configured));
                }
            }
        }
        // Overrides go after the schema-derived arguments; the tests use them to add the settings
        // that startup must refuse.
        arguments.addAll(List.of(overrides));
        return arguments.toArray(String[]::new);
    }

    private void start() throws Exception {
        // Set before run so the banner names DbzerobusMicroIntegration.
        StartupUtil.setBanner(DbzerobusMicroIntegration.class);
        // Kept in the field so tableHealth can reach the environment and stop() can close it.
        context = SpringApplication.run(DbzerobusMicroIntegration.class, arguments());
    }

    private void enqueue(String name, String payload, String headers) throws Exception {
        // The queue directory only exists once something is enqueued, so queueIsEmpty must not be
        // called before the first enqueue.
        Files.createDirectories(queue);
        if (headers != null) {
            // Headers are written first, so the file already exists by the time the payload file
            // can be seen. Each line is key=value, for example scst_targetDestination=c.s.t.
            Files.writeString(queue.resolve(name + ".headers"), headers);
        }
        Files.writeString(queue.resolve(name), payload);
    }

    private Map<String, Object> tableHealth() throws Exception {
        // Holds the port actually chosen, since server.port is 0.
        var port = context.getEnvironment().getProperty("local.server.port");
        var body = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/actuator/health")).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        return JsonPath.read(body, TABLE_HEALTH);
    }

    private boolean queueIsEmpty() throws Exception {
        // try-with-resources closes the directory stream that Files.list opens.
        try (Stream<Path> files = Files.list(queue)) {
            return files.findAny().isEmpty();
        }
    }

    @Test
    void queuedMessagesBecomeRowsOfTheSchemaConfiguredAndDynamicTables() throws Exception {
        start();
        enqueue("1.json", "{\"id\":1}", null);
        enqueue("2.json", "{\"id\":2}", "scst_targetDestination=c.s.t\n");

        // An empty queue means both files were taken, and only then are the table files read.
        await().until(this::queueIsEmpty);
        // The message without headers lands in the table built from the configured catalog, schema
        // and table.
        assertThat(Files.readAllLines(tables.resolve("cat.sch.tab.jsonl"))).containsExactly("{\"id\":1}");
        // scst_targetDestination sends the second message to c.s.t instead.
        assertThat(Files.readAllLines(tables.resolve("c.s.t.jsonl"))).containsExactly("{\"id\":2}");
    }

    @Test
    void aRejectedMessageStaysQueuedWithFailedHealthUntilItIsTakenOff() throws Exception {
        start();
        enqueue("1.txt", "not json", null);
        enqueue("2.json", "{\"id\":2}", null);

        // until returns the details that met the condition, so failed holds the reason reported at
        // that moment.
        var failed = await().until(this::tableHealth, health -> "FAILED".equals(health.get("state")));
        assertThat((String) failed.get("reason")).contains("not a JSON object");
        // Neither the rejected file nor the one queued after it is taken off while the stream is
        // FAILED.
        assertThat(queue.resolve("1.txt")).exists();
        assertThat(queue.resolve("2.json")).exists();

        // Removing the rejected file by hand lets 2.json through and brings the stream back to
        // OPENED.
        Files.delete(queue.resolve("1.txt"));
        await().until(this::queueIsEmpty);
        assertThat(Files.readAllLines(tables.resolve("cat.sch.tab.jsonl"))).containsExactly("{\"id\":2}");
        await().until(() -> "OPENED".equals(tableHealth().get("state")));
    }

    @Test
    void startupPrintsTheBannerAndRefusesDbzerobusConsumersAndNonJsonTargets(CapturedOutput output) {
        // Calls main, not start(), so the refusal comes from the program's own startup with the
        // exact message asserted.
        assertThatThrownBy(() -> DbzerobusMicroIntegration.main(arguments("--spring.cloud.stream.bindings.input-0.binder=dbzerobus")))
                .hasMessage("Databricks Zerobus Micro Integration does not support consuming from dbzerobus to Solace. Please remove any dbzerobus consumer bindings from your configuration.");
        // The banner is printed even though startup then fails.
        assertThat(output).contains(":: DbzerobusMicroIntegration ::");

        assertThatThrownBy(() -> DbzerobusMicroIntegration.main(arguments("--solace.connector.workflows.0.transform.target-payload.content-type=text/plain")))
                .hasMessage("Databricks Zerobus does not support any other type than JSON content type for producers");
        // Checks the whole captured output, so neither refused startup got as far as opening a
        // Zerobus stream.
        assertThat(output).doesNotContain("Creating Zerobus stream");
    }
}
