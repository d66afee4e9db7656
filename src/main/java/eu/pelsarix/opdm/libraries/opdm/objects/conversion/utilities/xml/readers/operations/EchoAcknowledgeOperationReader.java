/*
 * Reads an EchoAcknowledge operation element, which carries no data. Once checkOperationNode has
 * run against OperationsTypes.EchoAcknowledge, a new empty operation is returned.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.EchoAcknowledgeOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;

import java.util.Objects;

import org.w3c.dom.Element;

public class EchoAcknowledgeOperationReader extends AbstractObjectReader<EchoAcknowledgeOperation> {

    public EchoAcknowledgeOperationReader() {
        super(EchoAcknowledgeOperation.class);
    }

    @Override
    public EchoAcknowledgeOperation read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.EchoAcknowledge);
        // Nothing else in the element is read, so any content or parts it holds are ignored.
        return new EchoAcknowledgeOperation();
    }
}
