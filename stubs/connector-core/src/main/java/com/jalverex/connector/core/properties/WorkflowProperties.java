/*
 * Stand-in for the connector core framework (only the members that the project's files use).
 */
package com.jalverex.connector.core.properties;

import org.springframework.util.MimeType;

/**
 * One workflow's settings, bound from {@code solace.connector.workflows.<id>}.
 */
public class WorkflowProperties {
    private boolean enabled;
    private Transform transform = new Transform();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public Transform getTransform() {
        return transform;
    }

    public void setTransform(final Transform transform) {
        this.transform = transform;
    }

    public static class Transform {
        private TargetPayload targetPayload = new TargetPayload();

        public TargetPayload getTargetPayload() {
            return targetPayload;
        }

        public void setTargetPayload(final TargetPayload targetPayload) {
            this.targetPayload = targetPayload;
        }
    }

    public static class TargetPayload {
        private MimeType contentType;

        public MimeType getContentType() {
            return contentType;
        }

        public void setContentType(final MimeType contentType) {
            this.contentType = contentType;
        }
    }
}
