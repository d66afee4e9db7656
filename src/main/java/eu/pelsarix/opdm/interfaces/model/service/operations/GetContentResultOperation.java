/*
 * A GetContentResult reply carrying profiles as content. Each profile becomes a "content" part
 * typed as DataSet, the collection is kept for forEach, and the operation asks to be sent as a
 * pull message.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.Profile;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@Model
public class GetContentResultOperation extends Operation {

    /**
     * The DataSet wildcard lets forEach accept a Consumer of DataSet even though the constructor
     * takes Profile.
     */
    private final Collection<? extends DataSet> content;

    public GetContentResultOperation(Collection<Profile> content) {
        super(OperationsTypes.GetContentResult, asParts(content));
        this.content = content;
    }

    public void forEach(Consumer<DataSet> consumer) {
        content.forEach(consumer);
    }

    private static Collection<Operation.Part> asParts(Collection<Profile> content) {
        return content.stream()
                .map(p -> new Operation.Part("content", DataSet.class.getName(), p))
                .collect(Collectors.toSet());
    }


    @Override
    public boolean shouldBeSentAsPullMessage() {
        // Fixed to true for this type, whatever the profiles contain.
        return true;
    }
}
