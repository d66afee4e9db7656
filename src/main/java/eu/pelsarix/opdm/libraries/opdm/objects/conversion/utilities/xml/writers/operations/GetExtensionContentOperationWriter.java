/*
 * Writes a GetExtensionContent request: a GetExtensionContent element in the service-model
 * namespace with a single identifier part. The part holds an ExtensionMetaData element in the
 * object-model namespace. The parent writer serialises the operation's identifier into that
 * element. Unlike the iterating request writers, exactly one identifier is written.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetExtensionContentOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GetExtensionContentOperationWriter extends AbstractObjectWriter<GetExtensionContentOperation> {
    public GetExtensionContentOperationWriter() {
        super(GetExtensionContentOperation.class);
    }

    @Override
    public void write(GetExtensionContentOperation object, Node anchor) {
        Objects.requireNonNull(object);
        Objects.requireNonNull(anchor);
        // This is checked only when assertions are enabled; the request element is meant to be
        // appended directly to a document, becoming its root.
        assert anchor instanceof Document;


        Element getExtensionContent = append(OperationsTypes.GetExtensionContent.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);

        //spremenljivka v xml wsdlju
        Element identifier = append("part", getExtensionContent, OPDMNamespaces.OPDE_SERVICE_MODEL);
        identifier.setAttribute("name", "identifier");
        // The type is a fixed prefixed string rather than a name derived from OPDMNamespaces.
        identifier.setAttribute("type", "opde:ShortMetaData");

        Element extensionMetaData = append("ExtensionMetaData", identifier, OPDMNamespaces.OPDM_OBJECT_MODEL);

        this.parent.write(object.identifier, extensionMetaData);

    }
}
