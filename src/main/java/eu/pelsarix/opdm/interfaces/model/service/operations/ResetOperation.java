package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collections;

/**
 * Reset commando to set this instance into a non-resourceing, operable mode
 */
public class ResetOperation extends Operation {
    /**
     * This operation carries no parts, so the operation type alone identifies the request.
     */
    public ResetOperation() {
        super(OperationsTypes.Reset, Collections.emptyList());
    }
}
