/*
 * Base for level-one validators tied to one time horizon. A subclass supplies the horizon and the
 * handling of unmatched names. The outer name is routed to whichever of the three horizon rules
 * matches it, and the process type is set only when one does.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one;

import eu.pelsarix.opdm.components.cgmes.extension.validators.ValidationLevel;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.TimeHorizon;

import java.io.File;
import java.util.Collection;
import java.util.Optional;

public abstract class HorizonBasedValidator implements ValidationLevel.InnerValidation {

    @Override
    public String level() {
        return "1";
    }


    @Override
    public String pattern() {
        TimeHorizon horizon = horizon();
        // Looser than the rule patterns: any word-character sender and any two- or three-character
        // profile are accepted, so a name can pass canValidate and still match no rule.
        return "\\d{8}T\\d{4}Z_" +horizon.getValue() + "_\\w+_\\w{2,3}_[a-zA-Z0-9]+\\.(?i)(zip)$";
    }

    @Override
    public void validate(File file, LocalQualityReport.Builder report) {
        String fileName = file.getName();
        Optional<ValidationLevel.ValidationRule> v = rules().stream().filter(rule -> rule.canValidate(fileName)).findAny();
        if (v.isPresent()) {
            v.get().validate(file, report);
            // Set only after a rule has run, and even if that rule recorded violations.
            report.processType(horizon().getValue());
        }else {
            // Reached when the name passed canValidate but no rule pattern accepts it.
            handleNotRecognizedFileName(fileName, report);
        }
    }

    @Override
    public Collection<ValidationLevel.ValidationRule> rules() {
        TimeHorizon horizon = horizon();
        return HorizonBasedValidationRules.rules(horizon);
    }

    protected abstract TimeHorizon horizon();
    protected abstract void handleNotRecognizedFileName(String fileName, LocalQualityReport.Builder report);
}
