/*
 * An operation of the EchoAcknowledge type that carries no payload: its constructor hands
 * Operation the type and an empty part list.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collections;

@Model
public class EchoAcknowledgeOperation extends Operation {

    public EchoAcknowledgeOperation() {
        super(OperationsTypes.EchoAcknowledge, Collections.emptyList());
    }

}
