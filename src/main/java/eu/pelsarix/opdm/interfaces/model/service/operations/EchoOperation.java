/*
 * An operation of the Echo type with no payload; the constructor passes an empty, immutable part
 * list to the Operation base constructor.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collections;

@Model
public class EchoOperation extends Operation {

    public EchoOperation() {
        super(OperationsTypes.Echo, Collections.emptyList());
    }

}
