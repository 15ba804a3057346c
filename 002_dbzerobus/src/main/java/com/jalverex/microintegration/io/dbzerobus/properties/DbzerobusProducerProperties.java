/*
 * Binds the default producer settings used to complete a short destination. With pc, ps, pt set:
 * a.b becomes pc.a.b, a becomes pc.ps.a, and a blank destination becomes pc.ps.pt.
 */
package com.jalverex.microintegration.io.dbzerobus.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Producer-specific properties for the Dbzerobus binder: the parts that complete a short
 * destination into {@code catalog.schema.table}.
 */
@ConfigurationProperties("spring.cloud.stream.dbzerobus.default.producer")
public class DbzerobusProducerProperties {

    /**
     * Prefixed to any destination with fewer than three segments.
     */
    private String catalog;

    /**
     * Used when the destination has one segment or is blank.
     */
    private String schema;

    /**
     * Used only when the destination is blank.
     */
    private String table;

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(final String catalog) {
        this.catalog = catalog;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(final String schema) {
        this.schema = schema;
    }

    public String getTable() {
        return table;
    }

    public void setTable(final String table) {
        this.table = table;
    }
}
