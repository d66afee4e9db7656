/*
 * A GetContent request that names the content to fetch by a collection of ShortMetaData
 * identifiers. Each identifier becomes one "identifier" part for Operation, and the same
 * collection is kept so forEach can hand the identifiers back to a caller.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@Model
public class GetContentRequestOperation extends Operation {

    private final Collection<ShortMetaData> identifiers;

    public GetContentRequestOperation(Collection<ShortMetaData> identifiers) {
        super(OperationsTypes.GetContent, asParts(identifiers));
        // Stored as given, so later changes by the caller show up in forEach but not in the parts
        // already built.
        this.identifiers = identifiers;
    }

    public void forEach(Consumer<ShortMetaData> consumer) {
        identifiers.forEach(consumer);
    }

    private static Collection<Operation.Part> asParts(Collection<ShortMetaData> identifiers) {
        return identifiers.stream()
                .map(p -> new Operation.Part("identifier", ShortMetaData.class.getName(), p))
                .collect(Collectors.toSet());
    }

}
