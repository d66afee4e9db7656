/*
 * Reads a GetExtensionContentResult from the part named extension. The child of that part returned
 * by XmlHelper.getFirstChild is read through parent as an Extension, which becomes the operation's
 * single payload. The part is required, and its absence throws NoSuchElementException.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.object.Extension;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetExtensionContentResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

public class GetExtensionContentResultOperationReader extends AbstractObjectReader<GetExtensionContentResultOperation> {

    public GetExtensionContentResultOperationReader() {
        super(GetExtensionContentResultOperation.class);
    }

    @Override
    public GetExtensionContentResultOperation read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.GetExtensionContentResult);

        Optional<Element> extensionPart = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::extensionFilter, anchor);
        Element metadata = extensionPart.orElseThrow(() -> new NoSuchElementException("The part 'extension' must be present."));
        Extension extension = parent.read(XmlHelper.getFirstChild(metadata), Extension.class);

        return new GetExtensionContentResultOperation(extension);
    }

    private boolean extensionFilter(Element e) {
        // The type is compared with the literal opde:DataSet, so the prefix itself must be opde. A
        // part that declares the same namespace under another prefix does not match.
        return "extension".equals(e.getAttribute("name")) &&
                "opde:DataSet".equals(e.getAttribute("type"));
    }
}
