/*
 * Reads a GetContent request from the part elements named identifier whose type equals
 * OPDE_OBJECT_MODEL.qualifiedName of ShortMetaData. For each such part, the child that
 * XmlHelper.getFirstChild returns is read through parent as ShortMetaData, and together these form
 * the request.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetContentRequestOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

public class GetContentRequestOperationReader extends AbstractObjectReader<GetContentRequestOperation> {

    public GetContentRequestOperationReader() {
        super(GetContentRequestOperation.class);
    }

    @Override
    public final GetContentRequestOperation read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.GetContent);
        Collection<Element> parts = OPDMNamespaces.OPDE_SERVICE_MODEL.elements("part", this::getContentFilter, anchor);
        Collection<ShortMetaData> identifiers = parts.stream()
                .map(part -> parent.read(XmlHelper.getFirstChild(part), ShortMetaData.class))
                .collect(Collectors.toSet());
        return new GetContentRequestOperation(identifiers);
    }

    private boolean getContentFilter(Element e) {
        // The qualified name is recomputed on every filter call. A missing type attribute reads as
        // an empty string, so the equals call never receives null from getAttribute.
        String qName = OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(ShortMetaData.class);
        return "identifier".equals(e.getAttribute("name")) &&
                e.getAttribute("type").equals(qName);
    }
}
