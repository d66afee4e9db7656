/*
 * Collects rule violations and report metadata through a mutable Builder and turns them into a
 * LocalQualityReport. Builder setters store each metadata entry under its own name, so calling a
 * setter again replaces the earlier value, while report elements pile up in the order they are
 * added. The first indicator other than PROCESSIBLE that a violation records is kept, and build()
 * writes it as the qualityIndicator entry before passing the elements and metadata to the report.
 * Callers read the finished report through accept(Visitor), eval or allMetaDataArePresent.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.libraries.toolbox.date.ISODateTimes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

@Model
public class LocalQualityReport extends QualityReport {

    /**
     * These are the names allMetaDataArePresent checks. build() always supplies qualityIndicator,
     * so the other seven must come from Builder setters. Note that created is set only by
     * creationDate(String), never by the Date given to the Builder constructor.
     */
    private static final Collection<String> REQUIRED_METADATA = Arrays.asList(
        "created", "resource", "qualityIndicator", "scenarioTime", "tso", "version", "processType", "profile");

    private final Date creationDate;
    private final Collection<ReportElement> elements;
    private final Collection<MetaDataEntry> metadata;

    private LocalQualityReport(Date creationDate, Collection<ReportElement> elements, Collection<MetaDataEntry> metadata) {
        this.creationDate = creationDate;
        this.metadata = metadata;
        this.elements = elements;
    }

    public boolean allMetaDataArePresent() {
        // Entries are compared by name only and their values are never inspected. Example: a
        // report built without calling profile() yields false even when every other setter was
        // called.
        Collection<String> mtd = metadata.stream().map(m -> m.name).collect(Collectors.toSet());
        return REQUIRED_METADATA.stream().allMatch(mtd::contains);
    }

    /**
     * The visitor gets the creation date, the elements and the metadata in a single call. A null
     * visitor fails before anything is read.
     */
    public void accept(Visitor visitor) {
        Objects.requireNonNull(visitor);
        visitor.accept(creationDate, elements, metadata);
    }

    /**
     * Applies the accessor to the metadata entries and returns its result, so callers can query
     * metadata without the report handing out its field.
     */
    public <T> T eval(Function<Collection<MetaDataEntry>, T> accessor) {
        return accessor.apply(metadata);
    }

    @Override
    public boolean isProcessable() {
        // True only when no report element was added. A single recorded violation therefore makes
        // the report non-processable, whatever the quality indicator says.
        return elements.isEmpty();
    }

    @FunctionalInterface
    public interface Visitor {
        void accept(Date created, Collection<ReportElement> elements, Collection<MetaDataEntry> metadata);
    }

    public static class Builder {

        private final Collection<ReportElement> elements;
        /**
         * Keyed by metadata name, so each setter replaces its entry instead of adding a duplicate.
         */
        private final Map<String, MetaDataEntry> metadata;
        /**
         * Starts as PROCESSIBLE and moves away from it at most once; see setIndicatorIfNotPresent.
         */
        private QualityIndicators indicator;
        private final Date creationDate;

        public Builder(Date creationDate) {
            this.elements = new ArrayList<>();
            this.metadata = new ConcurrentHashMap<>();
            this.indicator = QualityIndicators.PROCESSIBLE;
            this.creationDate = creationDate;
        }

        /**
         * Uses the current time as the creation date.
         */
        public Builder() {
            this(new Date());
        }

        /**
         * True when any element added so far answers hasLevel(level) with true. A builder with no
         * elements gives false.
         */
        public boolean hasFailureFor(String level) {
            return elements.stream().anyMatch(element -> element.hasLevel(level));
        }
        /**
         * Only the first indicator other than PROCESSIBLE is kept: after violations with
         * indicators A and then B, the report carries A. Passing PROCESSIBLE leaves the field
         * unchanged, so a later call can still set it.
         */
        public Builder setIndicatorIfNotPresent(QualityIndicators indicator) {
            Objects.requireNonNull(indicator);
            if (this.indicator == QualityIndicators.PROCESSIBLE)
                this.indicator = indicator;
            return this;
        }
        public Builder resourceId(String resourceId) {
            Objects.requireNonNull(resourceId);
            metadata.put("resource", new MetaDataEntry("resource", resourceId));
            return this;
        }
        /**
         * The string is stored as the created entry only if it is ISO 8601 compliant. Any other
         * string throws AssertionError, not IllegalArgumentException, so callers catching the
         * latter will not see it.
         */
        public Builder creationDate(String date) {
            Objects.requireNonNull(date);
            if (ISODateTimes.isISO8601Compliant(date))
                this.metadata.put("created", new MetaDataEntry("created", date));
            else throw new AssertionError("Invalid date:" + date + ". This scenario should not be happened");
            return this;
        }
        /**
         * Same rule as creationDate(String): input that is not ISO 8601 throws AssertionError.
         */
        public Builder scenarioTime(String scenarioTime) {
            Objects.requireNonNull(scenarioTime);
            if (ISODateTimes.isISO8601Compliant(scenarioTime))
                this.metadata.put("scenarioTime", new MetaDataEntry("scenarioTime", scenarioTime));
            else
                throw new AssertionError("Invalid date:" + scenarioTime + ". This scenario should not be happened");

            return this;
        }
        public Builder tso(String tso) {
            Objects.requireNonNull(tso);
            this.metadata.put("tso", new MetaDataEntry("tso", tso));
            return this;
        }

        public Builder version(String version) {
            Objects.requireNonNull(version);
            metadata.put("version", new MetaDataEntry("version", version));
            return this;
        }

        public Builder processType(String processType) {
            Objects.requireNonNull(processType);
            this.metadata.put("processType", new MetaDataEntry("processType", processType));
            return this;
        }
        public Builder profile(String profile) {
            Objects.requireNonNull(profile);
            this.metadata.put("profile", new MetaDataEntry("profile", profile));
            return this;
        }

        /**
         * The element built here gets the given ruleId, level, severity and message. The public
         * overload takes an element that is already built.
         */
        private Builder addNewReportElement(String ruleId, String level, ReportElement.Severity severity, String message) {
            ReportElement.Builder builder = new ReportElement.Builder()
                .ruleId(ruleId).severity(severity).level(level).message(message);
            return addNewReportElement(builder);
        }
        public Builder addNewReportElement(ReportElement element) {
            this.elements.add(element);
            return this;
        }

        private Builder addNewReportElement(ReportElement.Builder element) {
            return addNewReportElement(element.build());
        }

        /**
         * Builds the message by applying the indicator's format to the file name, then records an
         * ERROR element and the indicator.
         */
        public Builder addRuleViolation(String fileName, String ruleId, String level, QualityIndicators indicator) {
            return addRuleViolationWithMessage(ruleId, level, indicator, indicator.format(fileName));
        }

        /**
         * Severity is always ERROR. The element is added first, and the indicator is then recorded
         * only if none was set before.
         */
        public Builder addRuleViolationWithMessage(String ruleId, String level, QualityIndicators indicator, String message) {
            addNewReportElement(ruleId, level, ReportElement.Severity.ERROR, message);
            setIndicatorIfNotPresent(indicator);
            return this;
        }

        /**
         * Searches the values by entry name. The version setter keys its entry by that same name,
         * so this matches a direct lookup of that key.
         */
        public Optional<MetaDataEntry> getVersion() {
            return metadata.values().stream().filter(e -> "version".equals(e.name)).findFirst();
        }

        public Optional<MetaDataEntry> getScenarioTime() {
            return metadata.values().stream().filter(e -> "scenarioTime".equals(e.name)).findFirst();
        }
        public LocalQualityReport build() {
            // Writes the indicator as it stands at build time. Calling build again after more
            // violations rewrites this entry.
            metadata.put("qualityIndicator", new MetaDataEntry("qualityIndicator", indicator.value()));
            return new LocalQualityReport(creationDate, elements, metadata.values());
        }

    }
}
