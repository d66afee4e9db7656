/*
 * Sends a boundary-set file name to the BoundaryValidationRules rule whose canValidate accepts it,
 * runs that rule, and then sets the process type to '1D'. A name that no rule accepts gets a
 * single '1_28' violation instead. The validator is one shared instance reached through
 * getInstance.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one.boundary;

import eu.pelsarix.opdm.components.cgmes.extension.validators.ValidationLevel;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;

import java.io.File;
import java.util.Collection;
import java.util.Optional;

public class BoundaryValidator implements ValidationLevel.InnerValidation {

    private static final BoundaryValidator INSTANCE = new BoundaryValidator();

    private BoundaryValidator() {
    }

    public static BoundaryValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public String pattern() {
        // Accepts zip or xml names with 'ENTSO-E_', then zero or more two-character fields, then
        // 'BD', as in 'ENTSO-E_TP_BD'.
        return "\\d{8}T\\d{4}Z_(?i)(ENTSO-E_(\\w{2}_)*BD)_[a-zA-Z0-9]+\\.((?i)(zip|xml))$";
    }

    @Override
    public Collection<ValidationLevel.ValidationRule> rules() {
        return BoundaryValidationRules.rules();
    }

    @Override
    public void validate(File file, LocalQualityReport.Builder report) {
        String fileName = file.getName();

        // If several rules match, findAny does not promise which one is returned.
        Optional<ValidationLevel.ValidationRule> v = rules()
                .stream()
                .filter(rule -> rule.canValidate(fileName))
                .findAny();

        if (v.isPresent()) {
            v.get().validate(file, report);
            // Runs only after a rule matched, so an unmatched name gets no process type.
            report.processType("1D");
        } else {
            report.addRuleViolationWithMessage(
                    "1_28", level(), QualityIndicators.INVALID_FILE_NAME, "Invalid filename '" + fileName + "'. Expected " +
                            "'ENTSO-E' in the filename."
            );
        }
    }

    @Override
    public String level() {
        return "1";
    }

    @Override
    public boolean isBDSValidator() {
        return true;
    }
}
