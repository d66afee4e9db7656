/*
 * Describes the reply to a subscription as a PublicationSubscriptionAcknowledge operation, pairing
 * the subscription ID with a SubscriptionStatus. The two static factories build that status
 * through SubscriptionStatus and call the main constructor, which stores the values both as fields
 * and as named parts.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.SubscriptionStatus;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.HashSet;

/**
 * Acknowledges or unacknowledges a SubscribeOperation
 */
@Model
public class SubscriptionAcknowledgeOperation extends Operation {

    public final String subscriptionID;
    public final SubscriptionStatus status;

    public SubscriptionAcknowledgeOperation(String subscriptionID, SubscriptionStatus status) {
        super(OperationsTypes.PublicationSubscriptionAcknowledge, asParts(subscriptionID, status));
        this.subscriptionID = subscriptionID;
        this.status = status;
    }

    /**
     * Any number of detail strings, including none, are forwarded unchanged to
     * SubscriptionStatus.notSubscribed to build the negative status.
     */
    public static SubscriptionAcknowledgeOperation notSubscribed(String subscriptionID, String...details) {
        return new SubscriptionAcknowledgeOperation(subscriptionID, SubscriptionStatus.notSubscribed(details));
    }

    /**
     * Builds the positive acknowledgement from SubscriptionStatus.subscribed, which takes no
     * details.
     */
    public static SubscriptionAcknowledgeOperation subscribed(String subscriptionID) {
        return new SubscriptionAcknowledgeOperation(subscriptionID, SubscriptionStatus.subscribed());
    }

    private static Collection<Part> asParts(String subscriptionID, SubscriptionStatus status) {
        Collection<Operation.Part> parts = new HashSet<>();
        parts.add(new Part("subscriptionID", String.class.getName(), subscriptionID));
        parts.add(new Part("status", SubscriptionStatus.class.getName(), status));
        return parts;
    }
}
