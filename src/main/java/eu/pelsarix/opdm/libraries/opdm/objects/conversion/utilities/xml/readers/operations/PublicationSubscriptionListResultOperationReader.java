/*
 * Reads a PublicationsSubscriptionListResult operation element into a
 * PublicationSubscriptionListResult. read creates an empty PublicationsList. readPublicationList
 * walks from the "publication-list" part to its PublicationsList element and returns the
 * Publication elements inside it. readPublication turns each of these into a Publication added to
 * that shared list. Container elements are looked up in the OPDM object-model namespace, while the
 * publication fields come from the OPDE object-model namespace.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDM_OBJECT_MODEL;

import eu.pelsarix.opdm.interfaces.model.object.Publication;
import eu.pelsarix.opdm.interfaces.model.object.PublicationsList;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublicationSubscriptionListResult;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;

import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.w3c.dom.Element;

public class PublicationSubscriptionListResultOperationReader extends AbstractObjectReader<PublicationSubscriptionListResult> {

    public PublicationSubscriptionListResultOperationReader() {
        super(PublicationSubscriptionListResult.class);
    }

    @Override
    public PublicationSubscriptionListResult read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.PublicationsSubscriptionListResult);

        // Filled as a side effect of readPublication below, so it must exist before the loop. With
        // no Publication elements the result holds an empty list.
        PublicationsList list = new PublicationsList();

        Collection<Element> publications = readPublicationList(anchor);
        publications.forEach(element -> readPublication(list, element));

        return new PublicationSubscriptionListResult(list);
    }

    private Collection<Element> readPublicationList(Element anchor) {
        // Without a matching part this throws NoSuchElementException before any publication is
        // read.
        Element publicationListPart = OPDE_SERVICE_MODEL.element("part", this::publicationListFilter, anchor)
                .orElseThrow(() -> new NoSuchElementException("Publication list part not found."));
        Element publicationsList = OPDM_OBJECT_MODEL.element("PublicationsList", publicationListPart);
        return OPDM_OBJECT_MODEL.elements("Publication", publicationsList);
    }

    private void readPublication(PublicationsList publicationsList, Element element) {
        // Each field is the "v" attribute of a same-named child, not the child's text. The four
        // values go to the Publication constructor in this order: id, message type, party,
        // toolbox.
        String publicationID = OPDE_OBJECT_MODEL.element("publicationID", element).getAttribute("v");
        String messageType = OPDE_OBJECT_MODEL.element("messageType", element).getAttribute("v");
        String publishingParty = OPDE_OBJECT_MODEL.element("publishingParty", element).getAttribute("v");
        String publishingToolbox = OPDE_OBJECT_MODEL.element("publishingToolbox", element).getAttribute("v");

        publicationsList.add(new Publication(publicationID, messageType, publishingParty, publishingToolbox));
    }

    private boolean publicationListFilter(Element e){
        // The type is compared to the literal "opdm:PublicationsList", so the part must use
        // exactly the opdm prefix. A different prefix bound to the same namespace would not match.
        return "publication-list".equals(e.getAttribute("name")) &&
                "opdm:PublicationsList".equals(e.getAttribute("type"));
    }
}
