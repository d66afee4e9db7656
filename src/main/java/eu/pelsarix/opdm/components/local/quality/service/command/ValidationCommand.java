/*
 * Validates one file, or each file that FileHelper lists in a directory, through the
 * QualityService singleton under the fixed CGMES content type, and writes each resulting report as
 * XML. main sends a lone --help to help() and everything else to execute, which parses and checks
 * the arguments before calling the package-level validate for each file. That method gets a
 * ValidateResultOperation from the private validate and hands it to writeToFile. Each report lands
 * in a "valid" or "invalid" subfolder of the report directory, chosen by whether the report is
 * processable.
 */
package eu.pelsarix.opdm.components.local.quality.service.command;

import eu.pelsarix.opdm.components.local.quality.service.QualityService;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.OPDEFile;
import eu.pelsarix.opdm.interfaces.model.service.operations.ValidateResultOperation;
import eu.pelsarix.opdm.libraries.commandline.utilities.CommandExecutionError;
import eu.pelsarix.opdm.libraries.commandline.utilities.CommandLine;
import eu.pelsarix.opdm.libraries.commandline.utilities.InvalidCommandArguments;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.ObjectXMLWriterService;
import eu.pelsarix.opdm.libraries.toolbox.file.FileHelper;
import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/**
 * Validation command
 * <br/>
 * <b>Usage</b><br/>
 * <code>java -jar {jar-file} [option] [path-to-file] [report-path]</code><br/>
 * <br/>
 * <ul>
 * <li>
 * <code>[path-to-file]</code><br/>
 * The location of the file to be validated
 * </li>
 * <li>
 * <code>[report-path]</code><br/>
 * The storage location of the generated Local Quality Report
 * </li>
 * </ul>
 * </br/>
 * <b>Options:</b><br/>
 * <ul>
 * <li>
 * <code>--report-only</code><br/>
 *      Generate only quality reports. If this parameter is not specified the quality reports will be wrapped into<br/>
 *      'ValidateResult' document
 * </li>
 * </ul>
 * <br/>
 * <b>Example:</b><br/>
 * <code>validate.jar test/path/to/file test/report-location</code><br/>
 * <code>validate.jar test/path/to/directory test/report-location</code><br/>
 */
public class ValidationCommand implements CommandLine {

    private static final String INVALID_FILE_PATH = "Invalid file path.\n";
    private static final String HELP_OPTS = "--help";
    private static final Logger LOGGER = Logger.getLogger(ValidationCommand.class.getSimpleName());
    private static final String CGMES_CONTENT_TYPE_KEY = "CGMES";

    @Override
    public void execute(String... arguments) throws InvalidCommandArguments, CommandExecutionError {
        // The flag is held in an object because the lambda below reads it; a plain local boolean
        // that is reassigned in the branch would not be effectively final.
        AtomicBoolean reportOnly = new AtomicBoolean(false);

        // Two arguments mean file then report directory; three require --report-only first,
        // followed by the same two paths.
        if (arguments.length < 2) {
            throw new InvalidCommandArguments("Invalid arguments for validation command.");
        }

        File file;
        File directory;

        if (arguments.length == 3) {
            if (!arguments[0].equals("--report-only")) {
                throw new InvalidCommandArguments("Invalid arguments for validation command.");
            }

            reportOnly.set(true);
            file = new File(arguments[1]);
            directory = new File(arguments[2]);
        } else {
            file = new File(arguments[0]);
            directory = new File(arguments[1]);
        }


        // These checks run before the try block, so their IllegalArgumentException is not wrapped
        // in CommandExecutionError and is not caught by main.
        if (!file.exists()) {
            throw new IllegalArgumentException(INVALID_FILE_PATH //
                    + file.getPath() + " file to be validated does not exist.");
        }

        if (!directory.isDirectory()) {
            throw new IllegalArgumentException(INVALID_FILE_PATH //
                    + directory.getPath() + " file does not exist or is not a directory.");
        }

        try {
            if (file.isDirectory()) {
                // The content type is always the CGMES key, whatever the file holds; an exception
                // from one file's validation ends the loop, so later files are not processed.
                FileHelper.listFiles(file).forEach(f -> validate(f, CGMES_CONTENT_TYPE_KEY, reportOnly.get(), directory));
            } else {
                validate(file, CGMES_CONTENT_TYPE_KEY, reportOnly.get(), directory);
            }

        } catch (Exception e) {
            throw new CommandExecutionError(e);
        } // don't catch: InvalidCommandArguments
    }

