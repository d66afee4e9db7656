/*
 * Writes a PublicationRequest message: a PublicationRequest element in the service-model namespace
 * with a single dataset part, typed with the object-model qualified name of DataSet. The parent
 * writer writes the operation's data set directly into that part. This is the same layout as each
 * content part of a GetContent result.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublicationRequestOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PublicationRequestOperationWriter extends AbstractObjectWriter<PublicationRequestOperation> {
    public PublicationRequestOperationWriter() {
        super(PublicationRequestOperation.class);
    }

    @Override
    public void write(PublicationRequestOperation object, Node anchor) {
        Element root = append(OperationsTypes.PublicationRequest.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);
        Element part = append("part", root, OPDMNamespaces.OPDE_SERVICE_MODEL);
        part.setAttribute("name", "dataset");
        part.setAttribute("type", OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(DataSet.class));
        // No wrapper element sits between the part and what the parent writer emits.
        this.parent.write(object.dataSet, part);
    }
}
