/*
 * Writes a query result under the anchor. It creates a root element named after the QueryResult
 * operation type, then a name part with the operation's name. After that comes one result part per
 * item the operation iterates over, each typed with the OPDE qualified name of MetaData.
 * parent.write writes each item, and profile metadata is first wrapped in an extra element.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDM_OBJECT_MODEL;

import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.ProfileMetaData;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.QueryResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class QueryResultOperationWriter extends AbstractObjectWriter<QueryResultOperation> {

    public QueryResultOperationWriter() {
        super(QueryResultOperation.class);
    }

    @Override
    public void write(QueryResultOperation operation, Node anchor) {
        // As in the query writer, the anchor is expected to be the Document, and this is checked
        // only when assertions are enabled.
        assert (anchor instanceof Document);

        Element root = append(OperationsTypes.QueryResult.name(), anchor, OPDE_SERVICE_MODEL);

        Element name = append("part", operation.name, root, OPDE_SERVICE_MODEL);
        name.setAttribute("name", "name");

        // Results keep the operation's iteration order. With no results, only the root and the
        // name part are written.
        operation.forEach((result) -> {
            Element part = append("part", root, OPDE_SERVICE_MODEL);
            part.setAttribute("name", "result");
            part.setAttribute("type", OPDE_OBJECT_MODEL.qualifiedName(MetaData.class));

            // Profile metadata has no element of its own: it goes into the Profile element that the
            // reader expects.
            parent.write(result, result instanceof ProfileMetaData ? append("Profile", part, OPDM_OBJECT_MODEL) : part);

        });
    }
}
