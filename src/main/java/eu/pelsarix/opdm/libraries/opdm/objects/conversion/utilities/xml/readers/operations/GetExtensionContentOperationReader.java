/*
 * Reads a GetExtensionContent request, which names one extension by its ShortMetaData. The part
 * named identifier, whose type is the ShortMetaData qualified name, is required. The child of that
 * part returned by XmlHelper.getFirstChild is read through parent.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetExtensionContentOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

public class GetExtensionContentOperationReader extends AbstractObjectReader<GetExtensionContentOperation> {

    public GetExtensionContentOperationReader() {
        super(GetExtensionContentOperation.class);
    }

    @Override
    public GetExtensionContentOperation read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.GetExtensionContent);
        Optional<Element> identifierPart = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::identifierFilter, anchor);
        // A missing part raises a plain RuntimeException here. The ExtensionNotification and
        // GetExtensionContentResult readers throw NoSuchElementException instead, so a catch
        // written for those does not catch this.
        Element identifierElement = identifierPart.orElseThrow(() -> new RuntimeException("The part 'identifier' must be present"));
        // Only the child that XmlHelper.getFirstChild returns is read; further children of the
        // part are ignored.
        ShortMetaData shortMetaData = parent.read(XmlHelper.getFirstChild(identifierElement), ShortMetaData.class);
        return new GetExtensionContentOperation(shortMetaData);
    }

    private boolean identifierFilter(Element e) {
        String qName = OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(ShortMetaData.class);
        return "identifier".equals(e.getAttribute("name")) &&
                e.getAttribute("type").equals(qName);
    }
}
