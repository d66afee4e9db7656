/*
 * Checks that a file is well-formed XML whose prolog declares version 1.0 and UTF-8, and records
 * failures in a quality report under level "2". validate first reads only the prolog with a StAX
 * reader. If that adds no level-two failure, it parses the whole file with SAX, routing parser
 * errors into a per-call CustomErrorHandler through the internal Xerces error-reporter property.
 * The handler keeps the first error, and throwExceptionIfAny rethrows it as a CustomSAXException.
 * validate turns that exception into a rule violation carrying the ErrorCodes rule id, message,
 * line and column.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.two;

import com.sun.org.apache.xerces.internal.impl.XMLErrorReporter;
import com.sun.org.apache.xerces.internal.xni.parser.XMLErrorHandler;
import com.sun.org.apache.xerces.internal.xni.parser.XMLParseException;

import eu.pelsarix.opdm.components.cgmes.extension.validators.ValidationLevel;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;
import eu.pelsarix.opdm.libraries.toolbox.file.FileHelper;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class LevelTwoValidator implements ValidationLevel {

    /**
     * Internal Xerces property names; they only work with the JDK's bundled Xerces parser, whose
     * XMLErrorReporter and XMLErrorHandler types this class uses.
     */
    private static final String ERROR_REPORTER_PROPERTY = "http://apache.org/xml/properties/internal/error-reporter";
    private static final String ERROR_HANDLER_PROPERTY = "http://apache.org/xml/properties/internal/error-handler";

    private static final Logger LOGGER = Logger.getLogger(LevelTwoValidator.class.getName());

    /**
     * One shared instance. It holds no per-file state, because each validate call creates its own
     * handler.
     */
    private static final LevelTwoValidator INSTANCE = new LevelTwoValidator();

    public static LevelTwoValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public String level() {
        return "2";
    }

    @Override
    public void validate(File file, LocalQualityReport.Builder report) {
        try {
            CustomErrorHandler handler = new CustomErrorHandler();
            parseXMLHeader(file, report);
            // Skips the content parse when the report already shows a level-two failure, such as
            // the prolog violation parseXMLHeader may have just added.
            if (!report.hasFailureFor(level())) {
                parseXMLContent(file, handler, report);
            }
            // Runs after parseXMLContent has returned, whatever that method caught, so a recorded
            // parser error still becomes a report entry; if nothing was recorded, this returns
            // quietly.
            handler.throwExceptionIfAny();
        } catch (CustomSAXException e) {
            ErrorCodes error = e.getCode();
            String ruleId = error.getRuleId();
            String errorMessage = error.getErrorMessage() + " at line " + e.getLine() + " and column " + e.getColumn();
            report.addRuleViolationWithMessage(ruleId, level(), QualityIndicators.FILE_CANNOT_BE_PARSED, errorMessage);
            LOGGER.log(Level.INFO, "Problem occurred when validating XML file: " + file, e);
        }
    }

    private void parseXMLHeader(File file, LocalQualityReport.Builder report) {
        try(InputStream stream = FileHelper.toStream(file.toPath())) {
            // Only the prolog is inspected; a null version or encoding is accepted, and only a
            // present value that differs is rejected.
            XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(stream);
            String version = reader.getVersion();
            String encoding = reader.getEncoding();
            // Charset.forName resolves aliases, so a name such as "utf8" passes. An unknown name
            // throws a runtime exception that lands in the generic catch below, not the prolog
            // one.
            if (!Objects.isNull(encoding) && !Charset.forName(encoding).equals(StandardCharsets.UTF_8)) {
                // An empty exception, used only to reach the rule 2_1 handler below.
                throw new XMLStreamException();
            }
            // Any other declared version, such as "1.1", is reported as a prolog violation.
            if (!Objects.isNull(version) && !"1.0".equals(version)) {
                throw new XMLStreamException();
            }
        } catch (XMLStreamException e) {
            report.addRuleViolationWithMessage("2_1", level(), QualityIndicators.FILE_CANNOT_BE_PARSED, ErrorMessages.INVALID_XML_PROLOG);
            LOGGER.log(Level.INFO, "Problem occurred when parsing XML file: " + file, e);
        } catch (Exception e) {
            // I/O failures and unknown charset names get a generic FILE_CANNOT_BE_PARSED entry
            // without the prolog message.
            report.addRuleViolation(file.getName(), level(), level(), QualityIndicators.FILE_CANNOT_BE_PARSED);
            LOGGER.log(Level.INFO, "Exception occurred when reading file from input stream: " + file, e);
        }
    }

    private void parseXMLContent(File file, XMLErrorHandler errorHandler, LocalQualityReport.Builder report) {
        try(InputStream stream = FileHelper.toStream(file.toPath())) {
            SAXParserFactory f = SAXParserFactory.newInstance();
            // External entities and DTDs are never resolved from the validated file
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser parser = f.newSAXParser();
            // A fresh reporter wired to this call's handler replaces the parser's internal one, so
            // well-formedness errors reach the handler together with their message key.
            XMLErrorReporter reporter = new XMLErrorReporter();
            reporter.setProperty(ERROR_HANDLER_PROPERTY, errorHandler);
            parser.setProperty(ERROR_REPORTER_PROPERTY, reporter);
            XMLReader reader = parser.getXMLReader();
            // The content handler ignores all events; only the errors raised during parsing matter
            // here.
            reader.setContentHandler(new DefaultHandler());
            reader.parse(new InputSource(stream));
        } catch (UnsupportedEncodingException e) {
            report.addRuleViolationWithMessage("2_1", level(), QualityIndicators.FILE_CANNOT_BE_PARSED, ErrorMessages.INVALID_XML_PROLOG);
            LOGGER.log(Level.INFO, "File: " + file + " with unsupported encoding", e);
        } catch (Exception e) {
            report.addRuleViolation(file.getName(), level(), level(), QualityIndicators.FILE_CANNOT_BE_PARSED);
            LOGGER.log(Level.INFO, "Problem occurred when validating the XML content for: " + file, e);
        }
    }

    /** Keeps the first problem reported by the parser so it can be rethrown once parsing is done. */
    private class CustomErrorHandler implements XMLErrorHandler {
        /**
         * Written once, by the first report only; read by throwExceptionIfAny.
         */
        private short severity;
        private XMLParseException exception;
        private ErrorCodes code;
        /**
         * Turns true on the first report and never resets, so each handler captures at most one
         * error.
         */
        private AtomicBoolean sealed = new AtomicBoolean(false);

        @Override
        public void warning(String domain, String key, XMLParseException exception) {
            // Warnings are recorded too, so they also end up as a rule violation.
            onException(key, exception, XMLErrorReporter.SEVERITY_WARNING);
        }

        @Override
        public void error(String domain, String key, XMLParseException exception) {
            onException(key, exception, XMLErrorReporter.SEVERITY_ERROR);
        }

        @Override
        public void fatalError(String domain, String key, XMLParseException exception) {
            onException(key, exception, XMLErrorReporter.SEVERITY_FATAL_ERROR);
        }

        private void onException(String key, XMLParseException exception, short severity) {
            // compareAndSet lets only the first report fill the fields. A second report throws
            // AssertionError, an Error that neither catch block in this class handles.
            if(sealed.compareAndSet(false, true)) {
                // Keys with no matching constant become PREMATURE_EOF.
                code = ErrorCodes.from(key);
                this.severity = severity;
                this.exception = exception;
            } else {
                throw new AssertionError("Should not happen");
            }
        }

        void throwExceptionIfAny() throws CustomSAXException {
            if(sealed.get()) {
                throw new CustomSAXException(code, severity, exception);
            }
        }

    }

}
