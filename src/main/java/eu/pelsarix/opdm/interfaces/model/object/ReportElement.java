/*
 * Holds one report entry (rule id, severity, level and message) that can only be made through the
 * Builder. Each Builder builds once: its AtomicBoolean lets a single build call succeed even
 * across threads, and any later call throws AssertionError.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReportElement {

    public final String ruleId;
    public final Severity severity;
    public final String level;
    public final String message;

    private ReportElement(String ruleId, Severity severity, String level, String message) {
        this.ruleId = ruleId;
        this.message = message;
        this.severity = severity;
        this.level = level;
    }

    /**
     * Returns false for a null argument, and also whenever this element's level is null, since
     * equals then finds no match.
     */
    boolean hasLevel(String level) {
        return !Objects.isNull(level) && level.equals(this.level);
    }

    @Override
    public String toString() {
        return ruleId
                + ":"
                + message;
    }

    public enum Severity {ERROR, WARNING}

    public static class Builder {
        private String ruleId;
        private Severity severity;
        private String level;
        private String message;
        private final AtomicBoolean sealed = new AtomicBoolean(false);

        /**
         * Also resets severity to ERROR, so call order matters: severity(WARNING).ruleId("R1")
         * ends as ERROR, while ruleId("R1").severity(WARNING) ends as WARNING. If neither method
         * is called, severity stays null.
         */
        public Builder ruleId(String ruleId) {
            this.ruleId = ruleId;
            this.severity = Severity.ERROR;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder level(String level) {
            this.level = level;
            return this;
        }

        public ReportElement build() {
            if (sealed.compareAndSet(false, true)) {
                return new ReportElement(ruleId, severity, level, message);
            } else {
                throw new AssertionError("Already built.");
            }
        }

        public Builder severity(ReportElement.Severity severity) {
            this.severity = severity;
            return this;
        }
    }
}
