/*
 * Binds the databricks prefix, e.g. --databricks.url and --databricks.serverEndpoint, to a mutable
 * bean of four strings with no defaults, so a setting that is not given stays null.
 */
package com.jalverex.microintegration.io.dbzerobus.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Connection settings of the Databricks Zerobus binder: the workspace that issues tokens, the
 * Zerobus server endpoint, and the service principal's credentials.
 */
@ConfigurationProperties("databricks")
public class DbzerobusBinderProperties {

    /**
     * HTTP address of the workspace; the tests point it at the server's httpPort.
     */
    private String url;

    /**
     * Address of the Zerobus server; the tests point it at the server's grpcPort.
     */
    private String serverEndpoint;

    /**
     * Client id and secret are checked by the server, which is started with the same pair in the
     * tests.
     */
    private String clientId;

    private String clientSecret;

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getServerEndpoint() {
        return serverEndpoint;
    }

    public void setServerEndpoint(final String serverEndpoint) {
        this.serverEndpoint = serverEndpoint;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(final String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
