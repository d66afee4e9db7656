/*
 * Writes a query request under the anchor. It creates a root element named after the Query
 * operation type and a name part carrying the operation's name as text. It then adds a query part
 * typed with the OPDE qualified name of MetaDataPattern, into which parent.write puts the pattern.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;

import eu.pelsarix.opdm.interfaces.model.pattern.MetaDataPattern;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.QueryRequestOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class QueryOperationWriter extends AbstractObjectWriter<QueryRequestOperation> {

    public QueryOperationWriter() {
        super(QueryRequestOperation.class);
    }

    @Override
    public void write(QueryRequestOperation operation, Node anchor) {
        // This runs only when assertions are enabled with -ea. The anchor is expected to be the
        // Document itself, so the Query element is appended directly to the document.
        assert(anchor instanceof Document);

        Element root = append(OperationsTypes.Query.name(), anchor, OPDE_SERVICE_MODEL);

        Element name = append("part", operation.name, root, OPDE_SERVICE_MODEL);
        name.setAttribute("name", "name");

        Element part = append("part", root, OPDE_SERVICE_MODEL);
        part.setAttribute("name", "query");
        part.setAttribute("type", OPDE_OBJECT_MODEL.qualifiedName(MetaDataPattern.class));
        parent.write(operation.query, part);
    }

}
