/*
 * Checks the name of a boundary-set file against naming rules and records the results in a
 * LocalQualityReport.Builder. Each constant is one rule with its own id, level and name regex.
 * BOUNDARY_SET handles the zipped package, while TP_BOUNDARY_PROFILE and EQ_BOUNDARY_PROFILE share
 * validateBoundaryProfile for the XML files. Validation splits the name on underscores and reads
 * fields by position. Each failed check adds a violation; otherwise the TSO, profile and version
 * are stored in the report.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one.boundary;

import eu.pelsarix.opdm.components.cgmes.extension.validators.ValidationLevel;
import eu.pelsarix.opdm.components.cgmes.extension.validators.utils.ValidationHelper;
import eu.pelsarix.opdm.interfaces.model.object.CGMESProfiles;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;
import java.util.stream.Collectors;

enum BoundaryValidationRules implements ValidationLevel.ValidationRule {
    BOUNDARY_SET {
        @Override
        public void validate(File file, LocalQualityReport.Builder report) {
            String fileName = file.getName();
            // For '20150101T0000Z_ENTSO-E_BD_001.zip' the split gives '20150101T0000Z', 'ENTSO-E',
            // 'BD' and '001.zip'. The hyphen keeps ENTSO-E as one field. A name with fewer than
            // four fields makes args[3] throw ArrayIndexOutOfBoundsException.
            String[] args = fileName.split("_");

            String date = args[0];
            ValidationHelper.checkScenarioDate(date, fileName, report);

            // The quoted 0000 makes the time part a literal in the pattern given to the helper,
            // and a false result adds a violation under this rule's id.
            if (!ValidationHelper.checkScenarioDateWithSpecificPattern(date, "yyyyMMdd'T'0000'Z'", report))
                report.addRuleViolationWithMessage(ruleId(), level(), QualityIndicators.INVALID_FILE_NAME,
                        "Invalid scenario time '" + date + "' in the filename '" + fileName + "'. The expected format" +
                                " is 'YYYYMMDDT0000Z'."
                );

            String cgmesType = args[2];
            String tso = args[1];
            // Both fields are compared exactly and case-sensitively, although pattern() matches
            // them in any case. The TSO is stored only when both match.
            if ("BD".equals(cgmesType) && "ENTSO-E".equals(tso)) {
                report.tso(tso);
            } else {
                report.addRuleViolationWithMessage(ruleId(), level(), QualityIndicators.INVALID_FILE_NAME,
                        "Invalid filename '" + fileName + "'. Expected 'ENTSO-E_BD' in the filename.")
                ;
            }
            // The version is the last field up to its first dot, so '001.zip' gives '001'.
            String version = args[3].split("\\.")[0];

            ValidationHelper.checkVersion(version, report);
        }

        @Override
        public String level() {
            return "1";
        }

        @Override
        public String ruleId() {
            return "1_28";
        }

        @Override
        public String pattern() {
            return "\\d{8}T\\d{4}Z_(?i)(ENTSO-E_BD)_[a-zA-Z0-9]+\\.(?i)(zip)$";
        }

    }, TP_BOUNDARY_PROFILE {
        @Override
        public void validate(File file, LocalQualityReport.Builder report) {
            validateBoundaryProfile(file, report);
        }

        @Override
        public String level() {
            return "1";
        }

        @Override
        public String ruleId() {
            return "1_30";
        }

        @Override
        public String pattern() {
            return "\\d{8}T\\d{4}Z_(?i)(ENTSO-E_TP)+_[a-zA-Z0-9]+_[a-zA-Z0-9]+\\.(?i)(xml)$";
        }
    }, EQ_BOUNDARY_PROFILE {
        @Override
        public void validate(File file, LocalQualityReport.Builder report) {
            validateBoundaryProfile(file, report);
        }

        @Override
        public String level() {
            return "1";
        }

        @Override
        public String ruleId() {
            return "1_29";
        }

        @Override
        public String pattern() {
            return "\\d{8}T\\d{4}Z_(?i)(ENTSO-E_EQ)_[a-zA-Z0-9]+_[a-zA-Z0-9]+\\.(?i)(xml)$";
        }
    };

    /**
     * Profiles are matched against these constants' names, so only 'TP_BD' and 'EQ_BD' are
     * accepted.
     */
    private static final Collection<CGMESProfiles> SUPPORTED_BOUNDARY_SET_PROFILES = CollectionHelper.asSet(
            CGMESProfiles.TP_BD, CGMESProfiles.EQ_BD
    );

    /**
     * Lists all three rules in declaration order for BoundaryValidator to choose from.
     */
    protected static Collection<ValidationLevel.ValidationRule> rules() {
        return Arrays
                .stream(values())
                .collect(Collectors.toList());
    }

    /**
     * ruleId() and level() resolve on the calling constant, so violations carry '1_30' or '1_29'.
     * For '20150101T0000Z_ENTSO-E_EQ_BD_002.xml' the fields are the date, 'ENTSO-E', 'EQ', 'BD'
     * and '002.xml'. That gives profile 'EQ_BD' and version '002'. A name with fewer than five
     * fields makes args[4] throw.
     */
    public void validateBoundaryProfile(File file, LocalQualityReport.Builder report) {
        String fileName = file.getName();
        String[] args = fileName.split("_");

        String date = args[0];
        ValidationHelper.checkScenarioDate(date, fileName, report);

        if (!ValidationHelper.checkScenarioDateWithSpecificPattern(date, "yyyyMMdd'T'0000'Z'", report))
            report.addRuleViolationWithMessage(ruleId(), level(), QualityIndicators.INVALID_FILE_NAME,
                    "Invalid scenario time '" + date + "' in the filename '" + fileName + "'. The expected format" +
                            " is 'YYYYMMDDT0000Z'."
            );

        String profile = args[2] + "_" + args[3];
        // An unsupported profile is reported and not stored, so the report keeps whatever profile
        // it already had.
        if (!SUPPORTED_BOUNDARY_SET_PROFILES.stream().anyMatch(p -> p.name().equals(profile))) {
            report.addRuleViolationWithMessage(ruleId(), level(), QualityIndicators.INVALID_FILE_NAME,
                    "Invalid BoundarySet profile '" + profile + "'. "
                            + "Supported BoundarySet profiles are : 'TP_BD' and 'EQ_BD'.");
        } else {
            report.profile(profile);
        }

        String tso = args[1];
        if (!"ENTSO-E".equals(tso)) {
            report.addRuleViolationWithMessage(ruleId(), level(), QualityIndicators.INVALID_FILE_NAME,
                    "Invalid filename '" + fileName + "'. Expected 'ENTSO-E' in the filename.")
            ;
        } else {
            report.tso(tso);
        }
        String version = args[4].split("\\.")[0];

        // Compares with the version that the report already holds, before checkVersion stores
        // this one.
        validateVersion(version, report);
        ValidationHelper.checkVersion(version, report);
    }

    /**
     * Reports rule '1_13', not this constant's id, when the version differs from the stored one,
     * for example '002' against a stored '001'. With no stored version, nothing is compared.
     */
    private void validateVersion(String version, LocalQualityReport.Builder report) {
        Optional<MetaDataEntry> v = report.getVersion();
        if (v.isPresent() && !version.equals(v.get().value)) {
            report.addRuleViolationWithMessage("1_13", level(), QualityIndicators.INVALID_FILE_NAME,
                    "The XML files should have the same name as the zipped packages, except for the BoundarySet is " +
                            "zipped as a package of EQ_BD and TP_BD."
            );
        }
    }
}
