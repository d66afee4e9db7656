/*
 * Writes a GetContent request: one GetContent element in the service-model namespace, holding one
 * identifier part per profile identification the operation yields when iterated. Each part is
 * typed with the object-model qualified name of ShortMetaData. Each part wraps a Profile element,
 * whose content the parent writer fills in.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetContentRequestOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GetContentRequestOperationWriter extends AbstractObjectWriter<GetContentRequestOperation> {
    public GetContentRequestOperationWriter() {
        super(GetContentRequestOperation.class);
    }
    @Override
    public void write(GetContentRequestOperation object, Node anchor) {
        Element root = append(OperationsTypes.GetContent.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);
        // one identifier part per requested profile

        object.forEach(profileIdentification -> {
            Element part = append("part", root, OPDMNamespaces.OPDE_SERVICE_MODEL);
            part.setAttribute("name", "identifier");
            part.setAttribute("type", OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(ShortMetaData.class));
            Element profile = append("Profile", part, OPDMNamespaces.OPDM_OBJECT_MODEL);
            this.parent.write(profileIdentification, profile);
        });
    }
}
