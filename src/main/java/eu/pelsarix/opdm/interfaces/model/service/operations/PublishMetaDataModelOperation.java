/*
 * A PublishMetaDataModel request carrying one MetaDataModel, kept in a public final field and sent
 * as a single immutable "model" part.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.MetaDataModel;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.Collections;

@Model
public class PublishMetaDataModelOperation extends Operation {

    public final MetaDataModel model;

    /**
     * Mirrors GetMetaDataModelResultOperation except for the operation type it passes.
     */
    public PublishMetaDataModelOperation(MetaDataModel model) {
        super(OperationsTypes.PublishMetaDataModel, asParts(model));
        this.model = model;
    }

    private static Collection<Operation.Part> asParts(MetaDataModel model) {
        return Collections.singleton(new Operation.Part("model", MetaDataModel.class.getName(), model));
    }

}
