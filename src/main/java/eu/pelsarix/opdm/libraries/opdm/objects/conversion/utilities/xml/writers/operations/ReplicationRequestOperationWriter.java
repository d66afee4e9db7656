/*
 * Writes a replication request under the anchor. It creates a root element named after the
 * ReplicationRequest operation type and a requestId part with the request identifier as text. It
 * then adds a query part whose content parent.write produces from the operation's query.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;
import static java.util.Objects.requireNonNull;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.ReplicationRequestOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ReplicationRequestOperationWriter extends AbstractObjectWriter<ReplicationRequestOperation> {

    public ReplicationRequestOperationWriter() {
        super(ReplicationRequestOperation.class);
    }

    @Override
    public void write(ReplicationRequestOperation operation, Node anchor) {
        // Nulls are rejected before anything is appended. The Document check that follows runs
        // only when assertions are enabled.
        requireNonNull(operation);
        requireNonNull(anchor);
        assert (anchor instanceof Document);

        Element root = append(OperationsTypes.ReplicationRequest.name(), anchor, OPDE_SERVICE_MODEL);

        Element idElement = append("part", root, OPDE_SERVICE_MODEL);
        idElement.setAttribute("name", "requestId");
        idElement.setTextContent(operation.requestId);

        Element queryElement = append("part", root, OPDE_SERVICE_MODEL);
        queryElement.setAttribute("name", "query");
        // Here the type is the fixed string opde:MetaDataPattern, while the other writers derive
        // it with OPDE_OBJECT_MODEL.qualifiedName.
        queryElement.setAttribute("type", "opde:MetaDataPattern");

        parent.write(operation.query, queryElement);
    }

}
