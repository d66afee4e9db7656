/*
 * Contract pairing a content-type check with file validation: recognize answers whether a type
 * applies, and validate returns its report wrapped in MayBe.
 */
package eu.pelsarix.opdm.interfaces.content.type.validators;

import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.OPDEFile;
import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;

public interface ContentTypeValidator {
    Boolean recognize(String contentType);

    MayBe<LocalQualityReport> validate(OPDEFile file);
}
