package com.jalverex.microintegration.io.dbzerobus.outbound;

import java.util.Objects;

/**
 * Identifies a unique Zerobus stream instance within the shared {@link StreamManager}.
 *
 * @param bindingName the producer binding name (e.g. {@code zerobusProducer-out-0})
 * @param fqtn        the fully-qualified table name in {@code catalog.schema.table} format
 */
public record StreamKey(String bindingName, String fqtn) {

    /**
     * Both parts are required because the record is used as a cache and health-registry key.
     */
    public StreamKey {
        Objects.requireNonNull(bindingName, "bindingName");
        Objects.requireNonNull(fqtn, "fqtn");
    }
}
