/*
 * Level-three validator, used as one shared instance, that checks the RDF structure of a CGMES
 * file. validate runs one SAX pass that fills a fresh ParseContext and copies the header metadata
 * into the report. It then checks, in a fixed order, the rdf:RDF root, the namespace declarations
 * and that there is exactly one file header, and finally runs the XSLT grammar check of the
 * declared profiles. Each check returns false after recording one violation, and the && chain
 * stops there, so at most one structural violation is recorded and the grammar check is then
 * skipped.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.three;

import eu.pelsarix.opdm.components.cgmes.extension.validators.ValidationLevel;
import eu.pelsarix.opdm.components.cgmes.extension.validators.utils.ValidationHelper;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class LevelThreeValidator implements ValidationLevel {

    private static final LevelThreeValidator INSTANCE = new LevelThreeValidator();

    /**
     * Checked in this order: the first prefix that is missing while mandatory, or declared with
     * another URI, is reported under its rule id, 3_2 to 3_6, and ends the namespace check.
     */
    private static final Collection<NamespaceMapping> STANDARD_NAMESPACES = Arrays.asList(new NamespaceMapping(OPDMNamespaces.RDF, "3_2"),
            new NamespaceMapping(OPDMNamespaces.CIM, "3_3"), new NamespaceMapping(OPDMNamespaces.PELSARIX, "3_4"),
            new NamespaceMapping(OPDMNamespaces.MODEL_DESCRIPTION, "3_5"),
            new NamespaceMapping(OPDMNamespaces.DIFFERENTIAL_MODEL, "3_6"));

    private LevelThreeValidator() {

    }

    public static LevelThreeValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public String level() {
        return "3";
    }

    @Override
    public void validate(File file, LocalQualityReport.Builder report) {

        final ParseContext context = new ParseContext(file);
        parseXMLContent(file, context);
        appendMetadata(report, context);
        if (validateRDFRootElement(file, report, context) && validateNamespaces(context, report) && validateFileHeader(context, report)) {
            validateRDFSyntax(context, report);
        }

    }

    private boolean validateRDFRootElement(File file, LocalQualityReport.Builder report, ParseContext context) {
        return context.applyOnRdfRoot((f, existRdf) -> {
            if (!existRdf) {
                report.addRuleViolation(file.getName(), "3_1", level(), QualityIndicators.INVALID_CGMES_FILE);
            }
            return existRdf;
        });
    }

    /**
     * Metadata is appended before the checks and regardless of their result, so a file failing at
     * the root still has its resource id, creation date, scenario time and version examined;
     * missing values reach the helper checks as null.
     */
    private void appendMetadata(LocalQualityReport.Builder report, ParseContext context) {
        context.getMetadata("resource").ifPresent(report::resourceId);
        context.getMetadata("created").ifPresent(date -> ValidationHelper.appendCreationDateIfValid(report, date));
        ValidationHelper.checkFileHeaderScenarioDate(report, context.getMetadata("scenarioTime").orElse(null));
        ValidationHelper.checkFileHeadersVersion(report, context.getMetadata("version").orElse(null));
    }

    private boolean validateFileHeader(ParseContext context, LocalQualityReport.Builder report) {
        return context.applyOnHeader((file, numberOfHeaders) -> {
            if (numberOfHeaders == 0) {
                report.addRuleViolationWithMessage("3_8", level(), QualityIndicators.INVALID_CGMES_FILE, "File header is missing");
                return false;
            }
            if (numberOfHeaders > 1) {
                report.addRuleViolationWithMessage("3_9", level(), QualityIndicators.INVALID_CGMES_FILE, "Multiple file headers found");
                return false;
            }
            return true;
        });
    }

    private boolean validateNamespaces(ParseContext context, LocalQualityReport.Builder report) {
        return context.applyOnNamespaces((file, namespaces) -> {
            // A declared prefix must map to exactly the expected URI even when the namespace is
            // optional, while an undeclared optional one is skipped. For example, an SSH file
            // without the PELSARIX prefix passes, but one declaring it with another URI fails rule
            // 3_4.
            for (NamespaceMapping nms : STANDARD_NAMESPACES) {
                String prefix = nms.namespace.getPrefix();
                String uri = nms.namespace.getUri();
                if (!namespaces.containsKey(nms.namespace.getPrefix())) {
                    if (nms.isMandatory(context)) {
                        report.addRuleViolationWithMessage(nms.ruleId, level(), QualityIndicators.INVALID_CGMES_FILE, nms.errorDescription(context));
                        return false;
                    }
                } else {
                    if (!namespaces.get(prefix).equals(uri)) {
                        report.addRuleViolationWithMessage(nms.ruleId, level(), QualityIndicators.INVALID_CGMES_FILE, nms.errorDescription(context));
                        return false;
                    }
                }
            }
            return true;
        });
    }

    /**
     * Parsing disables external general entities, external parameter entities and external DTD
     * loading; any failure, including malformed XML, is rethrown as an AssertionError instead of
     * being reported.
     */
    private void parseXMLContent(File file, ParseContext context) {
        try {
            SAXParserFactory f = SAXParserFactory.newInstance();
            // external entities and DTDs are never resolved
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser parser = f.newSAXParser();
            FileHeaderXMLHandler handler = new FileHeaderXMLHandler(context);
            parser.parse(file, handler);
        } catch (Exception e) {
            throw new AssertionError("Should not happen !!! The XML document should be parsable.", e);
        }
    }

    private void validateRDFSyntax(ParseContext context, LocalQualityReport.Builder report) {
        context.acceptProfiles((file, profiles) -> {
            // An empty profile set is reported under 3_13; otherwise the set is matched against
            // the grammars in RDFValidator.
            if (profiles.isEmpty()) {
                report.addRuleViolation(file.getName(), "3_13", level(), QualityIndicators.INVALID_CGMES_FILE);
            } else {
                RDFValidator.validate(file, profiles, report);
            }
        });

    }

    private static class NamespaceMapping {

        private final String ruleId;
        private final OPDMNamespaces namespace;

        private NamespaceMapping(OPDMNamespaces namespace, String ruleId) {
            this.ruleId = ruleId;
            this.namespace = namespace;
        }

        /**
         * The set is rebuilt on every call because it depends on whether the parsed profiles
         * include an SSH one.
         */
        Boolean isMandatory(ParseContext context) {
            Collection<OPDMNamespaces> mandatory = CollectionHelper.asSet(OPDMNamespaces.RDF, OPDMNamespaces.CIM, OPDMNamespaces.MODEL_DESCRIPTION);
            // PELSARIX is mandatory except in SSH files. DIFFERENTIAL_MODEL is never mandatory.
            if (!context.isAnSSHProfile()) {
                mandatory.add(OPDMNamespaces.PELSARIX);
            }
            return mandatory.contains(namespace);
        }

        /**
         * Used both for a missing mandatory namespace and for a wrong URI, so the text states the
         * expected URI in either case.
         */
        String errorDescription(ParseContext context) {
            String s = isMandatory(context) ? "mandatory" : "optional";
            return "The " + s + " namespace for the " + namespace.getLabel() + " (attribute xmlns:" + namespace.getPrefix() + ") must be declared as "
                    + namespace.getUri();
        }
    }

}
