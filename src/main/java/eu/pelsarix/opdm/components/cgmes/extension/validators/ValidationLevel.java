/*
 * Layered contracts for the CGMES checks: each validator checks a file into a report and names its
 * level. Pattern-based ones accept a name that PatternMatcher matches, rules add an id, and inner
 * validations group rules.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators;

import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.libraries.toolbox.pattern.PatternMatcher;

import java.io.File;
import java.util.Collection;

public interface ValidationLevel {

    void validate(File file, LocalQualityReport.Builder report);

    String level();

    interface PatternBasedValidator extends ValidationLevel {

        String pattern();

        default boolean canValidate(String name) {
            return PatternMatcher.matches(name, pattern());
        }
    }

    interface ValidationRule extends PatternBasedValidator {
        String ruleId();
    }

    interface InnerValidation extends PatternBasedValidator {

        Collection<ValidationRule> rules();

        /**
         * Only implementations that override this get the two-file boundary packaging check in
         * CGMESValidator.
         */
        default boolean isBDSValidator() {
            return false;
        }
    }
}
