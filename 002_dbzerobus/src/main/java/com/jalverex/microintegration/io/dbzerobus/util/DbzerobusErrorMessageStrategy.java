/*
 * Builds ErrorMessages from a throwable, attaching the input message when the attributes hold one.
 */
package com.jalverex.microintegration.io.dbzerobus.util;

import org.springframework.core.AttributeAccessor;
import org.springframework.integration.support.ErrorMessageStrategy;
import org.springframework.integration.support.ErrorMessageUtils;
import org.springframework.messaging.Message;
import org.springframework.messaging.support.ErrorMessage;

/**
 * Builds error messages that carry the failed message, when there is one.
 */
public class DbzerobusErrorMessageStrategy implements ErrorMessageStrategy {

    @Override
    public ErrorMessage buildErrorMessage(Throwable throwable, AttributeAccessor attributes) {
        // Null attributes are allowed and mean no failed message is known.
        var failed = attributes == null ? null : attributes.getAttribute(ErrorMessageUtils.INPUT_MESSAGE_CONTEXT_KEY);
        // A value under the input-message key that is not a Message is dropped, giving an
        // ErrorMessage with the throwable only.
        return failed instanceof Message<?> inputMessage
                ? new ErrorMessage(throwable, inputMessage)
                : new ErrorMessage(throwable);
    }
}
