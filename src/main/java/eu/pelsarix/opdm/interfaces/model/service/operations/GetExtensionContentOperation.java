/*
 * A GetExtensionContent request for one extension, named by a single ShortMetaData identifier. The
 * identifier becomes the only "identifier" part of the operation and is also exposed as a public
 * final field.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.Collections;

@Model
public class GetExtensionContentOperation extends Operation {

    public final ShortMetaData identifier;

    public GetExtensionContentOperation(ShortMetaData identifier) {
        super(OperationsTypes.GetExtensionContent, asParts(identifier));
        this.identifier = identifier;
    }

    private static Collection<Operation.Part> asParts(ShortMetaData identifier) {
        // Collections.singleton gives an immutable one-element part collection.
        return Collections.singleton(new Operation.Part("identifier", ShortMetaData.class.getName(), identifier));
    }

}
