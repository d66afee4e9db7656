/*
 * Serializes a subscription-list result into DOM elements under the given anchor node. The output
 * has three levels: a root element named after the PublicationsSubscriptionListResult operation
 * type, a single publication-list part holding a PublicationsList element, and one Publication
 * element per entry. write builds the wrapper through writePublicationListPart, then calls
 * writePublication for each publication, so every publication is appended to the one list element
 * that the helper returns.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDM_OBJECT_MODEL;
import static java.util.Objects.requireNonNull;

import eu.pelsarix.opdm.interfaces.model.object.Publication;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublicationSubscriptionListResult;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PublicationSubscriptionListResultOperationWriter
        extends AbstractObjectWriter<PublicationSubscriptionListResult> {

    public PublicationSubscriptionListResultOperationWriter() {
        super(PublicationSubscriptionListResult.class);
    }

    @Override
    public void write(PublicationSubscriptionListResult operation, Node anchor) {
        // Both arguments are checked before anything is appended, so a null throws
        // NullPointerException and leaves the anchor untouched.
        requireNonNull(operation); requireNonNull(anchor);

        Element root = append(OperationsTypes.PublicationsSubscriptionListResult.name(), anchor, OPDE_SERVICE_MODEL);

        Element publicationsList = writePublicationListPart(root);
        // Publications follow the collection's iteration order. An empty collection still leaves
        // an empty PublicationsList in place.
        operation.publications.forEach(publication -> writePublication(publicationsList, publication));
    }

    private Element writePublicationListPart(Element root) {
        Element publicationList = append("part", root, OPDE_SERVICE_MODEL);
        publicationList.setAttribute("name", "publication-list");
        publicationList.setAttribute("type", "opdm:PublicationsList");
        // Returns the inner PublicationsList rather than the part, so Publication entries sit one
        // level below the part.
        return append("PublicationsList", publicationList, OPDM_OBJECT_MODEL);
    }

    private void writePublication(Element publicationsList, Publication publication) {
        Element publicationElement = append("Publication", publicationsList, OPDM_OBJECT_MODEL);
        // Each field goes into a v attribute on its own child element, in the OPDE object
        // namespace, even though the Publication element is in the OPDM one.
        append("publicationID", publicationElement, OPDE_OBJECT_MODEL).setAttribute("v", publication.publicationID);
        append("messageType", publicationElement, OPDE_OBJECT_MODEL).setAttribute("v", publication.messageType);
        append("publishingParty", publicationElement, OPDE_OBJECT_MODEL).setAttribute("v", publication.publishingParty);
        append("publishingToolbox", publicationElement, OPDE_OBJECT_MODEL).setAttribute("v", publication.publishingToolbox);
    }
}
