/*
 * Reads an Echo operation element, which carries no data. After checkOperationNode runs for
 * OperationsTypes.Echo, a new EchoOperation is returned and the rest of the element is ignored.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.EchoOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;

import java.util.Objects;

import org.w3c.dom.Element;

public class EchoOperationReader extends AbstractObjectReader<EchoOperation> {

    public EchoOperationReader() {
        super(EchoOperation.class);
    }


    @Override
    public EchoOperation read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.Echo);
        return new EchoOperation();
    }
}
