/*
 * Writes an Echo operation as one empty element in the service-model namespace. Its name comes
 * from the OperationsTypes constant, so renaming that constant changes the emitted tag.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.EchoOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import java.util.Objects;

import org.w3c.dom.Node;

public class EchoOperationWriter extends AbstractObjectWriter<EchoOperation> {
    public EchoOperationWriter() {
        super(EchoOperation.class);
    }

    @Override
    public void write(EchoOperation object, Node anchor) {
        // The operation's contents are never read; this check only rejects a missing operation
        // before anything is appended.
        Objects.requireNonNull(object);

        append(OperationsTypes.Echo.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);
    }
}
