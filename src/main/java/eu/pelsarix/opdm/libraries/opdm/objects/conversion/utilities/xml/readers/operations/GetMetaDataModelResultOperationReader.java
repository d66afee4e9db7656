/*
 * Reads a GetMetaDataModelResult operation element into a GetMetaDataModelResultOperation. First
 * read checks the operation type. It then collects the service-model "part" children that pass
 * filter and requires exactly one. That part's first child element goes to the parent reader as a
 * MetaDataModel.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import static eu.pelsarix.opdm.interfaces.model.service.OperationsTypes.GetMetaDataModelResult;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;

import eu.pelsarix.opdm.interfaces.model.object.MetaDataModel;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetMetaDataModelResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Collection;
import java.util.Objects;

import org.w3c.dom.Element;

public class GetMetaDataModelResultOperationReader extends AbstractObjectReader<GetMetaDataModelResultOperation> {

    public GetMetaDataModelResultOperationReader() {
        super(GetMetaDataModelResultOperation.class);
    }

    @Override
    public GetMetaDataModelResultOperation read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.GetMetaDataModelResult);

        Collection<Element> parts = OPDE_SERVICE_MODEL.elements("part", this::filter, anchor);

        // Zero matching parts fail here, and so do several. A message with two "model" parts is
        // rejected rather than silently using the first one.
        if (parts.size() != 1) {
            throw new IllegalStateException("Invalid " + GetMetaDataModelResult + " operation");
        }

        Element part = parts.iterator().next();

        // The part only wraps the payload. The model is its first child element, which the parent
        // decodes with the reader it picks for MetaDataModel.
        MetaDataModel model = parent.read(XmlHelper.getFirstChild(part), MetaDataModel.class);

        return new GetMetaDataModelResultOperation(model);

    }

    private boolean filter(Element e) {
        String qName = OPDE_OBJECT_MODEL.qualifiedName(MetaDataModel.class);
        // A part counts only when its name is "model" and its type equals the object-model
        // qualified name of MetaDataModel. A "model" part with any other type is ignored.
        return "model".equals(e.getAttribute("name"))
            && e.getAttribute("type").equals(qName);
    }
}
