/*
 * A PublicationsSubscriptionListResult reply carrying one PublicationsList, held in a public final
 * field and sent as a single "publication-list" part.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.PublicationsList;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.HashSet;

@Model
public class PublicationSubscriptionListResult extends Operation {

    public final PublicationsList publications;

    public PublicationSubscriptionListResult(PublicationsList publications) {
        super(OperationsTypes.PublicationsSubscriptionListResult, asParts(publications));
        this.publications = publications;
    }

    private static Collection<Operation.Part> asParts(PublicationsList publications) {
        // A one-element HashSet; the part name uses a hyphen, unlike the camel-case part names of
        // the other operations here.
        Collection<Operation.Part> ps = new HashSet<>();
        ps.add(new Operation.Part("publication-list", PublicationsList.class.getName(), publications));
        return ps;
    }

}
