/*
 * Bundles extension metadata and an action into an ExtensionNotification operation. The
 * constructor first turns both values into named parts for the Operation base class, then keeps
 * them in public final fields for direct reading.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.Action;
import eu.pelsarix.opdm.interfaces.model.object.ExtensionMetaData;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.HashSet;

@Model
public class ExtensionNotificationOperation extends Operation {

    public final ExtensionMetaData metadata;
    public final Action action;

    public ExtensionNotificationOperation(ExtensionMetaData metadata, Action action) {
        super(OperationsTypes.ExtensionNotification, asParts(metadata, action));
        this.metadata = metadata;
        this.action = action;
    }

    /**
     * Static because it must compute the super-call argument before any instance field is set.
     */
    private static Collection<Operation.Part> asParts(ExtensionMetaData metadata, Action action) {
        Collection<Operation.Part> parts = new HashSet<>();
        // The part is typed with the general MetaData class name rather than ExtensionMetaData.
        parts.add(new Operation.Part("metadata", MetaData.class.getName(), metadata));
        parts.add(new Operation.Part("action", Action.class.getName(), action));
        return parts;
    }

}
