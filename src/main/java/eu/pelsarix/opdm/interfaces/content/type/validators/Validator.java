package eu.pelsarix.opdm.interfaces.content.type.validators;

import eu.pelsarix.opdm.interfaces.model.object.OPDEFile;
import eu.pelsarix.opdm.interfaces.model.service.operations.ValidateResultOperation;
import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;

/**
 * Validates an OPDE file, whatever its content type, into the result of a Validate operation.
 */
public interface Validator {

    MayBe<ValidateResultOperation> validate(OPDEFile file);
}
