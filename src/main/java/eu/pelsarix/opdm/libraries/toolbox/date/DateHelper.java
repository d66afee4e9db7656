/*
 * Parses and formats java.util.Date values with SimpleDateFormat patterns, using UTC by default.
 * The public parse tries each pattern in order through the private strict parse and returns the
 * first success.
 */
package eu.pelsarix.opdm.libraries.toolbox.date;

import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

public final class DateHelper {

    private static final String UTC = "UTC";

    private DateHelper() {
    }

    public static boolean canBeParsedAsDate(String input, String... patterns) {
        return Arrays.stream(patterns).anyMatch(p -> parse(input, p).isPresent());
    }

    /**
     * With no patterns, or when none of them match, it throws IllegalArgumentException naming the
     * input.
     */
    public static Date parse(String input, String... patterns) {
        for (String pattern : patterns) {
            MayBe<Date> date = parse(input, pattern);
            if (date.isPresent()) return date.assertPresent();
        }
        throw new IllegalArgumentException("Unsupported date format: " + input);
    }

    public static String format(Date input, String pattern) {
        return format(input, pattern, TimeZone.getTimeZone(UTC));
    }

    public static String format(Date input, String pattern, TimeZone timeZone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(timeZone);
        return f.format(input);
    }

    /**
     * Gives the ISO-8601 instant in UTC with a trailing Z, whatever pattern other calls use.
     */
    public static String format(Date input) {
        return input.toInstant().toString();
    }

    private static MayBe<Date> parse(String input, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setTimeZone(TimeZone.getTimeZone(UTC));
            // Non-lenient, so out-of-range fields such as month 13 fail instead of rolling over
            // into the next year.
            f.setLenient(false);
            return MayBe.of(f.parse(input));
        } catch (Exception e) {
            return MayBe.error(e);
        }
    }
}
