/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.io.outbound;

/**
 * Settles the input batch of a published message: success acknowledges it, failure requeues it.
 */
public interface PublishAcknowledgmentCallback {

    void onPublishSuccess();

    void onPublishFailure(Exception cause);
}
