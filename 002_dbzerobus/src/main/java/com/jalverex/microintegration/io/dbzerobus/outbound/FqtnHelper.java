package com.jalverex.microintegration.io.dbzerobus.outbound;

import com.jalverex.microintegration.io.dbzerobus.properties.DbzerobusProducerProperties;

import org.springframework.util.StringUtils;

class FqtnHelper {
    private FqtnHelper() {
    }

    /**
     * Builds the Fully Qualified Table Name to be used as the zerobus ingestion target. This name corresponds to the unity catalog's 3-level namespace. It supports
     * shorter forms, and completes the name using the {@code catalog}, {@code schema} and {@code table} properties from the configured producer binding. Examples:
     * <ul>
     *   <li>{@code "a.b.c"} -> {@code "a.b.c"} (catalog, schema and table properties ignored)</li>
     *   <li>{@code "a.b"} -> {@code "prop_catalog.a.b"} (schema and table properties ignored)</li>
     *   <li>{@code "a"} -> {@code "prop_catalog.prop_schema.a"}</li>
     *   <li>{@code ""} / {@code null} -> {@code "prop_catalog.prop_schema.prop_table"}</li>
     * </ul>
     *
     * @throws IllegalArgumentException when 4+ segments are present, or when a resulting segment is blank
     */
    static String build(String destinationName, DbzerobusProducerProperties props) {
        // Null and blank names are treated alike and produce zero parts.
        var trimmed = destinationName == null ? "" : destinationName.trim();
        // The -1 limit keeps trailing empty segments, so "a.b." gives three parts with a blank
        // table and fails below instead of being read as "a.b".
        var parts = StringUtils.hasText(trimmed) ? trimmed.split("\\.", -1) : new String[]{};

        // Missing leading segments come from properties: "s.t" becomes catalog property + ".s.t".
        final String[] segments = switch (parts.length) {
            case 0 -> new String[]{props.getCatalog(), props.getSchema(), props.getTable()};
            case 1 -> new String[]{props.getCatalog(), props.getSchema(), parts[0]};
            case 2 -> new String[]{props.getCatalog(), parts[0], parts[1]};
            case 3 -> new String[]{parts[0], parts[1], parts[2]};
            default -> throw new IllegalArgumentException(
                    "Destination '" + destinationName
                            + "' is not a valid FQTN: expected at most 3 dot-separated segments (catalog.schema.table), got "
                            + parts.length);
        };
        var catalog = segments[0];
        var schema = segments[1];
        var table = segments[2];
        // Catches both empty segments like "a..c" and unset properties.
        if (!StringUtils.hasText(catalog)) {
            throw new IllegalArgumentException(
                    "Cannot compose FQTN: 'catalog' segment is missing. Provide it via the destination name or producer property 'catalog'.");
        }
        if (!StringUtils.hasText(schema)) {
            throw new IllegalArgumentException(
                    "Cannot compose FQTN: 'schema' segment is missing. Provide it via the destination name or producer property 'schema'.");
        }
        if (!StringUtils.hasText(table)) {
            throw new IllegalArgumentException(
                    "Cannot compose FQTN: 'table' segment is missing. Provide it via the destination name or producer property 'table'.");
        }

        return catalog + "." + schema + "." + table;
    }

    /**
     * Returns true if the given name has text and exactly three dot-separated segments,
     * e.g. {@code "catalog.schema.table"}.
     */
    public static boolean validFqtn(String fqtn) {
        // Counts segments only; "a..c" has three parts and passes even though a segment is empty.
        return StringUtils.hasText(fqtn) && fqtn.split("\\.", -1).length == 3;
    }
}
