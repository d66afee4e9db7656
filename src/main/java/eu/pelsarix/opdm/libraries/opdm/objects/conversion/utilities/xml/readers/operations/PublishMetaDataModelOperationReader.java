/*
 * Reads a PublishMetaDataModel operation element into a PublishMetaDataModelOperation. After the
 * operation type check, read gathers the service-model "part" children that pass filter and
 * requires exactly one of them. The parent reader then decodes that part's first child element as
 * the MetaDataModel to publish.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import static eu.pelsarix.opdm.interfaces.model.service.OperationsTypes.PublishMetaDataModel;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;

import eu.pelsarix.opdm.interfaces.model.object.MetaDataModel;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublishMetaDataModelOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Collection;
import java.util.Objects;

import org.w3c.dom.Element;

public class PublishMetaDataModelOperationReader extends AbstractObjectReader<PublishMetaDataModelOperation> {

    public PublishMetaDataModelOperationReader() {
        super(PublishMetaDataModelOperation.class);
    }

    @Override
    public PublishMetaDataModelOperation read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.PublishMetaDataModel);

        Collection<Element> parts = OPDE_SERVICE_MODEL.elements("part", this::filter, anchor);

        // Rejects both a missing "model" part and duplicated ones. The message names the operation
        // through the PublishMetaDataModel constant.
        if (parts.size() != 1) {
            throw new IllegalStateException("Invalid " + PublishMetaDataModel + " operation");
        }

        Element part = parts.iterator().next();

        // The part wraps the payload, so the model element is its first child, not the part
        // itself.
        MetaDataModel model = parent.read(XmlHelper.getFirstChild(part), MetaDataModel.class);

        return new PublishMetaDataModelOperation(model);

    }

    private boolean filter(Element e) {
        String qName = OPDE_OBJECT_MODEL.qualifiedName(MetaDataModel.class);
        // A part matches only with the name "model" and a type equal to the object-model qualified
        // name of MetaDataModel.
        return "model".equals(e.getAttribute("name"))
            && e.getAttribute("type").equals(qName);
    }
}
