/*
 * Builds the three level-one file-name rules for a given time horizon. The sender field decides
 * which rule matches: common-grid area codes go to the SV rule, and any other sender goes to the
 * EQ or other-profile rules. Each rule splits the name on underscores into scenario time, horizon,
 * sender, profile and version. It then records the profile and sender on the report, or a
 * horizon-specific rule violation. The rule ids come from per-horizon maps filled in static
 * blocks, with one map per rule class.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one;

import eu.pelsarix.opdm.components.cgmes.extension.validators.ValidationLevel;
import eu.pelsarix.opdm.components.cgmes.extension.validators.utils.ValidationHelper;
import eu.pelsarix.opdm.interfaces.model.object.CGMESProfiles;
import eu.pelsarix.opdm.interfaces.model.object.Horizons;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;
import eu.pelsarix.opdm.interfaces.model.object.TimeHorizon;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class HorizonBasedValidationRules {

    /**
     * Compared with the enum names exactly, so "ssh" written in lower case is reported as an
     * invalid profile.
     */
    private static final Collection<CGMESProfiles> SUPPORTED_CGMES_PROFILES = CollectionHelper.asSet(CGMESProfiles.SSH, CGMESProfiles.SV, CGMESProfiles.TP);

    private HorizonBasedValidationRules() {
    }

    /**
     * A new list of three rules is built on each call; they share nothing but the horizon they
     * were given.
     */
    public static Collection<ValidationLevel.ValidationRule> rules(TimeHorizon horizon) {
        return Arrays.asList(new EquipmentRule(horizon),
                new SVCGMERule(horizon),
                new OtherProfilesRule(horizon));
    }

    private static class EquipmentRule implements ValidationLevel.ValidationRule {
        private final TimeHorizon horizon;
        /**
         * Keyed by the horizon objects from Horizons.get; ruleId() gives null for any horizon that
         * was not put in the map.
         */
        private static final Map<TimeHorizon, String> VALIDATION_RULES_ID =  new HashMap<>();
        static {
            VALIDATION_RULES_ID.put(Horizons.get("YR"), "1_15");
            VALIDATION_RULES_ID.put(Horizons.get("MO"), "1_18");
            VALIDATION_RULES_ID.put(Horizons.get("WK"), "1_21");
        }

        EquipmentRule(TimeHorizon horizon) {
            this.horizon = horizon;
        }

        @Override
        public void validate(File file, LocalQualityReport.Builder report) {
            String fileName = file.getName();
            // For "20160120T0030Z_H_TTN_EQ_001.zip", with H standing for horizon.getValue(), the
            // fields are "20160120T0030Z", H, "TTN", "EQ" and "001.zip".
            String[] fields = fileName.split("_");
            //First field is the scenario time
            String date = fields[0];

            ValidationHelper.checkScenarioDate(date, fileName, report);

            //Fourth field should be the CGMES profile --> should always be 'EQ'
            String cgmesProfile = fields[3];
            // The profile is compared only when the time matches the fixed 0030 pattern; "EQ" must
            // be upper case here, although the pattern accepts any case.
            if (ValidationHelper.checkScenarioDateWithSpecificPattern(date, "yyyyMMdd'T'0030'Z'", report) && "EQ".equals(cgmesProfile)) {
                    report.profile(cgmesProfile);

            } else {
                report.addRuleViolationWithMessage(ruleId(), level(),
                        QualityIndicators.INVALID_FILE_NAME,
                        "Invalid scenario time '" + date +
                                "' or CGMES profile '" + cgmesProfile + "' in the file name '" + fileName +
                                "'. The expected profile is 'EQ' and the expected format is 'YYYYMMDDT0030Z'.");
            }
            //Fifth field should be the version number <nn>.zip
            String version = fields[4].split("\\.")[0];
            // The text before the first dot is checked, so "001.zip" gives "001".
            ValidationHelper.checkVersion(version, report);
            // The sender is recorded even when the earlier checks added violations.
            report.tso(fields[2]);
        }

        @Override
        public String level() {
            return "1";
        }

        @Override
        public String ruleId() {
            return VALIDATION_RULES_ID.get(horizon);
        }

        @Override
        public String pattern() {
            // The lookahead rejects a sender that begins with any of the common-grid codes, so
            // "CGMEU" and "CGMEUX" both fail, while "TTN" passes; from the profile onwards, (?i)
            // makes matching case-insensitive.
            return "\\d{8}T\\d{4}Z_" +horizon.getValue() + "_((?!(CGMCE|CGMNO|CGMBA|CGMUK|CGMIN|CGMEU))[a-zA-Z0-9]+)_(?i)(EQ)_[a-zA-Z0-9]+\\.(?i)(zip)$";
        }
    }

    private static class SVCGMERule implements ValidationLevel.ValidationRule {

        private static final Map<TimeHorizon, String> VALIDATION_RULES_ID =  new HashMap<>();
        static {
            VALIDATION_RULES_ID.put(Horizons.get("YR"), "1_17");
            VALIDATION_RULES_ID.put(Horizons.get("MO"), "1_20");
            VALIDATION_RULES_ID.put(Horizons.get("WK"), "1_23");
        }

        private final TimeHorizon horizon;

        private SVCGMERule(TimeHorizon horizon) {
            this.horizon = horizon;
        }

        @Override
        public void validate(File file, LocalQualityReport.Builder report) {
            String fileName = file.getName();
            String[] fields = fileName.split("_");
            //First field is the scenario time
            String date = fields[0];
            ValidationHelper.checkScenarioDate(date, fileName, report);
            //Fourth field should be the CGMES profile --> should always be 'SV'
            String cgmesProfile = fields[3];
            // The pattern allows any alphanumeric profile here, so this check is where a non-SV
            // profile is reported.
            if (! "SV".equals(cgmesProfile)) {
                report.addRuleViolationWithMessage(ruleId(), level(),
                        QualityIndicators.INVALID_FILE_NAME,
                        "Invalid CGMES profile '" + cgmesProfile + "' in the filename " + fileName +
                                ". The expected profile is 'SV'. The following, is an example " +
                                "of the convention name applied for Common Grid Models (SV) '" +
                                "20160120T0930Z_" +horizon.getValue() +"_CGMEU_SV_001.zip'");
            } else {
                report.profile(cgmesProfile);
            }
            //Fifth field should be the version number
            String version = fields[4].split("\\.")[0];
            ValidationHelper.checkVersion(version, report);
            // For these names the recorded sender is the common-grid area code, such as "CGMEU".
            report.tso(fields[2]);
        }

        @Override
        public String level() {
            return "1";
        }

        @Override
        public String ruleId() {
            return VALIDATION_RULES_ID.get(horizon);
        }

        @Override
        public String pattern() {
            // Only the six listed area codes are accepted as sender, which is the opposite of what
            // the other two rule patterns require.
            return "\\d{8}T\\d{4}Z_" +horizon.getValue() +
                       "_(CGMCE|CGMNO|CGMBA|CGMUK|CGMIN|CGMEU)_[a-zA-Z0-9]+_[a-zA-Z0-9]+\\.(?i)(zip)$";
        }
    }
    private static class OtherProfilesRule implements ValidationLevel.ValidationRule {
        private static final Map<TimeHorizon, String> VALIDATION_RULES_ID =  new HashMap<>();
        static {
            VALIDATION_RULES_ID.put(Horizons.get("YR"), "1_16");
            VALIDATION_RULES_ID.put(Horizons.get("MO"), "1_19");
            VALIDATION_RULES_ID.put(Horizons.get("WK"), "1_22");
        }

        private final TimeHorizon horizon;

        private OtherProfilesRule(TimeHorizon horizon) {
            this.horizon = horizon;
        }

        @Override
        public void validate(File file, LocalQualityReport.Builder report) {
            String fileName = file.getName();
            String[] fields = fileName.split("_");

            //First field is the scenario time
            String date = fields[0];
            ValidationHelper.checkScenarioDate(date, fileName,  report);

            //Fifth field should be the version number
            String version = fields[4].split("\\.")[0];
            ValidationHelper.checkVersion(version, report);

            //Fourth field should be the profile
            String profile = fields[3];
            // The pattern already limits the profile to two or three word characters; this narrows
            // it to SSH, SV or TP.
            if (SUPPORTED_CGMES_PROFILES.stream().noneMatch(p -> p.name().equals(profile))) {
                report.addRuleViolationWithMessage(ruleId(), level(),
                        QualityIndicators.INVALID_FILE_NAME,
                        "Invalid profile '" + profile + "' in the filename '" + fileName +
                                "'. The expected profiles are 'TP', 'SSH' or 'SV'."+
                                " The following, is an example of the convention name applied for " +
                                horizon.getAcronym().toLowerCase() + " ahead scenario '" +
                                "20160120T0930Z_" +horizon.getValue() +"_TTN_SSH_001.zip'");
            }else {
                report.profile(profile);
            }
            report.tso(fields[2]);
        }

        @Override
        public String level() {
            return "1";
        }

        @Override
        public String ruleId() {
            return VALIDATION_RULES_ID.get(horizon);
        }

        @Override
        public String pattern() {
            // The sender exclusion is the same as in EquipmentRule; the profile may be any two or
            // three word characters.
            return "\\d{8}T\\d{4}Z_" +horizon.getValue() + "_((?!(CGMCE|CGMNO|CGMBA|CGMUK|CGMIN|CGMEU))[a-zA-Z0-9]+)_\\w{2,3}_[a-zA-Z0-9]+\\.(?i)(zip)$";
        }
    }
}
