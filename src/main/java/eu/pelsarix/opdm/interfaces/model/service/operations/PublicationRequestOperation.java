/*
 * A PublicationRequest carrying one DataSet as its single "dataSet" part; whether it goes as a
 * pull message depends on the data set's type.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.Collections;

@Model
public class PublicationRequestOperation extends Operation {

    public final DataSet dataSet;

    public PublicationRequestOperation(DataSet dataSet) {
        super(OperationsTypes.PublicationRequest, asParts(dataSet));
        this.dataSet = dataSet;
    }

    private static Collection<Operation.Part> asParts(DataSet dataSet) {
        return Collections.singleton(new Operation.Part("dataSet", DataSet.class.getName(), dataSet));
    }

    @Override
    public boolean shouldBeSentAsPullMessage() {
        // Only Profile data sets are sent as pull messages, and any other type gives false; a null
        // type throws here.
        return dataSet.type.equals(DataSet.DataSetType.Profile);
    }

}
