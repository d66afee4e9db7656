/*
 * Writes a GetMetaDataModelResult message: the result element in the service-model namespace holds
 * one model part, typed with the object-model qualified name of MetaDataModel. Inside the part
 * sits an element in the object-model namespace, named by the simple class name of MetaDataModel.
 * The parent writer serialises the operation's model into that element.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.object.MetaDataModel;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetMetaDataModelResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GetMetaDataModelResultOperationWriter extends AbstractObjectWriter<GetMetaDataModelResultOperation> {
    public GetMetaDataModelResultOperationWriter() {
        super(GetMetaDataModelResultOperation.class);
    }
    @Override
    public void write(GetMetaDataModelResultOperation object, Node anchor) {
        Objects.requireNonNull(object);

        Element root = append(OperationsTypes.GetMetaDataModelResult.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);

        Element part = append("part", root, OPDMNamespaces.OPDE_SERVICE_MODEL);
        part.setAttribute("name", "model");
        part.setAttribute("type", OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(MetaDataModel.class));
        // Using getSimpleName ties the tag to the Java class name, so renaming MetaDataModel
        // changes the emitted element.
        Element modelElement = append(MetaDataModel.class.getSimpleName(), part, OPDMNamespaces.OPDM_OBJECT_MODEL);
        this.parent.write(object.model, modelElement);
    }
}
