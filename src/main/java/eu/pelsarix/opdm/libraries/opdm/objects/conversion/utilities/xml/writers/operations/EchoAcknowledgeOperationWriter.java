/*
 * Writes an EchoAcknowledge operation to XML as a single empty element in the service-model
 * namespace. The element is named after the OperationsTypes enum constant. The operation's fields
 * are never read, so nothing else is emitted.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.EchoAcknowledgeOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import java.util.Objects;

import org.w3c.dom.Node;

public class EchoAcknowledgeOperationWriter extends AbstractObjectWriter<EchoAcknowledgeOperation> {
    public EchoAcknowledgeOperationWriter() {
        super(EchoAcknowledgeOperation.class);
    }

    @Override
    public void write(EchoAcknowledgeOperation object, Node anchor) {
        // A null operation throws here, before any node is appended, so the anchor is left
        // untouched.
        Objects.requireNonNull(object);

        append(OperationsTypes.EchoAcknowledge.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);
    }
}
