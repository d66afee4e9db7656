/*
 * Labels for the outcome of checking a file, each with a display value and a MessageFormat
 * pattern; from maps a display value back to its constant.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import java.text.MessageFormat;

public enum QualityIndicators {

    FILE_CANNOT_BE_PARSED("Rejected - File cannot be parsed", "File {0} cannot be parsed"),
    INVALID_CGMES_FILE("Rejected - Invalid CGMES file", "Invalid CGMES file {0}"),
    INVALID_FILE_NAME("Rejected - Invalid file name", "Invalid file name {0}"),
    INVALID_FILE_TYPE("Rejected - Invalid file type", "Invalid file type {0}"),
    PROCESSIBLE("Processible", "Processible");

    private final String value;
    private final String pattern;

    QualityIndicators(String value, String pattern) {
        this.value = value;
        this.pattern = pattern;
    }

    /**
     * Puts fileName in place of {0}; e.g. INVALID_FILE_NAME with "a.xml" gives "Invalid file name
     * a.xml". PROCESSIBLE's pattern has no placeholder, so it ignores the name.
     */
    String format(String fileName) {
        return MessageFormat.format(pattern, fileName);
    }

    public String value() {
        return value;
    }

    /**
     * Matches the display value exactly and case-sensitively, not the constant name; a null or
     * unknown value falls through to IllegalArgumentException.
     */
    public static QualityIndicators from(String value) {
        for (QualityIndicators qi : QualityIndicators.values()) {
            if (qi.value.equals(value)) {
                return qi;
            }
        }
        throw new IllegalArgumentException("Invalid quality indicator value:" + value);
    }
}
