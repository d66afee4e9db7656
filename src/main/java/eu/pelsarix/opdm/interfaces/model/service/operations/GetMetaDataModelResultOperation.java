/*
 * A GetMetaDataModelResult reply that holds one MetaDataModel, exposed as a public final field and
 * wrapped as the single "model" part passed to Operation.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.MetaDataModel;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.Collections;

@Model
public class GetMetaDataModelResultOperation extends Operation {

    public final MetaDataModel model;

    public GetMetaDataModelResultOperation(MetaDataModel model) {
        super(OperationsTypes.GetMetaDataModelResult, asParts(model));
        this.model = model;
    }

    private static Collection<Operation.Part> asParts(MetaDataModel model) {
        // Uses the same part name and declared type as PublishMetaDataModelOperation.
        return Collections.singleton(new Operation.Part("model", MetaDataModel.class.getName(), model));
    }

}
