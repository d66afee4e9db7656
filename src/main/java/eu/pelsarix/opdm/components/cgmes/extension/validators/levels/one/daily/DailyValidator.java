/*
 * Picks the DailyValidationRules rule whose canValidate accepts a file name and hands the whole
 * check to it. When no rule accepts the name, it records a '1_26' violation that carries the file
 * name and no message. Unlike BoundaryValidator, it sets no process type itself and leaves that to
 * the rules. One shared instance is reached through getInstance.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one.daily;

import eu.pelsarix.opdm.components.cgmes.extension.validators.ValidationLevel;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;

import java.io.File;
import java.util.Collection;
import java.util.Optional;

public class DailyValidator implements ValidationLevel.InnerValidation {

    private static final DailyValidator INSTANCE = new DailyValidator();

    public static DailyValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public String level() {
        return "1";
    }

    @Override
    public String pattern() {
        return "\\d{8}T\\d{4}Z_([\\w{2}][^WK|^MO|^YR]_)*[a-zA-Z0-9]+_\\w{2,3}(_DIFF)*_[a-zA-Z0-9]+\\.(?i)(zip)$";
    }

    @Override
    public Collection<ValidationLevel.ValidationRule> rules() {
        return DailyValidationRules.rules();
    }

    @Override
    public void validate(File file, LocalQualityReport.Builder report) {
        String fileName = file.getName();

        // If patterns overlap, findAny does not promise which matching rule runs.
        Optional<ValidationLevel.ValidationRule> v = rules()
                .stream()
                .filter(rule -> rule.canValidate(fileName))
                .findAny();

        if (v.isPresent()) {
            v.get().validate(file, report);
        } else {
            report.addRuleViolation(fileName, "1_26", level(), QualityIndicators.INVALID_FILE_NAME);
        }
    }
}
