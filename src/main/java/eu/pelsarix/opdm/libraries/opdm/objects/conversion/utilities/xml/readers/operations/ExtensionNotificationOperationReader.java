/*
 * Reads an ExtensionNotification operation from two part elements in the OPDE_SERVICE_MODEL
 * namespace. The part named metadata holds an ExtensionMetaData element, read through parent. The
 * part named action holds the action's name as text. Both parts are required, and metadata is
 * resolved first, so when both are missing the error names metadata.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.object.Action;
import eu.pelsarix.opdm.interfaces.model.object.ExtensionMetaData;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.ExtensionNotificationOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

public class ExtensionNotificationOperationReader extends AbstractObjectReader<ExtensionNotificationOperation> {

    public ExtensionNotificationOperationReader() {
        super(ExtensionNotificationOperation.class);
    }

    @Override
    public ExtensionNotificationOperation read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.ExtensionNotification);

        Optional<Element> metadataPart = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::metadataFilter, anchor);
        Element metadataElement = metadataPart.orElseThrow(() -> new NoSuchElementException("The part 'metadata' must be present."));
        // Only the child that XmlHelper.getFirstChild returns from the metadata part is read.
        ExtensionMetaData filter = parent.read(XmlHelper.getFirstChild(metadataElement), ExtensionMetaData.class);

        Optional<Element> actionPart = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::actionFilter, anchor);
        Element actionElement = actionPart.orElseThrow(() -> new NoSuchElementException("The part 'action' must be present."));
        // The raw text must equal an Action constant exactly. valueOf does no trimming, so a name
        // wrapped in whitespace or newlines throws IllegalArgumentException.
        Action action = Action.valueOf(actionElement.getTextContent());

        return new ExtensionNotificationOperation(filter, action);
    }

    private boolean metadataFilter(Element element) {
        return "metadata".equals(element.getAttribute("name")) &&
                "opde:MetaData".equals(element.getAttribute("type"));
    }

    /**
     * Unlike metadataFilter, this filter does not check the type attribute.
     */
    private boolean actionFilter(Element element) {
        return "action".equals(element.getAttribute("name"));
    }
}
