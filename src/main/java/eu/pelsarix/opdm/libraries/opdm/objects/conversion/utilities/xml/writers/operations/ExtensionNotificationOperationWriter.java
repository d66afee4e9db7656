/*
 * Builds the ExtensionNotification message: a root element in the service-model namespace with two
 * part children. The first part wraps the extension metadata and the second carries the action
 * name as text. The parent writer produces the metadata subtree, so this class only lays out the
 * wrapper elements, in the order metadata, then action.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.ExtensionNotificationOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExtensionNotificationOperationWriter extends AbstractObjectWriter<ExtensionNotificationOperation> {

    public ExtensionNotificationOperationWriter() {
        super(ExtensionNotificationOperation.class);
    }

    @Override
    public void write(ExtensionNotificationOperation operation, Node anchor) {
        Objects.requireNonNull(operation);
        Objects.requireNonNull(anchor);
        // This is only checked when assertions are enabled; the notification element is expected
        // to become the document's root.
        assert anchor instanceof Document;


        Element extensionNotification = append(OperationsTypes.ExtensionNotification.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);

        //spremenljivka v xml wsdlju
        Element metadata = append("part", extensionNotification, OPDMNamespaces.OPDE_SERVICE_MODEL);
        metadata.setAttribute("name", "metadata");
        metadata.setAttribute("type", "opde:MetaData");

        Element extensionMetaData = append("ExtensionMetaData", metadata, OPDMNamespaces.OPDM_OBJECT_MODEL);

        // The parent writer serialises the metadata inside the ExtensionMetaData wrapper created
        // just above.
        this.parent.write(operation.metadata, extensionMetaData);

        Element action = append("part", extensionNotification, OPDMNamespaces.OPDE_SERVICE_MODEL);
        action.setAttribute("name","action");
        // The action is written as its enum constant name, so the text matches the Java identifier
        // exactly.
        action.setTextContent(operation.action.name());



    }
}
