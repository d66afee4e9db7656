/*
 * A GetProfileStatusResult reply carrying one ProfileStatus. The status is kept in a public final
 * field and is also wrapped as a single "result" part for the Operation base class.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.ProfileStatus;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.HashSet;

@Model
public class GetProfileStatusResultOperation extends Operation {

    public final ProfileStatus profileStatus;

    public GetProfileStatusResultOperation(ProfileStatus profileStatus) {
        super(OperationsTypes.GetProfileStatusResult, asParts(profileStatus));
        this.profileStatus = profileStatus;
    }

    private static Collection<Operation.Part> asParts(ProfileStatus profileStatus) {
        // A mutable HashSet into which exactly one part is always added, so the part collection is
        // never empty.
        Collection<Operation.Part> parts = new HashSet<>();
        parts.add(new Operation.Part("result", ProfileStatus.class.getName(), profileStatus));
        return parts;
    }

}
