/*
 * Writes a publish-metadata-model request under the anchor. It creates a root element named after
 * the PublishMetaDataModel operation type and a single model part typed with the OPDE qualified
 * name of MetaDataModel. Inside the part goes an element named by MetaDataModel's simple class
 * name, and parent.write fills it with the model.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDM_OBJECT_MODEL;
import static java.util.Objects.requireNonNull;

import eu.pelsarix.opdm.interfaces.model.object.MetaDataModel;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublishMetaDataModelOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PublishMetaDataModelOperationWriter extends AbstractObjectWriter<PublishMetaDataModelOperation> {

    public PublishMetaDataModelOperationWriter() {
        super(PublishMetaDataModelOperation.class);
    }

    @Override
    public void write(PublishMetaDataModelOperation operation, Node anchor) {
        // Only the operation is checked; a null operation fails here before any element is
        // appended.
        requireNonNull(operation);
        Element root = append(OperationsTypes.PublishMetaDataModel.name(), anchor, OPDE_SERVICE_MODEL);

        Element part = append("part", root, OPDE_SERVICE_MODEL);
        part.setAttribute("name", "model");
        part.setAttribute("type", OPDE_OBJECT_MODEL.qualifiedName(MetaDataModel.class));

        // The wrapper element is created here, so parent.write receives this wrapper and not the
        // part itself.
        Element modelElement = append(MetaDataModel.class.getSimpleName(), part, OPDM_OBJECT_MODEL);
        parent.write(operation.model, modelElement);
    }
}
