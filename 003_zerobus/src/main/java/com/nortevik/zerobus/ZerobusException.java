package com.nortevik.zerobus;

/**
 * Raised when a Zerobus stream refuses an operation: it is closed, failed, or could not be reached.
 */
public class ZerobusException extends Exception {

    /**
     * Only a message is kept, so an underlying error survives only as text.
     */
    public ZerobusException(String message) {
        super(message);
    }
}
