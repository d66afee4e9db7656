/*
 * A GetProfileStatus request for one profile, given either as ShortMetaData or as a raw identifier
 * string. The string constructor wraps the text in a ShortMetaData and delegates, so both paths
 * build the same single "identifier" part.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.HashSet;

@Model
public class GetProfileStatusOperation extends Operation {

    public final ShortMetaData identifier;

    public GetProfileStatusOperation(ShortMetaData identifier) {
        super(OperationsTypes.GetProfileStatus, asParts(identifier));
        this.identifier = identifier;
    }

    public GetProfileStatusOperation(String identifier) {
        this(new ShortMetaData(identifier));
    }

    private static Collection<Operation.Part> asParts(ShortMetaData identifier) {
        // A mutable HashSet holding one part, where some sibling operations use an immutable
        // singleton.
        Collection<Operation.Part> parts = new HashSet<>();
        parts.add(new Operation.Part("identifier", DataSet.class.getName(), identifier));
        return parts;
    }

}
