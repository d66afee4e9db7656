/*
 * Writes a GetExtensionContentResult message: a root element in the service-model namespace
 * containing one extension part typed opde:DataSet. Inside the part, an Extension element in the
 * object-model namespace receives the operation's extension, serialised by the parent writer. A
 * null operation or anchor is rejected before any node is added.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetExtensionContentResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GetExtensionContentResultOperationWriter  extends AbstractObjectWriter<GetExtensionContentResultOperation> {
    public GetExtensionContentResultOperationWriter() {
        super(GetExtensionContentResultOperation.class);
    }
        @Override
        public void write(GetExtensionContentResultOperation object, Node anchor) {
            Objects.requireNonNull(object);
            Objects.requireNonNull(anchor);
            // This is active only with assertions enabled; it requires the anchor to be the
            // document itself, so the result element becomes the root.
            assert anchor instanceof Document;


            Element getExtensionContentResult = append(OperationsTypes.GetExtensionContentResult.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);

            //spremenljivka v xml wsdlju
            Element extension = append("part", getExtensionContentResult, OPDMNamespaces.OPDE_SERVICE_MODEL);
            extension.setAttribute("name", "extension");
            extension.setAttribute("type", "opde:DataSet");

            Element extensionElement = append("Extension", extension, OPDMNamespaces.OPDM_OBJECT_MODEL);

            // The extension's content comes entirely from the parent writer; this method only
            // creates the wrappers around it.
            this.parent.write(object.extension, extensionElement);

        }
}
