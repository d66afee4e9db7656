/*
 * Tests the command-line validation command. Given an input, either a directory or a single zip,
 * and an output directory, it writes one report per package under valid/ or invalid/. Each report
 * is named after its package with -valid.xml or -invalid.xml appended. Wrong arguments are refused
 * before anything is written.
 */
package eu.pelsarix.opdm.components.local.quality.service.command;

import eu.pelsarix.opdm.CgmesFiles;
import eu.pelsarix.opdm.libraries.commandline.utilities.InvalidCommandArguments;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ValidationCommandTest {

    private static final String EQ = "20160120T0030Z_YR_TTN_EQ_001";

    @TempDir
    File dir;

    private String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    void sortsADirectoryIntoValidAndInvalidReports() throws Exception {
        File input = new File(dir, "in");
        File reports = new File(dir, "reports");
        input.mkdir();
        reports.mkdir();
        CgmesFiles.zip(input, EQ + ".zip", EQ + ".xml", CgmesFiles.eq(CgmesFiles.SUBSTATION));
        // This package name does not follow the naming scheme, so its report lands under invalid/
        // with rule 1_14.
        CgmesFiles.zip(input, "2016_bad_name.zip", "bad.xml", CgmesFiles.eq(CgmesFiles.SUBSTATION));

        new ValidationCommand().execute(input.getPath(), reports.getPath());

        // The ValidateResult carries process type and TSO from the file name, and the resource and
        // scenario time from the header.
        String valid = read(new File(reports, "valid/" + EQ + "-valid.xml"));
        assertTrue(valid.contains("<sm:ValidateResult"), valid);
        assertTrue(valid.contains("processType=\"YR\""), valid);
        assertTrue(valid.contains("tso=\"TTN\""), valid);
        assertTrue(valid.contains("resource=\"urn:uuid:00000000-0000-4000-8000-000000000001\""), valid);
        assertTrue(valid.contains("scenarioTime=\"2016-01-20T00:30:00Z\""), valid);
        String invalid = read(new File(reports, "invalid/2016_bad_name-invalid.xml"));
        assertTrue(invalid.contains("ruleId=\"1_14\""), invalid);
    }

    @Test
    void reportOnlyWritesTheQualityReportAlone() throws Exception {
        File zip = CgmesFiles.zip(dir, EQ + ".zip", EQ + ".xml", CgmesFiles.eq(CgmesFiles.SUBSTATION));

        // --report-only comes before the paths and drops the ValidateResult wrapper, leaving the
        // bare QualityReport.
        new ValidationCommand().execute("--report-only", zip.getPath(), dir.getPath());

        String report = read(new File(dir, "valid/" + EQ + "-valid.xml"));
        assertFalse(report.contains("ValidateResult"), report);
        assertTrue(report.contains("<QualityReport>"), report);
    }

    @Test
    void refusesWrongArguments() {
        ValidationCommand command = new ValidationCommand();
        // A single path and an unknown option are both refused with InvalidCommandArguments, and a
        // missing input raises IllegalArgumentException.
        assertThrows(InvalidCommandArguments.class, () -> command.execute(dir.getPath()));
        assertThrows(InvalidCommandArguments.class, () -> command.execute("--verbose", "a", "b"));
        assertThrows(IllegalArgumentException.class,
                () -> command.execute(new File(dir, "missing.zip").getPath(), dir.getPath()));
        // None of the refusals creates anything in the output directory, not even valid/ or
        // invalid/.
        assertEquals(0, dir.list().length);
    }
}