    @Override
    public void usage() {
        LOGGER.info("Usage: java -jar <options> [path-to-file] [report-path].\n" +
                "1) path-to-file           The location of the file to be validated.\n" +
                "2) report-path            The storage location of the Local Quality Report.\n" +
                "Where possible options include:\n" +
                "--report-only  Generate only quality reports. If this parameter is not specified the quality reports " +
                "will be wrapped into a ValidateResult document.");
    }

    @Override
    public void help() {
        LOGGER.info("File validation command");
        usage();
    }

    public static void main(String[] arguments) {
        ValidationCommand cmd = new ValidationCommand();
        try {

            // Only exactly one argument equal to --help shows help; "--help x" goes to execute and
            // is treated as paths.
            if (arguments.length == 1 && arguments[0].equals(HELP_OPTS)) {
                cmd.help();
            } else {
                LOGGER.info("Start executing validating process...");
                cmd.execute(arguments);
                LOGGER.info("Validation finished.");
            }

        } catch (InvalidCommandArguments e1) {
            LOGGER.severe("Invalid command arguments: " + e1.getMessage());
            cmd.usage();
        } catch (CommandExecutionError e2) {
            LOGGER.severe("Command execution failure: " + e2.getMessage());
        }

    }

    /**
     * The first onException labels a failed validation, for example when no ContentTypeValidator
     * recognizes the content type; map then writes the XML as a side effect, and the second
     * onException labels failures from that step. execute ignores the returned value.
     */
    static MayBe<LocalQualityReport> validate(File file, String contentType, boolean reportOnly, File
            directory) {
        return validate(file, contentType).onException("Problem occurred when validating file "
                + file.getAbsolutePath() + " having the content type:" + contentType
                + "\nUnsupported ContentType: " + contentType + ".")
                .map(result -> {
                    // QualityService builds its result with ValidateResultOperation.local from a
                    // LocalQualityReport, so this cast holds for results that come from there.
                    LocalQualityReport report = (LocalQualityReport) result.report;
                    writeToFile(result, reportOnly, file, directory);

                    return report;
                }).onException("Unable to write QualityReport into file system.");

    }

    private static MayBe<ValidateResultOperation> validate(File file, String contentType) {

        // The line is left open so that "done." can be appended on success; on failure it stays
        // unterminated.
        System.out.print("Start validating '" + file.getName() + " file ...");

        OPDEFile opdeFile = OPDEFile.file(file, contentType);
        // QualityService picks any validator whose recognize accepts the content type, found
        // through OSGi services or else through ServiceLoader.
        MayBe<ValidateResultOperation> result = QualityService.getInstance().validate(opdeFile);

        if (result.isPresent()) {
            System.out.println("\tdone.");
        }

        return result;
    }

    private static void writeToFile(ValidateResultOperation result, boolean reportOnly, File file, File directory) {
        MayBe<Document> m = XmlHelper.newDocument();
        m.onException("Unable create new XML Document.");
        Document anchor = m.assertPresent();
        // With reportOnly, only the report is serialized; otherwise the whole
        // ValidateResultOperation wrapping it is written.
        ObjectXMLWriterService.getInstance().write((reportOnly ? result.report : result), anchor);
        String suffix = (result.report.isProcessable() ? "valid" : "invalid");

        // For a processable report the output path is <report-dir>/valid/<simple name>-valid.xml;
        // otherwise both "valid" parts become "invalid".
        File dir = new File(directory, suffix);
        XmlHelper.writeXMLToFile(anchor, new File(dir, FileHelper.simpleName(file.getName()) + "-" + suffix + ".xml"));
    }
}
