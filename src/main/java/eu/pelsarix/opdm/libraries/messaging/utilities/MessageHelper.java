package eu.pelsarix.opdm.libraries.messaging.utilities;

import eu.pelsarix.opdm.interfaces.model.service.OPDMMessage;
import eu.pelsarix.opdm.interfaces.model.service.Operation;

/**
 * Builds OPDM messages.
 */
public final class MessageHelper {

    private MessageHelper() {
    }

    /**
     * The response to a request: the same conversation and origin, the result's operation type, the result as content.
     */
    public static OPDMMessage<Operation> makeOPDMResponseMessage(Operation result, OPDMMessage<Operation> request) {
        return request.apply(OPDMMessage.Context.class, (c, op) -> new OPDMMessage<Operation>(
                new OPDMMessage.Context(c.conversationId, result.operationType, c.origin), result)).assertPresent();
    }
}
