/*
 * End-to-end tests of CGMESValidator on zipped packages, grouped by validation level. Level one
 * checks file names against the header and against each other. Level two checks the XML prolog and
 * well-formedness. Level three checks the root, the namespaces, the header and the profile
 * grammar. Each test builds a document from CgmesFiles pieces, breaks one thing and expects that
 * rule id, often as the only key, so a change in any level's rule numbering shows up here.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators;

import eu.pelsarix.opdm.CgmesFiles;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.OPDEFile;
import eu.pelsarix.opdm.interfaces.model.object.ReportElement;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import static eu.pelsarix.opdm.CgmesFiles.NAMESPACES;
import static eu.pelsarix.opdm.CgmesFiles.SUBSTATION;
import static eu.pelsarix.opdm.CgmesFiles.header;
import static eu.pelsarix.opdm.CgmesFiles.profile;
import static eu.pelsarix.opdm.CgmesFiles.rdf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CGMESValidatorTest {

    private static final String EQ = "20160120T0030Z_YR_TTN_EQ_001";
    private static final String SSH_PROFILE = "http://pelsarix.eu/CIM/SteadyStateHypothesis/1/1";
    private static final String MD = "xmlns:md=\"http://iec.ch/TC57/61970-552/ModelDescription/1#\"";

    @TempDir
    File dir;

    /**
     * OPDEFile.file tags the file with content type CGMES. assertPresent unwraps the report for
     * these inputs.
     */
    private LocalQualityReport report(File file) {
        return new CGMESValidator().validate(OPDEFile.file(file, "CGMES")).assertPresent();
    }

    /** Rule id to message of each violation of the report on a package that holds name.xml. */
    private Map<String, String> violations(String name, String xml) throws Exception {
        // The zip and its single entry share the base name, which is the layout that level one
        // accepts.
        return violations(report(CgmesFiles.zip(dir, name + ".zip", name + ".xml", xml)));
    }

    private static Map<String, String> violations(LocalQualityReport report) {
        // Keys are rule ids. When one rule fires more than once, the messages are joined with " |
        // " instead of toMap throwing on the duplicate key.
        return CgmesFiles.violations(report).stream()
                .collect(Collectors.toMap(v -> v.ruleId, v -> v.message, (a, b) -> a + " | " + b));
    }

    /**
     * A valid EQ document whose header scenario time the caller chooses, so a test can make it
     * disagree with the file name or keep it in step.
     */
    private static String eqAt(String scenarioTime) {
        return rdf(NAMESPACES, header(scenarioTime, "001", profile(CgmesFiles.EQ_PROFILE)) + SUBSTATION);
    }

    /**
     * A boundary document with a chosen version and profile URI. Its fixed scenario time matches
     * the 0000Z stamp of the boundary names used below.
     */
    private static String boundary(String version, String profile) {
        return rdf(NAMESPACES, header("2015-07-20T00:00:00Z", version, profile(profile))
                + "<cim:ConnectivityNode rdf:ID=\"_n1\"><cim:IdentifiedObject.name>N1</cim:IdentifiedObject.name></cim:ConnectivityNode>");
    }

    /**
     * Each row pairs a valid name for a horizon with one broken name, plus a header time that
     * agrees with the broken name, so only the name rule fires. A YR name at another time of day
     * gives 1_15, a two-digit version gives 1_10, a lower-case profile gives 1_21, and an unknown
     * profile XX gives 1_24.
     */
    @ParameterizedTest
    @CsvSource({
            "20160120T0030Z_YR_TTN_EQ_001, 20160120T1030Z_YR_TTN_EQ_001, 2016-01-20T10:30:00Z, 1_15",
            "20160120T0030Z_MO_TTN_EQ_001, 20160120T0030Z_MO_TTN_EQ_01, 2016-01-20T00:30:00Z, 1_10",
            "20160120T0030Z_WK_TTN_EQ_001, 20160120T0030Z_WK_TTN_eq_001, 2016-01-20T00:30:00Z, 1_21",
            "20160120T0030Z_TTN_EQ_001, 20160120T0030Z_TTN_XX_001, 2016-01-20T00:30:00Z, 1_24"})
    void levelOneChecksTheFileNameOfEachHorizon(String good, String bad, String badTime, String rule) throws Exception {
        assertEquals(Map.of(), violations(good, eqAt("2016-01-20T00:30:00Z")));
        Map<String, String> found = violations(bad, eqAt(badTime));
        // Copying the key set into a list asserts that exactly one rule fired.
        assertEquals(List.of(rule), List.copyOf(found.keySet()), found.toString());
    }

    @Test
    void levelOneChecksTheBoundarySetAndItsVersions() throws Exception {
        String eq = "http://pelsarix.eu/CIM/EquipmentBoundary/3/1";
        String tp = "http://pelsarix.eu/CIM/TopologyBoundary/3/1";
        // The package name covers both boundary entries. With matching stamps and version 001
        // throughout, the report has no violations and is processable.
        LocalQualityReport good = report(CgmesFiles.zip(dir, "20150720T0000Z_ENTSO-E_BD_001.zip",
                "20150720T0000Z_ENTSO-E_EQ_BD_001.xml", boundary("001", eq),
                "20150720T0000Z_ENTSO-E_TP_BD_001.xml", boundary("001", tp)));
        assertEquals(Map.of(), violations(good));
        assertTrue(good.isProcessable());

        // Only the zip's time stamp differs from the entries' stamps, and that raises 1_28.
        Map<String, String> badTime = violations(report(CgmesFiles.zip(dir, "20150720T0030Z_ENTSO-E_BD_001.zip",
                "20150720T0000Z_ENTSO-E_EQ_BD_001.xml", boundary("001", eq),
                "20150720T0000Z_ENTSO-E_TP_BD_001.xml", boundary("001", tp))));
        assertTrue(badTime.containsKey("1_28"), badTime.toString());

        // Both entries and their headers move to version 002 together, while the zip name still
        // says 001, and this raises 1_13.
        Map<String, String> otherVersion = violations(report(CgmesFiles.zip(dir, "20150720T0000Z_ENTSO-E_BD_001.zip",
                "20150720T0000Z_ENTSO-E_EQ_BD_002.xml", boundary("002", eq),
                "20150720T0000Z_ENTSO-E_TP_BD_002.xml", boundary("002", tp))));
        assertTrue(otherVersion.containsKey("1_13"), otherVersion.toString());
    }

    @Test
    void levelOneReportsTheFileNameDatesAsTheyStand() throws Exception {
        // The header time is one day after the name's time. The 1_2 message shows the name's stamp
        // rewritten in header form next to the header's own value.
        Map<String, String> otherTime = violations(EQ, eqAt("2016-01-21T00:30:00Z"));
        assertTrue(otherTime.get("1_2").contains("in the filename: 2016-01-20T00:30:00Z and the Model.scenarioTime:2016-01-21T00:30:00Z"),
                otherTime.toString());

        // The month and day fields of this name are 13 and 50, so the stamp is no calendar date.
        String name = "20161350T0030Z_YR_TTN_EQ_001";
        LocalQualityReport noSuchDay = report(CgmesFiles.zip(dir, name + ".zip", name + ".xml", eqAt("2016-01-20T00:30:00Z")));
        // 1_2 then reports an invalid scenario date, and no scenarioTime entry is added to the
        // report's metadata.
        assertTrue(violations(noSuchDay).get("1_2").contains("Invalid scenario date in the filename"));
        assertFalse(noSuchDay.<Boolean>eval(m -> m.stream().anyMatch(e -> e.name.equals("scenarioTime"))));
    }

    @Test
    void levelTwoChecksTheProlog() throws Exception {
        // Only the declared encoding changes. The content is plain ASCII, so it still parses, and
        // only the prolog rule 2_1 fires.
        String latin = eqAt("2016-01-20T00:30:00Z").replace("encoding=\"UTF-8\"", "encoding=\"ISO-8859-1\"");
        assertEquals(List.of("2_1"), List.copyOf(violations(EQ, latin).keySet()));

        // Without the closing root tag the document is not well-formed, and 2_2 reports the
        // parent-child structure.
        String unclosed = eqAt("2016-01-20T00:30:00Z").replace("</rdf:RDF>", "");
        Map<String, String> found = violations(EQ, unclosed);
        assertTrue(found.get("2_2").contains("Invalid parent-child structure"), found.toString());
    }

    @Test
    void levelThreeChecksTheRootTheNamespacesAndTheHeader() throws Exception {
        String header = header("2016-01-20T00:30:00Z", "001", profile(CgmesFiles.EQ_PROFILE));
        // The same namespaces and header under a different root element give only the root rule
        // 3_1.
        String noRoot = CgmesFiles.PROLOG + "<cim:Root " + NAMESPACES + ">" + header + SUBSTATION + "</cim:Root>";
        assertEquals(List.of("3_1"), List.copyOf(violations(EQ, noRoot).keySet()));

        // The pattern removes the whole declaration together with its leading space, leaving the
        // other three intact.
        String noPelsarix = rdf(NAMESPACES.replaceAll(" xmlns:pelsarix=\"[^\"]*\"", ""), header + SUBSTATION);
        assertEquals(List.of("3_4"), List.copyOf(violations(EQ, noPelsarix).keySet()));

        // The md prefix is bound to a different ModelDescription URI, and only 3_5 fires.
        String noMd = rdf(NAMESPACES.replace(MD, "xmlns:md=\"http://iec.ch/TC57/61970-552/ModelDescription/2#\""), header + SUBSTATION);
        assertEquals(List.of("3_5"), List.copyOf(violations(EQ, noMd).keySet()));

        // An extra dm prefix bound to a URI the validator does not accept is reported under 3_6 as
        // an optional namespace.
        String wrongDm = rdf(NAMESPACES + " xmlns:dm=\"http://iec.ch/dm\"", header + SUBSTATION);
        Map<String, String> found = violations(EQ, wrongDm);
        assertTrue(found.get("3_6").contains("optional namespace"), found.toString());

        // A missing header gives 3_8, and a repeated header gives 3_9.
        assertTrue(violations(EQ, rdf(NAMESPACES, SUBSTATION)).containsKey("3_8"));
        assertTrue(violations(EQ, rdf(NAMESPACES, header + header + SUBSTATION)).containsKey("3_9"));
    }

    @Test
    void levelThreeReadsHeaderTextThatComesInPieces() throws Exception {
        // Character references split the profile, time and version text into several pieces. The
        // clean result shows that level three joins the pieces before comparing them.
        String profile = profile(CgmesFiles.EQ_PROFILE.replace("/3/1", "/3&#47;1"));
        assertEquals(Map.of(), violations(EQ, rdf(NAMESPACES, header("2016-01-20T00&#58;30:00Z", "0&#48;1", profile) + SUBSTATION)));
        // Removing rdf:ID leaves the substation without an identifier, and the profile grammar
        // reports only 3_13.
        Map<String, String> unnamed = violations(EQ, rdf(NAMESPACES, header("2016-01-20T00:30:00Z", "001", profile)
                + SUBSTATION.replace(" rdf:ID=\"_s1\"", "")));
        assertEquals(List.of("3_13"), List.copyOf(unnamed.keySet()), unnamed.toString());
    }

    @Test
    void levelThreeLetsAnSteadyStateHypothesisFileGoWithoutThePelsarixNamespace() throws Exception {
        String name = "20160120T0930Z_YR_TTN_SSH_001";
        // Unlike the EQ case that gives 3_4, an SSH file may leave out the extension namespace
        // declaration.
        String ssh = rdf(NAMESPACES.replaceAll(" xmlns:pelsarix=\"[^\"]*\"", ""),
                header("2016-01-20T09:30:00Z", "001", profile(SSH_PROFILE))
                        + "<cim:EnergyConsumer rdf:about=\"#_c1\"><cim:EnergyConsumer.p>10</cim:EnergyConsumer.p></cim:EnergyConsumer>");
        assertEquals(Map.of(), violations(name, ssh));
    }

    @Test
    void levelThreeIgnoresAnEmptyProfile() throws Exception {
        // An empty Model.profile next to a real one is skipped. On its own, it leads to 3_13
        // alone.
        String empty = profile("");
        assertEquals(Map.of(), violations(EQ, rdf(NAMESPACES,
                header("2016-01-20T00:30:00Z", "001", empty + profile(CgmesFiles.EQ_PROFILE)) + SUBSTATION)));
        Map<String, String> onlyEmpty = violations(EQ, rdf(NAMESPACES, header("2016-01-20T00:30:00Z", "001", empty) + SUBSTATION));
        assertEquals(List.of("3_13"), List.copyOf(onlyEmpty.keySet()));
    }
}
