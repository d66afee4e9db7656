/*
 * Builds small CGMES RDF/XML documents as strings and writes them to disk, either alone or zipped,
 * for the tests to validate. eq nests header and profile inside rdf, so a test can swap any one
 * piece to break just the prolog, the root, the namespace set or the header. violations gathers
 * the rule violations that a LocalQualityReport hands to its visitor, which is the form the
 * validator tests assert on.
 */
package eu.pelsarix.opdm;

import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.ReportElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the small CGMES files and packages that the tests validate.
 */
public final class CgmesFiles {

    public static final String PROLOG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
    /**
     * Tests delete or replace single declarations in this string with replace or replaceAll. Each
     * declaration must therefore keep exactly one leading space and this exact spelling.
     */
    public static final String NAMESPACES = "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
            + " xmlns:cim=\"http://iec.ch/TC57/2013/CIM-schema-cim16#\""
            + " xmlns:md=\"http://iec.ch/TC57/61970-552/ModelDescription/1#\""
            + " xmlns:pelsarix=\"http://pelsarix.eu/CIM/SchemaExtension/3/1#\"";
    public static final String EQ_PROFILE = "http://pelsarix.eu/CIM/EquipmentCore/3/1";
    public static final String SUBSTATION = "<cim:Substation rdf:ID=\"_s1\">"
            + "<cim:IdentifiedObject.name>S1</cim:IdentifiedObject.name></cim:Substation>";

    private CgmesFiles() {
    }

    /**
     * The identifier and creation time are fixed. scenarioTime and version are inserted as raw
     * text, so callers can pass character references or malformed values. profiles is zero or more
     * Model.profile elements that are already formatted.
     */
    public static String header(String scenarioTime, String version, String profiles) {
        return "<md:FullModel rdf:about=\"urn:uuid:00000000-0000-4000-8000-000000000001\">"
                + "<md:Model.created>2016-01-19T10:00:00Z</md:Model.created>"
                + "<md:Model.scenarioTime>" + scenarioTime + "</md:Model.scenarioTime>"
                + "<md:Model.version>" + version + "</md:Model.version>"
                + profiles + "</md:FullModel>";
    }

    public static String profile(String uri) {
        return "<md:Model.profile>" + uri + "</md:Model.profile>";
    }

    /**
     * PROLOG declares UTF-8, which matches the bytes that write and zip produce. namespaces goes
     * verbatim into the root start tag.
     */
    public static String rdf(String namespaces, String body) {
        return PROLOG + "<rdf:RDF " + namespaces + ">" + body + "</rdf:RDF>";
    }

    /** A well-formed EQ file of scenario time 2016-01-20T00:30Z, version 001. */
    public static String eq(String objects) {
        // The header is placed before the objects, so it comes first inside the root.
        return rdf(NAMESPACES, header("2016-01-20T00:30:00Z", "001", profile(EQ_PROFILE)) + objects);
    }

    /** The rule violations of a report. */
    public static List<ReportElement> violations(LocalQualityReport report) {
        List<ReportElement> found = new ArrayList<>();
        // Elements from each visitor call are appended in the order the report gives them.
        report.accept((created, elements, metadata) -> found.addAll(elements));
        return found;
    }

    public static File write(File dir, String name, String content) throws IOException {
        File f = new File(dir, name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** A zip named zipName holding each (entry name, content) pair. */
    public static File zip(File dir, String zipName, String... namesAndContents) throws IOException {
        File zip = new File(dir, zipName);
        // Closing the stream through try-with-resources writes the archive's central directory; a
        // zip left unclosed could not be read back.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Arguments alternate entry name and content, so i steps by two, and callers must pass
            // an even count. With an odd count the last name has no content, and reading it throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }
}
