/*
 * Unit tests of the CGMES metadata extractor. Each test writes one bare RDF file whose header is
 * built here rather than taken from CgmesFiles.header, then checks the Component the extractor
 * returns. The identifier, scenario date, profile and description come from md:FullModel. Horizon,
 * TSO, version and the boundary fields come from the file name.
 */
package eu.pelsarix.opdm.components.cgmes.extension.extractors;

import eu.pelsarix.opdm.CgmesFiles;
import eu.pelsarix.opdm.interfaces.content.type.extractors.ExtractionException;
import eu.pelsarix.opdm.interfaces.model.object.CGMESProfiles;
import eu.pelsarix.opdm.interfaces.model.object.Component;
import eu.pelsarix.opdm.interfaces.model.object.Dependency;
import eu.pelsarix.opdm.interfaces.model.object.DependencyType;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static eu.pelsarix.opdm.CgmesFiles.NAMESPACES;
import static eu.pelsarix.opdm.CgmesFiles.profile;
import static eu.pelsarix.opdm.CgmesFiles.rdf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CGMESMetaDataExtractorTest {

    @TempDir
    File dir;

    /**
     * Failures inside extractMetaDataFrom surface only when the MayBe is read, which
     * refusesAHeaderWithoutItsIdentifier relies on.
     */
    private MayBe<MetaData> extract(String name, String header) throws Exception {
        return CGMESMetaDataExtractor.getInstance().extractMetaDataFrom(CgmesFiles.write(dir, name, rdf(NAMESPACES, header)));
    }

    private Component component(String name, String header) throws Exception {
        return (Component) extract(name, header).assertPresent();
    }

    /**
     * about carries its own leading space, or is empty so that rdf:about is left out.
     */
    private static String header(String about, String body) {
        return "<md:FullModel" + about + ">" + body + "</md:FullModel>";
    }

    @Test
    void extractsTheHeaderAndTheFileNameOfEachKindOfFile() throws Exception {
        // The name splits into scenario stamp, horizon 1D, TSO TTN, profile SSH and version 001.
        // The identifier is the rdf:about value with its urn:uuid: prefix removed, here ssh-1.
        Component ssh = component("20160120T0930Z_1D_TTN_SSH_001.xml", header(" rdf:about=\"urn:uuid:ssh-1\"",
                "<md:Model.scenarioTime>2016-01-20T09:30:00Z</md:Model.scenarioTime>"
                        + profile("http://pelsarix.eu/CIM/SteadyStateHypothesis/1/1")
                        + "<md:Model.DependentOn rdf:resource=\"urn:uuid:eq-1\"/>"));
        assertEquals(new ShortMetaData("ssh-1"), ssh.identifier);
        assertEquals("ssh-1", ssh.profile.get("fullModel_ID"));
        assertEquals("2016-01-20T09:30:00Z", ssh.profile.get("scenarioDate"));
        assertEquals("http://pelsarix.eu/CIM/SteadyStateHypothesis/1/1", ssh.profile.get("modelProfile"));
        assertEquals("1D", ssh.profile.get("timeHorizon"));
        assertEquals("TTN", ssh.profile.get("TSO"));
        assertEquals(CGMESProfiles.SSH, ssh.profile.get("cgmesProfile"));
        assertEquals("001", ssh.profile.get("versionNumber"));
        // The single DependentOn reference loses the same prefix and becomes eq-1.
        List<Dependency> dependencies = new ArrayList<>();
        ssh.forEachDependency(dependencies::add);
        assertEquals(1, dependencies.size());
        assertEquals(DependencyType.DependsOn, dependencies.get(0).type);
        assertEquals(new ShortMetaData("eq-1"), dependencies.get(0).reference);

        // This name has no horizon part, yet version and profile are still found. The escaped
        // &amp; in the description is read back as &.
        Component eq = component("20160120T0030Z_TTN_EQ_002.xml", header(" rdf:about=\"urn:uuid:eq-1\"",
                "<md:Model.description>TTN model &amp; test</md:Model.description>" + profile(CgmesFiles.EQ_PROFILE)));
        assertEquals("TTN model & test", eq.profile.get("description"));
        assertEquals(CGMESProfiles.EQ, eq.profile.get("cgmesProfile"));
        assertEquals("002", eq.profile.get("versionNumber"));
        // fileName keeps the .xml extension.
        assertEquals("20160120T0030Z_TTN_EQ_002.xml", eq.profile.get("fileName"));

        // In a boundary name, EQ_BD and a model-part reference stand where the profile and TSO
        // would be, and the leading stamp becomes validFrom.
        Component boundary = component("20150720T0000Z_ENTSO-E_EQ_BD_001.xml", header(" rdf:about=\"urn:uuid:bd-1\"",
                profile("http://pelsarix.eu/CIM/EquipmentBoundary/3/1")));
        assertEquals(CGMESProfiles.EQ_BD, boundary.profile.get("cgmesProfile"));
        assertEquals("ENTSO-E", boundary.profile.get("modelPartReference"));
        assertEquals("20150720T0000Z", boundary.profile.get("validFrom"));
    }

    @Test
    void refusesAHeaderWithoutItsIdentifier() throws Exception {
        // Without rdf:about there is no fullModel_ID. The error is thrown only when get is called,
        // and its message names the missing field.
        MayBe<MetaData> result = extract("20160120T0030Z_TTN_EQ_001.xml", header("", profile(CgmesFiles.EQ_PROFILE)));
        ExtractionException error = assertThrows(ExtractionException.class, result::get);
        assertTrue(error.getMessage().contains("fullModel_ID"), error.getMessage());
    }
}
