/*
 * A payload-free GetMetaDataModel request: the constructor hands Operation its type and an empty
 * part list.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collections;

public class GetMetaDataModelOperation extends Operation {

    public GetMetaDataModelOperation() {
        super(OperationsTypes.GetMetaDataModel, Collections.emptyList());
    }

}
