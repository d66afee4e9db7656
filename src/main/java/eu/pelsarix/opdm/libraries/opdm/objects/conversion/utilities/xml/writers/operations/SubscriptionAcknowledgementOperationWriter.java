/*
 * Writes a subscription acknowledgement under the anchor. It creates a root element named after
 * the PublicationSubscriptionAcknowledge operation type, then a subscriptionID part. It then adds
 * a status part holding a Status element with status and details children. write is final, so
 * subclasses cannot alter this structure.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDM_OBJECT_MODEL;

import eu.pelsarix.opdm.interfaces.model.object.SubscriptionStatus;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.SubscriptionAcknowledgeOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SubscriptionAcknowledgementOperationWriter extends AbstractObjectWriter<SubscriptionAcknowledgeOperation> {

    public SubscriptionAcknowledgementOperationWriter() {
        super(SubscriptionAcknowledgeOperation.class);
    }

    @Override
    public final void write(SubscriptionAcknowledgeOperation operation, Node anchor) {
        Element root = append(OperationsTypes.PublicationSubscriptionAcknowledge.name(), anchor, OPDE_SERVICE_MODEL);

        // The four-argument append takes the ID as the part's text when the part is created,
        // instead of a later setTextContent call.
        Element subscriptionIdPart = append("part", operation.subscriptionID, root, OPDE_SERVICE_MODEL);
        subscriptionIdPart.setAttribute("name", "subscriptionID");

        Element statusPart = append("part", root, OPDE_SERVICE_MODEL);
        statusPart.setAttribute("name", "status");
        statusPart.setAttribute("type", "opde:SubscriptionStatus");

        // The Status wrapper is in the OPDM object namespace, while its status and details
        // children use the OPDE object namespace.
        Element statusElement = append("Status", statusPart, OPDM_OBJECT_MODEL);
        SubscriptionStatus status = operation.status;
        append("status", status.status, statusElement, OPDE_OBJECT_MODEL);

        // All details are joined into one comma-separated string. For example, an array holding
        // "a" and "b" is written as "a, b", and an empty array joins to an empty string.
        String details = Arrays.stream(status.details).map(String::toString).collect(Collectors.joining(", "));
        append("details", details, statusElement, OPDE_OBJECT_MODEL);
    }

}
