/*
 * Tests the value semantics and builders of model objects. Metadata equality must ignore entry
 * order and collection type, a horizon lookup must follow a renamed horizon, and merging global
 * reports must combine processable flags and keep violations in append order.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModelObjectsTest {

    private static final MetaDataEntry VERSION = new MetaDataEntry("version", "001");
    private static final MetaDataEntry TSO = new MetaDataEntry("TSO", "TTN");

    /**
     * A global report with a single ERROR violation, built from parsed QAReport XML.
     */
    private static GlobalQualityReport report(boolean processable, String ruleId) {
        return new GlobalQualityReport.Builder().withProcessable(processable).withContent(XmlHelper.parse(
                "<QAReport><RuleViolation ruleId=\"" + ruleId + "\" validationLevel=\"1\" severity=\"ERROR\">"
                        + "<Message>m</Message></RuleViolation></QAReport>").getDocumentElement()).build();
    }

    @Test
    void equalMetadataHashAlike() {
        // No entries and an empty array count as the same metadata. Entries in another order are
        // still equal and hash alike, so a HashSet finds them.
        assertEquals(new ShortMetaData("p-1").hashCode(), new ShortMetaData("p-1", new MetaDataEntry[0]).hashCode());
        assertTrue(new HashSet<>(List.of(new ShortMetaData("p-1", VERSION, TSO))).contains(new ShortMetaData("p-1", TSO, VERSION)));
        assertTrue(new HashSet<>(List.of(new ShortMetaData())).contains(new ShortMetaData()));

        ProfileMetaData listed = new ProfileMetaData(new ArrayList<>(List.of(VERSION, TSO)));
        // A list and a set holding the same entries make equal ProfileMetaData.
        assertTrue(new HashSet<>(List.of(listed)).contains(new ProfileMetaData(new HashSet<>(List.of(TSO, VERSION)))));
    }

    @Test
    void aRenamedHorizonKeepsItsDuration() {
        // Horizons holds global state, so the finally block puts WK back under its own name for
        // the other tests. Renamed to W1, WK keeps its length: two units of W1 give 14 days.
        Horizons.overrideSupportedHorizons(List.of(new TimeHorizon("WK", "W1", null, null)));
        try {
            assertEquals(Duration.ofDays(14), Horizons.evaluateTimeOutOf("W1", 2));
        } finally {
            Horizons.overrideSupportedHorizons(List.of(new TimeHorizon("WK", "WK", null, null)));
        }
    }

    @Test
    void appendedGlobalReportsCombineTheirFlagsAndViolations() {
        GlobalQualityReport.Builder merged = new GlobalQualityReport.Builder();
        // One processable report leaves the merge processable. Appending an unprocessable one
        // makes the merge unprocessable, and both violations stay, in append order.
        merged.append(report(true, "G_1"));
        assertTrue(merged.build().isProcessable());

        merged.append(report(false, "G_2"));
        GlobalQualityReport report = merged.build();
        assertFalse(report.isProcessable());
        assertEquals(List.of("G_1", "G_2"), report.elements.stream().map(e -> e.ruleId).toList());
    }
}
