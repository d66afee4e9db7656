/*
 * Describes cancelling a subscription as a PublicationSubscriptionCancel operation. Its only
 * payload is the subscription ID, kept both as a field and as a single named part.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.HashSet;

/**
 * Cancels the subscription with the given ID.
 */
public class SubscriptionCancelOperation extends Operation {

    public final String subscriptionID;

    public SubscriptionCancelOperation(String subscriptionID) {
        super(OperationsTypes.PublicationSubscriptionCancel, asParts(subscriptionID));
        this.subscriptionID = subscriptionID;
    }

    /**
     * A HashSet holding just one part; its key subscriptionID matches the part name used by the
     * subscribe and acknowledge operations.
     */
    private static Collection<Part> asParts(String subscriptionID) {
        Collection<Operation.Part> parts = new HashSet<>();
        parts.add(new Part("subscriptionID", String.class.getName(), subscriptionID));
        return parts;
    }
}
