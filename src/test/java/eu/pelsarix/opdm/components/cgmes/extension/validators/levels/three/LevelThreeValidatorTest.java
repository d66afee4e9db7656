/*
 * Tests level three on its own. validate writes one file, runs the singleton validator into a
 * fresh LocalQualityReport.Builder and returns the violations of the built report. Another test
 * feeds XSLTReportHandler a hand-written grammar report and checks that each error element becomes
 * one message.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.three;

import eu.pelsarix.opdm.CgmesFiles;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.ReportElement;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LevelThreeValidatorTest {

    @TempDir
    File dir;

    private List<ReportElement> validate(String content) throws Exception {
        File file = CgmesFiles.write(dir, "20160120T0030Z_YR_TTN_EQ_001.xml", content);
        LocalQualityReport.Builder report = new LocalQualityReport.Builder();
        LevelThreeValidator.getInstance().validate(file, report);
        return CgmesFiles.violations(report.build());
    }

    @Test
    void theProfileGrammarReportsEachFaultOfAnObject() throws Exception {
        // The first Line carries all three faults: it has no rdf:ID or rdf:about, it uses a
        // cim:name property, and it has an empty Line.Region. The second Line is valid, as
        // aCleanFilePassesTheProfileGrammar shows.
        List<ReportElement> violations = validate(CgmesFiles.eq(
                "<cim:Line><cim:name>L1</cim:name><cim:Line.Region/></cim:Line>"
                        + "<cim:Line rdf:about=\"#_l2\"><cim:Line.Region rdf:resource=\"#_r\"/></cim:Line>"));

        // The faults come out under 3_13 in document order: identifier, then cim:name, then
        // Line.Region.
        assertEquals(3, violations.size(), violations.toString());
        for (ReportElement violation : violations) {
            assertEquals("3_13", violation.ruleId);
            assertTrue(violation.message.contains("in the class:cim:Line"), violation.message);
        }
        assertTrue(violations.get(0).message.contains("MissingIdentifier"));
        assertTrue(violations.get(1).message.contains("cim:name"));
        assertTrue(violations.get(2).message.contains("cim:Line.Region"));
    }

    @Test
    void anErrorOfTheGrammarReportIsOneMessageWhateverItsPieces() throws Exception {
        Collection<String> errors = new ArrayList<>();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        // The &amp; reference splits the error text into several character events. The handler
        // joins them into one message of the form "type - text in the class:class."
        factory.newSAXParser().parse(new ByteArrayInputStream(("<report><object about=\"_l1\" class=\"cim:Line\">"
                + "<error type=\"InvalidPropertyValue\">The property cim:Line.r &amp; x holds no value</error></object></report>")
                .getBytes(StandardCharsets.UTF_8)), new XSLTReportHandler(errors));
        assertEquals(List.of("InvalidPropertyValue - The property cim:Line.r & x holds no value in the class:cim:Line."), errors);
    }

    @Test
    void aCleanFilePassesTheProfileGrammar() throws Exception {
        // A Line whose Region holds a resource is accepted next to the substation.
        assertEquals(List.of(), validate(CgmesFiles.eq(CgmesFiles.SUBSTATION
                + "<cim:Line rdf:about=\"#_l2\"><cim:Line.Region rdf:resource=\"#_r\"/></cim:Line>")));
    }
}
