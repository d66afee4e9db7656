/*
 * Exercises the toolbox helpers one area per test: JSON and JAXB binding of two annotated sample
 * classes, XML schema validation, zip archives written repeatedly at one path, date parsing and
 * formatting, MayBe error propagation, failing folder copies and per-thread property values. Tests
 * that touch the file system work inside the temporary folder JUnit injects.
 */
package eu.pelsarix.opdm.libraries.toolbox;

import eu.pelsarix.opdm.libraries.toolbox.concurrent.IsolatedProperty;
import eu.pelsarix.opdm.libraries.toolbox.date.DateHelper;
import eu.pelsarix.opdm.libraries.toolbox.date.ISODateTimes;
import eu.pelsarix.opdm.libraries.toolbox.file.FileHelper;
import eu.pelsarix.opdm.libraries.toolbox.io.IOHelper;
import eu.pelsarix.opdm.libraries.toolbox.io.ZipHelper;
import eu.pelsarix.opdm.libraries.toolbox.json.EntitySerializationHelper;
import eu.pelsarix.opdm.libraries.toolbox.json.JsonHelper;
import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;
import eu.pelsarix.opdm.libraries.toolbox.xml.JaxbUtils;
import eu.pelsarix.opdm.libraries.toolbox.xml.SchemaValidator;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ToolboxTest {

    /**
     * JUnit fills this with a fresh temporary folder before each test and removes it afterwards.
     */
    @TempDir
    File dir;

    /**
     * Named explicitly: the root is model, and each profile is a profile element inside a profiles
     * wrapper.
     */
    @XmlRootElement(name = "model")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Model {
        String name;
        @XmlElementWrapper(name = "profiles")
        @XmlElement(name = "profile")
        List<String> profiles = new ArrayList<>();
    }

    /** Named by JAXB's defaults: the root after the class, the entries after the field. */
    @XmlRootElement
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Plan {
        @XmlElementWrapper(name = "versions")
        @XmlElement
        List<String> version = new ArrayList<>();
    }

    private static Model model(String... profiles) {
        Model model = new Model();
        model.name = "TTN";
        model.profiles.addAll(List.of(profiles));
        return model;
    }

    @Test
    void jsonRoundTrips() throws Exception {
        // A list of two, of one and an empty list, so each size must come back from JSON
        // unchanged.
        for (Model model : List.of(model("EQ", "SSH"), model("EQ"), model())) {
            String json = EntitySerializationHelper.marshall(model).get();
            Model read = EntitySerializationHelper.unMarshall(json, Model.class);
            assertEquals(model.name, read.name, json);
            assertEquals(model.profiles, read.profiles, json);
        }
        Plan plan = new Plan();
        plan.version.addAll(List.of("001", "002"));
        String json = EntitySerializationHelper.marshall(plan).get();
        // The JSON shape is checked exactly: plan.versions is an array holding one object whose
        // version key lists 001 and 002.
        assertEquals(List.of(Map.of("version", List.of("001", "002"))),
                new JSONObject(json).getJSONObject("plan").getJSONArray("versions").toList(), json);
        // The field name appears only inside the wrapper, not as a direct key of plan.
        assertFalse(new JSONObject(json).getJSONObject("plan").has("version"), json);
        assertEquals(plan.version, EntitySerializationHelper.unMarshall(json, Plan.class).version);
        // jsonPath names the field under its root, here plan.version.
        assertEquals("plan.version", EntitySerializationHelper.jsonPath(Plan.class, "version"));

        Map<String, Object> map = Map.of("name", "TTN", "versions", List.of(1, 2));
        // Both sides are read back through org.json, so key order and formatting of the helper's
        // output do not matter.
        assertEquals(new JSONObject(map).toMap(), new JSONObject(JsonHelper.toJson(map)).toMap());
    }

    @Test
    void jaxbRoundTripsAndSchemaValidation() throws Exception {
        // Marshalled to a DOM document and read back from its root element.
        Model read = JaxbUtils.unMarshall(Model.class, JaxbUtils.marshall(model("TP")).get().getDocumentElement()).get();
        assertEquals(List.of("TP"), read.profiles);

        // Accepts only a model root holding a single string element called name.
        byte[] schema = ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"model\"><xs:complexType>"
                + "<xs:sequence><xs:element name=\"name\" type=\"xs:string\"/></xs:sequence></xs:complexType></xs:element></xs:schema>")
                .getBytes(StandardCharsets.UTF_8);
        SchemaValidator.validate(XmlHelper.parse("<model><name>TTN</name></model>"), schema);
        // An element the schema does not declare must make validation throw.
        assertThrows(SAXException.class, () -> SchemaValidator.validate(XmlHelper.parse("<model><tso>TTN</tso></model>"), schema));
    }

    @Test
    void zipRoundTripsOverALargerArchive() throws Exception {
        File large = new File(dir, "large");
        large.mkdir();
        byte[] noise = new byte[32 * 1024];
        // A fixed seed gives the same 32 KiB of random bytes on every run; such data hardly
        // compresses, so this archive is the larger one.
        new Random(1).nextBytes(noise);
        Files.write(new File(large, "b.bin").toPath(), noise);
        File source = new File(dir, "source");
        source.mkdir();
        Files.writeString(new File(source, "a.txt").toPath(), "content");
        Path archive = dir.toPath().resolve("out.zip");
        // Each round writes the large archive first and then a small one at the same path, from a
        // folder in round 0 and from a name-to-file map in round 1.
        for (int i = 0; i < 2; i++) {
            ZipHelper.compress(large, archive);
            if (i == 0) {
                ZipHelper.compress(source, archive);
            } else {
                ZipHelper.compress(Map.of("a.txt", new File(source, "a.txt").toPath()), archive);
            }
            try (ZipFile zip = new ZipFile(archive.toFile())) {
                // Only a.txt may remain, so the second compress must replace the archive rather
                // than keep b.bin from the first.
                assertEquals(List.of("a.txt"), zip.stream().map(ZipEntry::getName).toList());
            }
            // A separate folder per round keeps round 0's output from satisfying round 1's check.
            File exploded = new File(dir, "exploded" + i);
            ZipHelper.unzip(archive.toFile(), exploded);
            assertEquals("content", Files.readString(new File(exploded, "a.txt").toPath()));
        }
    }

    @Test
    void datesRoundTripAndParseStrictly() {
        Date date = DateHelper.parse("20160120T0030Z", "yyyyMMdd'T'HHmm'Z'");
        assertEquals("20160120T0030Z", DateHelper.format(date, "yyyyMMdd'T'HHmm'Z'"));
        // Without a pattern the date is written in ISO form with seconds and a Z, here
        // 2016-01-20T00:30:00Z.
        assertEquals("2016-01-20T00:30:00Z", DateHelper.format(date));
        assertEquals(date, ISODateTimes.parseISO8601(DateHelper.format(date)));
        // Month 13, day 50 must be refused rather than rolled over into a later date.
        assertFalse(DateHelper.canBeParsedAsDate("20161350T0030Z", "yyyyMMdd'T'HHmm'Z'"));
    }

    @Test
    void mayBeCarriesAnEarlierErrorThroughFlatMap() {
        IOException earlier = new IOException("unreadable");
        // The earlier error passes through flatMap untouched, and get throws that very instance.
        assertSame(earlier, assertThrows(IOException.class, () -> MayBe.<String>error(earlier).flatMap(MayBe::of).get()));
        // A missing resource yields an error value instead of throwing.
        assertTrue(IOHelper.getResourceAsBytes("no/such/resource.xsl").isError());
    }

    @Test
    void aFailedCopyIsReportedToTheCaller() throws Exception {
        File source = new File(dir, "source");
        source.mkdir();
        Files.writeString(new File(source, "a.txt").toPath(), "content");
        File taken = new File(dir, "taken");
        // taken/a.txt is made a folder, so copying the file a.txt onto it cannot succeed.
        new File(taken, "a.txt/inside").mkdirs();
        // Both the folder-content copy and the single copy must pass the failure on as
        // IOException.
        assertThrows(IOException.class, () -> FileHelper.copyFolderContent(source, taken));
        assertThrows(IOException.class, () -> FileHelper.copyFolder(new File(source, "a.txt"), new File(taken, "a.txt")));
    }

    @Test
    void anIsolatedPropertyKeepsEachThreadsValue() throws Exception {
        IsolatedProperty<String> property = new IsolatedProperty<>("default");
        // Only the main thread's value changes here.
        property.update("main");
        List<String> seen = new ArrayList<>();
        Thread other = new Thread(() -> {
            // The new thread sees the default, not main's update.
            seen.add(property.get());
            property.update("other");
        });
        other.start();
        // join makes the other thread's list write visible here and ensures its update ran before
        // the last check.
        other.join();
        assertEquals(List.of("default"), seen);
        // The other thread's update never reaches the main thread's value.
        assertEquals("main", property.get());
    }
}
