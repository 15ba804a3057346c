/*
 * Describes the per-binding settings for a dbzerobus producer. Two hidden, read-only defaults fix
 * the binder and destination, and three required fields name the target table as
 * catalog.schema.table. Every property path contains the {{core.bindingId}} placeholder, which is
 * filled in per binding, so one binding's values do not collide with another's.
 */
package com.jalverex.connector.dbzerobus.jsonschema.model.config;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaVisibility;
import com.jalverex.connector.core.jsonschema.annotation.support.RootConfigSchema;

import io.swagger.v3.oas.annotations.media.Schema;

@RootConfigSchema
@JsonPropertyOrder({ "binder", "destination", "catalog", "schema", "table" })
@Schema(title = "Dbzerobus Producer Binding")
public interface VendorBindingProducerSchema {

    // The binder is read-only and limited to the single allowed value "dbzerobus", so users cannot
    // pick another binder for this binding.
    @Schema(
            title = "Binder",
            requiredMode = Schema.RequiredMode.REQUIRED,
            accessMode = Schema.AccessMode.READ_ONLY,
            allowableValues = "dbzerobus"
    )
    @SolacePropertySchema(
            configurationProperty = "spring.cloud.stream.bindings.{{core.bindingId}}.binder",
            visibility = SolaceSchemaVisibility.HIDDEN
    )
    default String getBinder() {
        return "dbzerobus";
    }

    // The destination is not required and is hidden, because the target comes from the catalog,
    // schema and table fields rather than from this value.
    @Schema(
            title = "Destination",
            requiredMode = Schema.RequiredMode.NOT_REQUIRED,
            accessMode = Schema.AccessMode.READ_ONLY
    )
    @SolacePropertySchema(
            configurationProperty = "spring.cloud.stream.bindings.{{core.bindingId}}.destination",
            visibility = SolaceSchemaVisibility.HIDDEN
    )
    default String getDestination() {
        // Returns a single-space string; it does not name the target.
        return " ";
    }

    // The next three fields use the dbzerobus-specific binding namespace, not the generic
    // spring.cloud.stream.bindings one that binder and destination use.
    @Schema(
            title = "Catalog",
            description = "Unity Catalog name (first segment of the fully-qualified table name: catalog.schema.table).",
            requiredMode = Schema.RequiredMode.REQUIRED
    )
    @SolacePropertySchema(
            configurationProperty = "spring.cloud.stream.dbzerobus.bindings.{{core.bindingId}}.producer.catalog"
    )
    String getCatalog();

    @Schema(
            title = "Schema",
            description = "Schema within the catalog (second segment of the fully-qualified table name: catalog.schema.table).",
            requiredMode = Schema.RequiredMode.REQUIRED
    )
    @SolacePropertySchema(
            configurationProperty = "spring.cloud.stream.dbzerobus.bindings.{{core.bindingId}}.producer.schema"
    )
    String getSchema();

    // For example, catalog "main", schema "sales" and table "orders" together name the table
    // main.sales.orders.
    @Schema(
            title = "Table",
            description = "Target Delta table name (third segment of the fully-qualified table name: catalog.schema.table).",
            requiredMode = Schema.RequiredMode.REQUIRED
    )
    @SolacePropertySchema(
            configurationProperty = "spring.cloud.stream.dbzerobus.bindings.{{core.bindingId}}.producer.table"
    )
    String getTable();
}
