/*
 * Describes one detail of a status as a level, a code string and a message. Details come from the
 * constructor, from the error and warning factories that take any code string, or from a Code
 * constant, whose asError and asWarning supply its fixed code, such as "NACK-3" for
 * DUPLICATE_IDENTIFIER_FAILURE.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.Unmodifiable;

import java.util.Objects;

@Model
public class StatusDetail {

    @Unmodifiable
    public final Level level;
    @Unmodifiable
    public final String code;
    @Unmodifiable
    public final String message;

    public StatusDetail(Level level, String code, String message) {
        this.level = level;
        this.code = code;
        this.message = message;
    }

    public static StatusDetail error(String code, String message) {
        return new StatusDetail(Level.ERROR, code, message);
    }

    public static StatusDetail warning(String code, String message) {
        return new StatusDetail(Level.WARNING, code, message);
    }

    public enum Level {
        WARNING,
        ERROR,
    }

    public enum Code {
        TIMEOUT_EXPIRATION("NACK-1"),
        SUBMISSION_FAILURE("NACK-2"),
        DUPLICATE_IDENTIFIER_FAILURE("NACK-3"),
        OUTDATED_BDS("NACK-4");

        private final String value;

        Code(String value) {
            this.value = value;
        }

        public StatusDetail asError(String description) {
            return new StatusDetail(Level.ERROR, value, description);
        }

        public StatusDetail asWarning(String description) {
            return new StatusDetail(Level.WARNING, value, description);
        }

        /**
         * Objects.equals makes a null input return false instead of throwing; the match is exact,
         * so hasCode("NACK-1") is true only for TIMEOUT_EXPIRATION.
         */
        public boolean hasCode(String input) {
            return Objects.equals(input, value);
        }

        public String getValue() {
            return value;
        }
    }

}
