/*
 * Writes a GetProfileStatusResult message: a result element in the service-model namespace with
 * one part named result and typed opde:ProfileStatus. The profile status is handed to the parent
 * writer and written straight into that part, without an inner wrapper element.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetProfileStatusResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GetProfileStatusResultOperationWriter extends AbstractObjectWriter<GetProfileStatusResultOperation> {
    public GetProfileStatusResultOperationWriter() {
        super(GetProfileStatusResultOperation.class);
    }
    @Override
    public void write(GetProfileStatusResultOperation object, Node anchor) {
        // This is enforced only when assertions are enabled; the result element is meant to be the
        // document root.
        assert anchor instanceof Document;

        Element root = append(OperationsTypes.GetProfileStatusResult.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);

        // The part holds no text: the parent writer writes the status into it.
        Element part = append("part", root, OPDMNamespaces.OPDE_SERVICE_MODEL);
        part.setAttribute("name", "result");
        part.setAttribute("type", "opde:ProfileStatus");
        this.parent.write(object.profileStatus, part);
    }
}
