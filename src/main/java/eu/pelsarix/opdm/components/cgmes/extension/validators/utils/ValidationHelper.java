/*
 * Static checks for CGMES file names and headers. They add level-one violations (1_2 for dates,
 * 1_10 for versions) to a quality report, or store valid values on it. The filename checks store
 * the scenario time and version, and the header checks read them back to compare. So
 * checkScenarioDate or checkVersion must run before checkFileHeaderScenarioDate or
 * checkFileHeadersVersion; those comparisons run only when the report holds a stored value.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.utils;

import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;
import eu.pelsarix.opdm.libraries.toolbox.date.DateHelper;
import eu.pelsarix.opdm.libraries.toolbox.date.ISODateTimes;
import eu.pelsarix.opdm.libraries.toolbox.pattern.PatternMatcher;

import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

public class ValidationHelper {

    /**
     * Pattern with a zone field, used to re-parse a date after it has passed the stricter
     * FILE_NAME_EXACT_PATTERN check, which demands a literal trailing Z.
     */
    private static final String FILE_NAME_PATTERN = "yyyyMMdd'T'HHmmX";
    private static final String FILE_NAME_EXACT_PATTERN = "yyyyMMdd'T'HHmm'Z'";
    /**
     * Used only as text in the error message, not for parsing.
     */
    private static final String[] STANDARD_ISO_FORMATS = {"yyyy-MM-ddTHH:mm:ss.ssZ", "yyyy-MM-ddTHH:mm:ss.ss(+|-)hh:mm"};

    private ValidationHelper() {}

    public static void checkScenarioDate(String date, String fileName, LocalQualityReport.Builder report) {
        // A filename date without the literal trailing Z fails here, even when it would parse
        // under FILE_NAME_PATTERN.
        if (!DateHelper.canBeParsedAsDate(date, FILE_NAME_EXACT_PATTERN)) {
            report.addRuleViolationWithMessage("1_2",
                    "1",
                    QualityIndicators.INVALID_FILE_NAME,
                    "Invalid scenario date in the filename " +
                            fileName + " :  " + date + ".  The expected format is 'YYYYMMDDTHHmmZ'.");
        } else {
            // Stores the date re-parsed and reformatted in DateHelper's default format, not the
            // filename text.
            report.scenarioTime(reformatToDefaultUTC(date, FILE_NAME_PATTERN));
        }
    }

    /**
     * Checks against the caller's pattern, but the stored value comes from re-parsing with
     * FILE_NAME_PATTERN. On failure it adds no violation; the caller decides from the return
     * value.
     */
    public static boolean checkScenarioDateWithSpecificPattern(String date, String pattern, LocalQualityReport.Builder report) {
        if (!DateHelper.canBeParsedAsDate(date, pattern)) {
            return false;
        } else {
            report.scenarioTime(reformatToDefaultUTC(date, FILE_NAME_PATTERN));
            return true;
        }
    }

    public static void checkVersion(String version, LocalQualityReport.Builder report) {
        // "001" passes; the accepted value is stored as the filename version for
        // checkFileHeadersVersion.
        if (!PatternMatcher.matches(version, "\\d{3}")) {
            report.addRuleViolationWithMessage("1_10", "1",
                    QualityIndicators.INVALID_FILE_NAME,
                    "Invalid version number '" + version +"'. Version's identifiers must always use three digits.");
        } else {
            report.version(version);
        }
    }

    public static void checkFileHeaderScenarioDate(LocalQualityReport.Builder report, String scenarioDate) {
        if (!ISODateTimes.isISO8601Compliant(scenarioDate)) {
            String message = "Invalid Model.scenarioTime attribute : " + scenarioDate + " in the file header. "
                    + "The expected formats are the followings : " + Arrays.toString(STANDARD_ISO_FORMATS);
            report.addRuleViolationWithMessage("1_2", "1", QualityIndicators.INVALID_CGMES_FILE, message);
        } else {
            report.getScenarioTime().ifPresent(date -> {
                // The cast relies on the stored scenario time being a String, as
                // reformatToDefaultUTC produces.
                boolean equals = compareDates(ISODateTimes.parseISO8601((String) date.value), ISODateTimes.parseISO8601(scenarioDate));
                if (!equals) {
                    String message = "The days and times that are referred to in the filename: " + date.value +
                            " and the Model.scenarioTime:" + scenarioDate + " in the file header are different.";
                    report.addRuleViolationWithMessage("1_2", "1", QualityIndicators.INVALID_CGMES_FILE, message);
                }
            });
        }
    }

    public static void appendCreationDateIfValid(LocalQualityReport.Builder report, String creationDate) {
        // A non-compliant creation date is dropped without any violation.
        if (ISODateTimes.isISO8601Compliant(creationDate)) {
            report.creationDate(creationDate);
        }
    }

    public static void checkFileHeadersVersion(LocalQualityReport.Builder report, String headerVersion) {
        report.getVersion().ifPresent(version -> {
            Object fileNameVersion = version.value;
            // Compared numerically, so "001" in the filename matches "1" in the header. A null
            // header version fails to parse, counts as different and is shown as "not present".
            boolean equals = compareAsNumbers(fileNameVersion, headerVersion);
            if (!equals) {
                report.addRuleViolationWithMessage("1_10", "1",
                        QualityIndicators.INVALID_CGMES_FILE,
                        versionComparisonError(fileNameVersion, headerVersion));
            }
        });
    }

    private static String versionComparisonError(Object fileNameVersion, Object headerVersion) {
        return "Version number from filename and CGMES header are different. The version in the filename is "
                + fileNameVersion + " and the version in the CGMES header is "
                + ((Objects.isNull(headerVersion)) ? "not present" : headerVersion) + ".";
    }

    private static Integer parseAsNumber(Object version) {
        // String.valueOf turns null into "null", so a null version ends as NumberFormatException
        // in Integer.valueOf.
        String v = String.valueOf(version);
        return Integer.valueOf(v);
    }

    static boolean compareAsNumbers(Object n1, Object n2) {
        try {
            return parseAsNumber(n1).equals(parseAsNumber(n2));
        } catch (NullPointerException | NumberFormatException e) {
            return false;
        }
    }

    static boolean compareDates(Date date, Date other) {
        // False if either date is null. Otherwise both are formatted to minute precision, so times
        // that differ only in seconds compare equal.
        return !Objects.isNull(date) && !Objects.isNull(other) &&
                DateHelper.format(date, FILE_NAME_EXACT_PATTERN).equals(DateHelper.format(other, FILE_NAME_EXACT_PATTERN));
    }

    private static String reformatToDefaultUTC(String date, String pattern) {
        // Throws NullPointerException on null input instead of passing it to DateHelper.
        Objects.requireNonNull(date);
        Objects.requireNonNull(pattern);

        Date d = DateHelper.parse(date, pattern);
        return DateHelper.format(d);
    }


}
