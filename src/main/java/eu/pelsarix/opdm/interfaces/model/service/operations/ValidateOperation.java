/*
 * Wraps a DataSet in a Validate operation, storing it as a field and as the single part named
 * dataSet.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.Collections;

@Model
public class ValidateOperation extends Operation {
    public final DataSet dataSet;

    public ValidateOperation(DataSet dataSet) {
        super(OperationsTypes.Validate, asParts(dataSet));
        this.dataSet = dataSet;
    }

    /**
     * Collections.singleton returns an immutable one-element set, so no parts can be added to this
     * collection afterwards.
     */
    private static Collection<Part> asParts(DataSet value) {
        return Collections.singleton(new Part("dataSet", DataSet.class.getName(), value));
    }
}
