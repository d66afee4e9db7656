/*
 * Writes a subscription cancellation under the anchor. It creates a root element named after the
 * PublicationSubscriptionCancel operation type, holding one subscriptionID part whose text is the
 * subscription identifier. write is final, so subclasses cannot add or change parts.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.SubscriptionCancelOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SubscriptionCancelOperationWriter extends AbstractObjectWriter<SubscriptionCancelOperation> {

    public SubscriptionCancelOperationWriter() {
        super(SubscriptionCancelOperation.class);
    }

    @Override
    public final void write(SubscriptionCancelOperation operation, Node anchor) {
        Element root = append(OperationsTypes.PublicationSubscriptionCancel.name(), anchor, OPDE_SERVICE_MODEL);

        // The ID is passed to append as the part's text, and the part is then labelled with its
        // name attribute.
        Element subscriptionIdPart = append("part", operation.subscriptionID, root, OPDE_SERVICE_MODEL);
        subscriptionIdPart.setAttribute("name", "subscriptionID");
    }

}
