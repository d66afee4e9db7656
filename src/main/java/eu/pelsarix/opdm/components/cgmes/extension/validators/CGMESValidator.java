/*
 * Checks one CGMES upload and records most problems as rule violations on a LocalQualityReport
 * builder rather than failing. The outer file name picks the horizon and boundary validators whose
 * patterns match it, and each of them checks that name. The package is then unzipped once into a
 * temporary directory, and its inner files are checked for count, naming and XML structure. Level
 * two and level three checks run on each accepted inner file. Only an exception that escapes these
 * steps turns the result into an error instead of a report.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators;

import eu.pelsarix.opdm.components.cgmes.extension.Constants;
import eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one.boundary.BoundaryValidator;
import eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one.daily.DailyValidator;
import eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one.month.MonthlyValidator;
import eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one.weekly.WeeklyValidator;
import eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one.year.YearlyValidator;
import eu.pelsarix.opdm.components.cgmes.extension.validators.levels.three.LevelThreeValidator;
import eu.pelsarix.opdm.components.cgmes.extension.validators.levels.two.LevelTwoValidator;
import eu.pelsarix.opdm.interfaces.content.type.validators.ContentTypeValidator;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.OPDEFile;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.interfaces.runtimeapi.logging.Logger;
import eu.pelsarix.opdm.interfaces.runtimeapi.osgi.OSGIHelper;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;
import eu.pelsarix.opdm.libraries.toolbox.file.FileHelper;
import eu.pelsarix.opdm.libraries.toolbox.file.TemporaryFile;
import eu.pelsarix.opdm.libraries.toolbox.io.ZipHelper;
import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.logging.Level;

public class CGMESValidator implements ContentTypeValidator {

    /**
     * Detail keys attached to the error log entry written when validation throws.
     */
    private static final String FILE_NAME = "file-name";
    private static final String FILE_IDENTIFIER = "file-identifier";
    private static final String DEFAULT_LEVEL = "1";
    /**
     * Compared against the lower-cased text after the last dot of a name, so "ZIP" and "Xml" are
     * accepted too.
     */
    private static final Collection<String> SUPPORTED_EXTENSIONS = Arrays.asList("zip", "xml");
    /**
     * Shared message for every packaging violation 1_5: a wrong outer extension, a boundary
     * package without exactly two files, or a model package without exactly one.
     */
    private static final String MESSAGE = "The CGMES file should be a zip package containing a single profile " +
            "except for the BoundarySet that should contain an EQ_BD and TP_BD profiles.";

    /**
     * The same list drives both the name pass and the content pass, so a validator added here
     * takes part in both whenever its pattern matches.
     */
    private final Collection<ValidationLevel.InnerValidation> validators = Arrays.asList(
            YearlyValidator.getInstance(),
            MonthlyValidator.getInstance(),
            WeeklyValidator.getInstance(),
            DailyValidator.getInstance(),
            BoundaryValidator.getInstance());

    @Override
    public Boolean recognize(String contentType) {
        // Called on the constant, so a null content type simply gives false.
        return Constants.CGMES_CONTENT_TYPE_KEY.equals(contentType);
    }

    @Override
    public MayBe<LocalQualityReport> validate(OPDEFile file) {
        LocalQualityReport.Builder builder = new LocalQualityReport.Builder();
        ShortMetaData metadata = file.identifier;
        String fileName = metadata.id;
        // Any exception from the checks, checked or runtime, ends here; the partly filled builder
        // is dropped and only the error is returned.
        try {
            validate(file.content, builder);
            LocalQualityReport report = builder.build();
            return MayBe.of(report);
        } catch (Exception e) {
            Logger.log(Logger.error(OSGIHelper.bundleName(getClass()))
                    .mainMessage("An error occurred when validating the file :'" + fileName +".")
                    .detail(FILE_NAME, fileName)
                    .detail(FILE_IDENTIFIER, metadata.id)
                    .cause(e)
                    .runtimeCategory());
            return MayBe.error(e);
        }
    }

    private void validate(File file, LocalQualityReport.Builder report) {
        String fileName = file.getName();
        // Only validators whose pattern accepts the outer name take part; when none does, a single
        // 1_14 violation is recorded and the package is never opened.
        Collection<ValidationLevel.InnerValidation> vs = CollectionHelper.filter(validators, v -> v.canValidate(fileName));
        if (vs.isEmpty()) {
            report.addRuleViolationWithMessage("1_14",
                    DEFAULT_LEVEL,
                    QualityIndicators.INVALID_FILE_TYPE,"The file " +fileName +" does not respect filenames convention rules.");
        } else {
            // Every matching validator checks the outer name first; the content is then checked in
            // one call, which unzips the package once.
            vs.forEach(v -> validatePackageName(file, v, report));
            validatePackageContent(file, report);
        }
    }



    private void validatePackageName(File packaging,
                                     ValidationLevel.InnerValidation validator,
                                     LocalQualityReport.Builder report) {

        String name = packaging.getName();
        // A bad extension stops this validator from checking the name any further; it records 1_5
        // instead.
        if (!hasAValidExtension(name)) {
            report.addRuleViolationWithMessage("1_5",
                    DEFAULT_LEVEL,
                    QualityIndicators.INVALID_CGMES_FILE, MESSAGE);
        } else {
            validator.validate(packaging, report);
        }
    }

    private void validatePackageContent(File file, LocalQualityReport.Builder report) {
        String packageName = file.getName();
        // A new directory is made on each call and removed in the finally block, so the extracted
        // files do not outlive this method, even when unzipping fails.
        File exploded = TemporaryFile.makeNewDirectory("local-quality-service/content-validation");
        try {
            ZipHelper.unzip(file, exploded);
            Collection<File> files = FileHelper.listFiles(exploded);
            // Repeats the match from the name pass; a boundary validator expects two inner files,
            // and any other validator expects a single model file named like the package.
            validators.stream().filter(v -> v.canValidate(file.getName())).forEach(v -> {
                if (v.isBDSValidator()) {
                    validateBoundaryPackaging(files, report, v);
                } else {
                    validateModelPackaging(packageName, files, report);
                }
            });
        } catch (IOException e) {
            // Only an IOException is turned into a report entry here; any other exception goes up
            // to validate(OPDEFile) and becomes an error result.
            report.addRuleViolation(packageName,
                    DEFAULT_LEVEL,
                    DEFAULT_LEVEL,
                    QualityIndicators.FILE_CANNOT_BE_PARSED);
            //Need to log the exception as the exception is transformed into a report
            java.util.logging.Logger.getAnonymousLogger()
                    .log(Level.INFO,"Problem occurred when validating package content", e);
        } finally {
            FileHelper.delete(exploded);
        }
    }

    private boolean hasAValidExtension(File file) {
        return hasAValidExtension(file.getName());
    }

    /**
     * Null, empty or dotless names are rejected before substring is called; "model.v1.XML" gives
     * "xml" and passes, while "model.tar.gz" gives "gz" and fails.
     */
    private boolean hasAValidExtension(String fileName) {
        if (fileName ==null || fileName.isEmpty() || ! fileName.contains(".")) {
            return false;
        }
        String extension = fileName.substring(fileName.lastIndexOf('.')+1);
        return SUPPORTED_EXTENSIONS.contains(extension.toLowerCase());
    }
    private void  validateBoundaryPackaging(Collection<File> files,
                                            LocalQualityReport.Builder report,
                                            ValidationLevel.InnerValidation validator) {
        // With one or three inner files, a single 1_5 violation is recorded and none of the files
        // are validated.
        if (files.size() != 2) {
            report.addRuleViolationWithMessage("1_5",
                    DEFAULT_LEVEL,
                    QualityIndicators.INVALID_CGMES_FILE, MESSAGE);
        } else {
            for (File file : files) {
                // Each inner file goes through the same name check as the outer package, using the
                // boundary validator, before its XML is checked.
                validatePackageName(file, validator, report);
                validateXmlStructure(file, report);
            }
        }

    }
    private void validateModelPackaging(String packageName, Collection<File> files, LocalQualityReport.Builder report) {
        // An empty archive or one holding several files gets one 1_5 violation, and nothing inside
        // is examined.
        if (files.size() !=1) {
            report.addRuleViolationWithMessage("1_5",
                    DEFAULT_LEVEL,
                    QualityIndicators.INVALID_CGMES_FILE, MESSAGE);
        } else {
            files.forEach( file -> {
                String name = file.getName();
                // A wrong extension skips both the name comparison and the XML checks; a name
                // mismatch (1_13) still lets the XML be checked.
                if (! hasAValidExtension(file)) {
                    report.addRuleViolationWithMessage("1_14",
                            DEFAULT_LEVEL,
                            QualityIndicators.INVALID_FILE_TYPE,"The file " + name + " does not respect filenames convention rules.");
                } else {
                    if (! FileHelper.hasSameName(file, packageName)) {
                        report.addRuleViolationWithMessage("1_13",
                                DEFAULT_LEVEL,
                                QualityIndicators.INVALID_FILE_NAME, "The XML files should have the same name as the zipped packages, except for the BoundarySet is zipped as a package of EQ_BD and TP_BD." );
                    }
                    validateXmlStructure(file, report);
                }
            });
        }
    }

    private void validateXmlStructure(File file, LocalQualityReport.Builder report) {
        LevelTwoValidator.getInstance().validate(file, report);
        // The check reads the whole builder, not just this file, so level-two failures recorded
        // earlier in the same report also suppress level three.
        if (! report.hasFailureFor("2")) {
            //Level 3 is only validated when level 2 has no failure
            LevelThreeValidator.getInstance().validate(file, report);
        }
    }
}
