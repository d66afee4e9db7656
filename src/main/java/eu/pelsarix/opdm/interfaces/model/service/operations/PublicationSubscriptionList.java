/*
 * A PublicationsSubscriptionList request asking for the list of one PublicationListType. The type
 * is kept in a public final field and sent as a single "listType" part.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.PublicationListType;

import java.util.Collection;
import java.util.HashSet;

@Model
public class PublicationSubscriptionList extends Operation {

    public final PublicationListType type;

    public PublicationSubscriptionList(PublicationListType type) {
        super(OperationsTypes.PublicationsSubscriptionList, asParts(type));
        this.type = type;
    }

    private static Collection<Operation.Part> asParts(PublicationListType type) {
        Collection<Operation.Part> parts = new HashSet<>();
        // The part declares String as its type, while its value is the PublicationListType object
        // itself.
        parts.add(new Operation.Part("listType", String.class.getName(), type));
        return parts;
    }

}
