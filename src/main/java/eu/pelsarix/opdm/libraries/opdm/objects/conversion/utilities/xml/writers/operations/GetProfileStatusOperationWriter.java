/*
 * Writes a GetProfileStatus request: a GetProfileStatus element in the service-model namespace
 * with a single identifier part, typed with the object-model qualified name of ShortMetaData. The
 * part wraps a Profile element, whose content the parent writer produces from the operation's
 * identifier. This is the same layout GetContentRequestOperationWriter uses for each of its
 * profiles.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetProfileStatusOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GetProfileStatusOperationWriter extends AbstractObjectWriter<GetProfileStatusOperation> {
    public GetProfileStatusOperationWriter() {
        super(GetProfileStatusOperation.class);
    }

    @Override
    public void write(GetProfileStatusOperation object, Node anchor) {
        Element root = append(OperationsTypes.GetProfileStatus.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);

        Element part = append("part", root, OPDMNamespaces.OPDE_SERVICE_MODEL);
        part.setAttribute("name", "identifier");
        part.setAttribute("type", OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(ShortMetaData.class));

        Element profile = append("Profile", part, OPDMNamespaces.OPDM_OBJECT_MODEL);
        // Only the one identifier is written, so the request always has exactly one part.
        this.parent.write(object.identifier, profile);

    }
}
