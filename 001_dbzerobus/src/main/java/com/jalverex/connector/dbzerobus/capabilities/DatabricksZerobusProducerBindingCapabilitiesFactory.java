/*
 * For the "dbzerobus" binder type, builds a capabilities object that pairs a producer binding's
 * name with one fixed acknowledgment mode, ASYNC_BY_CALLBACK_HEADER.
 */
package com.jalverex.connector.dbzerobus.capabilities;

import com.jalverex.connector.core.io.provider.ProducerBindingCapabilities;
import com.jalverex.connector.core.io.provider.ProducerBindingCapabilitiesFactory;

import org.springframework.cloud.stream.binder.ProducerProperties;

public class DatabricksZerobusProducerBindingCapabilitiesFactory implements ProducerBindingCapabilitiesFactory {

    @Override
    public String getBinderType() {
        // This string matches the binder type that both validators compare against and the binder
        // default in the producer binding schema.
        return "dbzerobus";
    }

    @Override
    public ProducerBindingCapabilities create(ProducerProperties properties) {
        // Only the binding name is read from the properties; every binding gets the same
        // acknowledgment mode.
        return new DatabricksZerobusProducerBindingCapabilities(properties.getBindingName(), ProducerBindingCapabilities.ProducerAckMode.ASYNC_BY_CALLBACK_HEADER);
    }

    /**
     * Immutable value holder: both fields are set once in the private constructor and are returned
     * as they are.
     */
    private static final class DatabricksZerobusProducerBindingCapabilities implements ProducerBindingCapabilities {
        private final String bindingName;
        private final ProducerAckMode ackMode;

        private DatabricksZerobusProducerBindingCapabilities(String bindingName, ProducerAckMode ackMode) {
            this.bindingName = bindingName;
            this.ackMode = ackMode;
        }

        @Override
        public String getBindingName() {
            return bindingName;
        }

        @Override
        public ProducerAckMode getAcknowledgmentMode() {
            return ackMode;
        }
    }
}
