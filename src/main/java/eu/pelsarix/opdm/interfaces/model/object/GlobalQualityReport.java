/*
 * A quality report built from an XML report element. The builder turns each RuleViolation in that
 * XML into a ReportElement and can also add warnings or errors by hand. append merges several
 * reports into one builder by AND-ing their processable flags, keeping the first report's XML as
 * content and adding the violations of the others. build hands the builder's flag, content and
 * element list to the private constructor, and asMap adds the XML, written back to a string, under
 * the "content" key.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Element;

public class GlobalQualityReport extends QualityReport {

    public final Element content;

    public final Collection<ReportElement> elements;

    private final boolean processable;

    private GlobalQualityReport(
        boolean processable,
        Element content,
        Collection<ReportElement> elements
    ) {
        this.content = content;
        this.elements = elements;
        this.processable = processable;
    }

    @Override
    public Map<String, Object> asMap() {
        Map<String, Object> m = super.asMap();
        m.put("content", XmlHelper.writeToString(content));
        return m;
    }

    @Override
    public boolean isProcessable() {
        return processable;
    }

    public static class Builder {

        private Element content;
        /**
         * Stays true unless set or combined with an unprocessable report.
         */
        private boolean processable = true;
        /**
         * build passes this list itself, so elements added after build also appear in every report
         * already built from this builder.
         */
        private Collection<ReportElement> elements = new ArrayList<>();

        public GlobalQualityReport build() {
            return new GlobalQualityReport(processable, content, elements);
        }

        public Builder withProcessable(boolean processable) {
            this.processable = processable;
            return this;
        }

        private Builder addReportElement(ReportElement.Builder element) {
            this.elements.add(element.build());
            return this;
        }

        public Builder addWarning(String message) {
            ReportElement.Builder builder = new ReportElement.Builder();
            builder.severity(ReportElement.Severity.WARNING).message(message);
            return addReportElement(builder);
        }

        public Builder addError(String message) {
            ReportElement.Builder builder = new ReportElement.Builder();
            builder.severity(ReportElement.Severity.ERROR).message(message);
            return addReportElement(builder);
        }

        public Builder withContent(Element content) {
            // Content may be set once, either directly or through the first append; any later
            // withContent throws IllegalStateException.
            if (Objects.nonNull(this.content)) {
                throw new IllegalStateException(
                    "The content of the " + GlobalQualityReport.class + " was already set.");
            }
            this.content = content;
            this.parse(content);
            return this;
        }

        /**
         * Combines flags with AND. The first report gives the content; the rule violations of each
         * later one are added to the elements.
         */
        public void append(GlobalQualityReport report) {
            this.withProcessable(this.processable && report.processable);
            if (Objects.isNull(this.content)) this.withContent(report.content);
            else this.parse(report.content);
        }

        private void parse(Element content) {
            // The XPath matches RuleViolation descendants by local name, so any namespace prefix
            // is ignored; nothing is added when selectNodes yields no value.
            XmlHelper.selectNodes(".//*[local-name()='RuleViolation']", content).ifPresent(ers -> ers.forEach(
                e -> {
                    ReportElement.Builder b = new ReportElement.Builder();

                    final String message = XmlHelper.child("Message", e).get()
                        .getTextContent();
                    // Severity is upper-cased before valueOf, so "warning" maps to WARNING; DOM
                    // returns an empty string for a missing attribute, and that or any unknown
                    // severity throws IllegalArgumentException.
                    b.ruleId(e.getAttribute("ruleId"))
                        .level(e.getAttribute("validationLevel"))
                        .severity(ReportElement.Severity.valueOf(e.getAttribute("severity").toUpperCase()))
                        .message(message);

                    addReportElement(b);
                }));
        }
    }
}
