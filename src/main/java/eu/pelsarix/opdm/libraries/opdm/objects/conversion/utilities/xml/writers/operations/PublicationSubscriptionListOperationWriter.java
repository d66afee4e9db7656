/*
 * Writes a publication subscription list message as a root element in the service-model namespace,
 * named by the PublicationsSubscriptionList constant, with one part named listType. The part
 * carries the operation's type value. A null operation or anchor is rejected before anything is
 * appended.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublicationSubscriptionList;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PublicationSubscriptionListOperationWriter extends AbstractObjectWriter<PublicationSubscriptionList> {
    public PublicationSubscriptionListOperationWriter() {
        super(PublicationSubscriptionList.class);
    }
    @Override
    public void write(PublicationSubscriptionList operation, Node anchor) {
        Objects.requireNonNull(operation);
        Objects.requireNonNull(anchor);

        Element root = append(OperationsTypes.PublicationsSubscriptionList.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);
        // The setAttribute call applies to the part element returned by append, not to the root.
        append("part", operation.type, root, OPDMNamespaces.OPDE_SERVICE_MODEL).setAttribute("name","listType");

    }
}
