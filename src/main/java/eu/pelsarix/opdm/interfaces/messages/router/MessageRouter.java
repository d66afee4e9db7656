package eu.pelsarix.opdm.interfaces.messages.router;

import eu.pelsarix.opdm.interfaces.model.service.OPDMMessage;
import eu.pelsarix.opdm.interfaces.model.service.Operation;

/**
 * The platform's message router: delivers OPDM messages to whoever handles them.
 */
public interface MessageRouter {

    /**
     * Hands the message on for delivery; the caller waits for no answer.
     */
    void submitASync(OPDMMessage<Operation> message);
}
