/*
 * Writes a replication acknowledgement under the anchor as a root element named after the
 * ReplicationAcknowledge operation type. It has three parts in fixed order: requestId, mode and
 * data. Nothing is handed to parent.write; every value is set directly as text or as an attribute.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.ReplicationAcknowledgeOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ReplicationAcknowledgeOperationWriter extends AbstractObjectWriter<ReplicationAcknowledgeOperation> {

    public ReplicationAcknowledgeOperationWriter() {
        super(ReplicationAcknowledgeOperation.class);
    }

    @Override
    public void write(ReplicationAcknowledgeOperation operation, Node anchor) {
        Element root = append(OperationsTypes.ReplicationAcknowledge.name(), anchor, OPDE_SERVICE_MODEL);

        Element requestId = append("part", root, OPDE_SERVICE_MODEL);
        requestId.setAttribute("name", "requestId");
        requestId.setTextContent(operation.requestId);

        Element mode = append("part", root, OPDE_SERVICE_MODEL);
        mode.setAttribute("name", "mode");
        // The mode is written as its enum constant's name.
        mode.setTextContent(operation.mode.name());

        Element data = append("part", root, OPDE_SERVICE_MODEL);
        data.setAttribute("name", "data");
        // The data part gets a uri attribute, set through the service namespace, that holds only
        // data's getName() value. Its text holds the absolute path, so both forms of the reference
        // are carried together.
        OPDE_SERVICE_MODEL.setAttribute("uri", operation.data.getName(), data);
        data.setTextContent(operation.data.getAbsolutePath());

    }
}
