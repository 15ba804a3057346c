/*
 * Describes the binder-level connection settings for the Databricks target: the workspace URL, the
 * Zerobus gRPC endpoint and an OAuth 2.0 client ID and secret. All four are required, and each
 * maps to a configuration property under the "databricks." prefix. JsonPropertyOrder fixes the
 * order in which they appear in the generated schema, and the root annotation uses SINGLETON
 * repeatability.
 */
package com.jalverex.connector.dbzerobus.jsonschema.model.config;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaSensitivity;
import com.jalverex.connector.core.jsonschema.annotation.support.RootConfigSchema;

import io.swagger.v3.oas.annotations.media.Schema;

@RootConfigSchema(repeatability = RootConfigSchema.Repeatability.SINGLETON)
@JsonPropertyOrder({ "url", "serverEndpoint", "clientId", "clientSecret" })
@Schema(title = "Dbzerobus Binder")
public interface VendorBinderSchema {

    // The workspace URL is a separate setting from the Zerobus ingest endpoint below, so both must
    // be supplied.
    @Schema(
            title = "Databricks Workspace URL",
            description = "The URL of the Databricks workspace. AWS format: https://<id>.cloud.nortevik.com. Azure format: https://<instance>.azuredatabricks.net.",
            requiredMode = Schema.RequiredMode.REQUIRED
    )
    @SolacePropertySchema(configurationProperty = "databricks.url")
    String getUrl();

    @Schema(
            title = "Zerobus Server Endpoint",
            description = "The Databricks Zerobus gRPC server endpoint. AWS format: https://<workspace-id>.zerobus.<region>.cloud.nortevik.com. Azure format: https://<workspace-id>.zerobus.<region>.azuredatabricks.net. (Check Zerobus Ingest availability in your region on: https://docs.nortevik.com/aws/en/resources/feature-region-support#ingestion)",
            requiredMode = Schema.RequiredMode.REQUIRED
    )
    @SolacePropertySchema(configurationProperty = "databricks.serverEndpoint")
    String getServerEndpoint();

    // The client ID and secret below form a single credential pair for one service principal.
    @Schema(
            title = "Client ID",
            description = "OAuth 2.0 service principal client ID used to authenticate with Databricks.",
            requiredMode = Schema.RequiredMode.REQUIRED
    )
    @SolacePropertySchema(configurationProperty = "databricks.clientId")
    String getClientId();

    // This is the only property marked with SECRET sensitivity; the other three carry no
    // sensitivity setting.
    @Schema(
            title = "Client Secret",
            description = "OAuth 2.0 service principal client secret used to authenticate with Databricks.",
            requiredMode = Schema.RequiredMode.REQUIRED
    )
    @SolacePropertySchema(
            configurationProperty = "databricks.clientSecret",
            sensitivity = SolaceSchemaSensitivity.SECRET
    )
    String getClientSecret();
}
