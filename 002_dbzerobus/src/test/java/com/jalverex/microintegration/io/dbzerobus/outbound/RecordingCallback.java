package com.jalverex.microintegration.io.dbzerobus.outbound;

import com.jalverex.connector.core.io.outbound.PublishAcknowledgmentCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records each settlement of a batch, in order, as "success" or "failure".
 */
class RecordingCallback implements PublishAcknowledgmentCallback {

    /**
     * Settlements may come from another thread than the one asserting.
     */
    final List<String> outcomes = new CopyOnWriteArrayList<>();

    @Override
    public void onPublishSuccess() {
        outcomes.add("success");
    }

    @Override
    public void onPublishFailure(Exception cause) {
        // The cause is not kept; only the order of outcomes is recorded.
        outcomes.add("failure");
    }
}
