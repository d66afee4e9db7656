/*
 * Parses ISO-8601 date-times that carry an offset into Date through OffsetDateTime. Input without
 * an offset, or a date alone, does not parse.
 */
package eu.pelsarix.opdm.libraries.toolbox.date;

import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;

import java.time.OffsetDateTime;
import java.util.Date;

public class ISODateTimes {

    private ISODateTimes() {
        throw new AssertionError("Should not be instantiated !!!");
    }

    public static boolean isISO8601Compliant(String input) {
        return parseDateTime(input).isPresent();
    }

    public static Date parseISO8601(String input) {
        // The offset is applied when converting to an Instant, so +02:00 input lands two hours
        // earlier in UTC.
        return parseDateTime(input).map(offsetDateTime -> Date.from(offsetDateTime.toInstant()))
                .onException("Unsupported ISO date Time format: " + input)
                .assertPresent();
    }

    private static MayBe<OffsetDateTime> parseDateTime(String input) {
        try {
            return MayBe.of(OffsetDateTime.parse(input));
        } catch (Exception e) {
            return MayBe.error(e);
        }
    }
}
