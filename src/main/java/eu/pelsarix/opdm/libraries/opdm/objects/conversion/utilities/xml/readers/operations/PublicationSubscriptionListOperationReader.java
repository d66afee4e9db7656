/*
 * Reads a PublicationsSubscriptionList operation element into a PublicationSubscriptionList. read
 * finds the part named "listType" and turns its text into a PublicationListType constant.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.PublicationListType;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublicationSubscriptionList;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;

import java.util.NoSuchElementException;
import java.util.Objects;

import org.w3c.dom.Element;

public class PublicationSubscriptionListOperationReader extends AbstractObjectReader<PublicationSubscriptionList> {

    public PublicationSubscriptionListOperationReader() {
        super(PublicationSubscriptionList.class);
    }

    @Override
    public PublicationSubscriptionList read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.PublicationsSubscriptionList);

        Element part = OPDE_SERVICE_MODEL.element("part", this::namePartFilter, anchor)
                .orElseThrow(() -> new NoSuchElementException("The publication list type part not found."));

        // getTextContent joins all text below the part, so the content must be exactly a constant
        // name. Surrounding whitespace or extra child text makes valueOf throw
        // IllegalArgumentException.
        PublicationListType type = PublicationListType.valueOf(part.getTextContent());

        return new PublicationSubscriptionList(type);
    }

    private boolean namePartFilter(Element e) {
        // Only the name attribute is checked here; the part's type attribute is not compared.
        return "listType".equals(e.getAttribute("name"));
    }
}
