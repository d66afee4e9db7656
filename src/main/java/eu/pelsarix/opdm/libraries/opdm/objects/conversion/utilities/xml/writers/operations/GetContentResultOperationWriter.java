/*
 * Writes a GetContentResult message: a GetContentResult element in the service-model namespace
 * with one content part per data set the operation iterates over. Each part is typed with the
 * object-model qualified name of DataSet. The parent writer writes the data set directly into the
 * part, with no extra wrapper element.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetContentResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GetContentResultOperationWriter extends AbstractObjectWriter<GetContentResultOperation> {
    public GetContentResultOperationWriter() {
        super(GetContentResultOperation.class);
    }
    @Override
    public void write(GetContentResultOperation operation, Node anchor) {
        Element root = append(OperationsTypes.GetContentResult.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);
        // one content part per data set

        operation.forEach(dataSet -> {
            Element part = append("part", root, OPDMNamespaces.OPDE_SERVICE_MODEL);
            part.setAttribute("name", "content");
            part.setAttribute("type", OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(DataSet.class));
            this.parent.write(dataSet, part);
        });
    }
}
