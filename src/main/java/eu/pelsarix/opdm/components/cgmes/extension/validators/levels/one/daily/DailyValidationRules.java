/*
 * Checks daily and common-grid-model file names against four naming rules and writes the results
 * into a LocalQualityReport.Builder. Each constant holds a rule id, level and name regex. Its
 * validate splits the name on underscores and reads the date, version, TSO or region, horizon and
 * profile by position. Failed fields add violations and valid ones are stored. The regexes tell
 * cases apart by field count, a DIFF field, and whether a listed CGM region name appears.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one.daily;

import eu.pelsarix.opdm.components.cgmes.extension.validators.ValidationLevel;
import eu.pelsarix.opdm.components.cgmes.extension.validators.utils.ValidationHelper;
import eu.pelsarix.opdm.interfaces.model.object.CGMESProfiles;
import eu.pelsarix.opdm.interfaces.model.object.Horizons;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

enum DailyValidationRules implements ValidationLevel.ValidationRule {
    EQUIPMENT {
        @Override
        public void validate(File file, LocalQualityReport.Builder report) {
            String fileName = file.getName();
            // For '20150720T0030Z_APG_EQ_001.zip' the fields are the date, TSO 'APG', profile 'EQ'
            // and '001.zip', so the version is '001'.
            String[] args = fileName.split("_");

            String date = args[0];
            ValidationHelper.checkScenarioDate(date, fileName, report);

            String version = args[3].split("\\.")[0];
            ValidationHelper.checkVersion(version, report);

            // The process type is fixed to '1D' and the TSO is stored before the profile check, so
            // both are set even when the profile is reported.
            report.processType("1D");
            report.tso(args[1]);

            String profile = args[2];
            // pattern() lets any alphanumeric profile through, and only exactly 'EQ' is accepted
            // here.
            if ("EQ".equals(profile)) {
                report.profile("EQ");
            } else {
                report.addRuleViolationWithMessage(ruleId(), level(), QualityIndicators.INVALID_FILE_NAME,
                        "Invalid CGMES profile '" + profile + "' in the filename '" + fileName + "'. The " +
                                "expected profile is 'EQ'. The following, is an example of the convention name applied" +
                                " for energy delivery day '20150720T0030Z_APG_EQ_001.zip'");
            }
        }

        @Override
        public String level() {
            return "1";
        }

        @Override
        public String ruleId() {
            return "1_24";
        }

        @Override
        public String pattern() {
            // The negative lookahead rejects a second field that starts with a listed region name.
            // So '20150720T0030Z_CGMNO_EQ_001.zip' does not match, and neither does a field like
            // 'CGMCEX', because only the start is checked.
            return "\\d{8}T\\d{4}Z_((?!(CGMCE|CGMNO|CGMBA|CGMUK|CGMIN|CGMEU))[a-zA-Z0-9]+)_[A-Za-z0-9]+_[a-zA-Z0-9]+" +
                    "\\.(?i)(zip|xml)$";
        }
    }, EQ_DIFFERENTIAL {
        @Override
        public void validate(File file, LocalQualityReport.Builder report) {
            String fileName = file.getName();
            String[] args = fileName.split("_");

            String date = args[0];
            ValidationHelper.checkScenarioDate(date, fileName, report);

            String version = args[4].split("\\.")[0];
            ValidationHelper.checkVersion(version, report);

            report.processType("1D");
            report.tso(args[1]);

            // '20150720T0830Z_APG_EQ_DIFF_001.zip' splits into five fields, so fields 2 and 3 join
            // into 'EQ_DIFF' and the version comes from field 4. This comparison is
            // case-sensitive, while pattern() accepts DIFF in any case.
            String profile = args[2] + "_" + args[3];
            if ("EQ_DIFF".equals(profile)) {
                report.profile("EQ_DIFF");
            } else {
                report.addRuleViolationWithMessage(ruleId(), level(), QualityIndicators.INVALID_FILE_NAME,
                        "Invalid CGMES profile '" + profile + "' in the filename '" + fileName + "'. The " +
                                "expected profile is 'EQ_DIFF'. The following, is an example of the convention name applied " +
                                "for energy delivery day '20150720T0830Z_APG_EQ_DIFF_001.zip'."
                );
            }
        }

        @Override
        public String level() {
            return "1";
        }

        @Override
        public String ruleId() {
            return "1_25";
        }

        @Override
        public String pattern() {
            return "\\d{8}T\\d{4}Z_((?!(CGMCE|CGMNO|CGMBA|CGMUK|CGMIN|CGMEU))[a-zA-Z0-9]+)_[A-Za-z0-9]+" +
                    "_(?i)(DIFF)_[a-zA-Z0-9]+\\.(?i)(zip)$";
        }
    },
    SV_CGM {
        @Override
        public void validate(File file, LocalQualityReport.Builder report) {
            String fileName = file.getName();
            // '20150722T0930Z_2D_CGMNO_SV_001.zip' gives horizon '2D', region 'CGMNO' (stored as
            // the TSO), profile 'SV' and version '001'.
            String[] args = fileName.split("_");

            String date = args[0];
            ValidationHelper.checkScenarioDate(date, fileName, report);

            String version = args[4].split("\\.")[0];
            ValidationHelper.checkVersion(version, report);

            String timeHorizon = args[1];
            checkTimeHorizon(timeHorizon, ruleId(), level(), fileName, report);

            String profile = args[3];
            if ("SV".equals(profile)) {
                report.profile("SV");
            } else {
                report.addRuleViolationWithMessage(ruleId(), level(), QualityIndicators.INVALID_FILE_NAME,
                        "Invalid CGMES profile '" + profile + "' in the filename '" + fileName + "'. The " +
                                "expected profile is 'SV'. The following, is an example of the convention name applied " +
                                "for common grid models that refer an energy delivery day '20150722T0930Z_2D_CGMNO_SV_001.zip'."
                );
            }

            // The region is stored as the TSO whether or not the profile was accepted.
            report.tso(args[2]);
        }

        @Override
        public String level() {
            return "1";
        }

        @Override
        public String ruleId() {
            return "1_27";
        }

        @Override
        public String pattern() {
            // The third field must be one of the six listed region names. \w{2} takes any two word
            // characters as the horizon and leaves the real check to checkTimeHorizon.
            return "\\d{8}T\\d{4}Z_\\w{2}_(CGMCE|CGMNO|CGMBA|CGMUK|CGMIN|CGMEU)_[a-zA-Z0-9]+_[a-zA-Z0-9]+\\.(?i)(zip)$";
        }
    },
    OTHERS {
        @Override
        public void validate(File file, LocalQualityReport.Builder report) {
            String fileName = file.getName();
            String[] args = fileName.split("_");

            String date = args[0];
            ValidationHelper.checkScenarioDate(date, fileName, report);

            String version = args[4].split("\\.")[0];
            ValidationHelper.checkVersion(version, report);

            String timeHorizon = args[1];
            checkTimeHorizon(timeHorizon, ruleId(), level(), fileName, report);

            String profile = args[3];
            // Accepted profiles are the constant names in SUPPORTED_CGMES_PROFILES, 'SSH', 'SV' or
            // 'TP', compared case-sensitively.
            if (!SUPPORTED_CGMES_PROFILES.stream().anyMatch(p -> p.name().equals(profile))) {
                report.addRuleViolationWithMessage(ruleId(), level(), QualityIndicators.INVALID_FILE_NAME,
                        "Invalid CGMES profile '" + profile + "' in the filename '" + fileName + "'. The " +
                                "expected profiles are 'TP', 'SSH' or 'SV'. The following, is an example of the " +
                                "convention name applied for energy delivery day '20160401T0830Z_1D_TERNA_SSH_001.zip'."
                );
            } else {
                report.profile(profile);
            }

            // Stored regardless of the profile result, for example 'TERNA' from
            // '20160401T0830Z_1D_TERNA_SSH_001.zip'.
            report.tso(args[2]);
        }

        @Override
        public String level() {
            return "1";
        }

        @Override
        public String ruleId() {
            return "1_26";
        }

        @Override
        public String pattern() {
            return "\\d{8}T\\d{4}Z_\\w{2}_((?!(CGMCE|CGMNO|CGMBA|CGMUK|CGMIN|CGMEU))[a-zA-Z0-9]+)_[A-Za-z0-9]+" +
                    "_[a-zA-Z0-9]+\\.(?i)(zip)$";
        }
    };

    private static final Collection<CGMESProfiles> SUPPORTED_CGMES_PROFILES = CollectionHelper.asSet(
            CGMESProfiles.SSH, CGMESProfiles.SV, CGMESProfiles.TP
    );

    /**
     * Returns every constant in declaration order, and DailyValidator searches this list for a
     * rule that fits the name.
     */
    static Collection<ValidationLevel.ValidationRule> rules() {
        return Arrays
                .stream(values())
                .collect(Collectors.toList());
    }


    /**
     * It is static so that SV_CGM and OTHERS can share it, which is why the rule id and level are
     * passed in. A horizon that Horizons.isRecognized accepts becomes the process type. Otherwise
     * a violation is added and the process type is left unchanged.
     */
    static void checkTimeHorizon(String timeHorizon, String ruleId, String level, String fileName, LocalQualityReport
            .Builder report) {
        if (!Horizons.isRecognized(timeHorizon)) {
            report.addRuleViolationWithMessage(ruleId, level, QualityIndicators.INVALID_FILE_NAME,
                    "Invalid time horizon '" + timeHorizon + "' in the filename '" + fileName + "'."
            );
        } else {
            report.processType(timeHorizon);
        }
    }

}
