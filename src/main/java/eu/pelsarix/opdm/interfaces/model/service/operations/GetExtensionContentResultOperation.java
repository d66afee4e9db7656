/*
 * A GetExtensionContentResult reply carrying one Extension. It wraps the extension as a single
 * "extension" part whose declared type is the DataSet class name, and always asks to be sent as a
 * pull message.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.Extension;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.Collections;

@Model
public class GetExtensionContentResultOperation extends Operation {

    public final Extension extension;

    public GetExtensionContentResultOperation(Extension extension) {
        super(OperationsTypes.GetExtensionContentResult, asParts(extension));
        this.extension = extension;
    }

    private static Collection<Operation.Part> asParts(Extension extension) {
        return Collections.singleton(new Operation.Part("extension", DataSet.class.getName(), extension));
    }

    @Override
    public boolean shouldBeSentAsPullMessage() {
        // Fixed to true, so the choice of the pull route never depends on the extension's
        // contents.
        return true;
    }

}
