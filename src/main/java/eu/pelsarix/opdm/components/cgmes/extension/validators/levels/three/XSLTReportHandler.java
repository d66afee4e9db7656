package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.three;

import java.util.Collection;
import java.util.Objects;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler collecting the errors of an XSLT validation report.
 * <p>
 * The text of each error element is formatted with the type of the error and the class of the enclosing object element, and added to the
 * collected errors. Neither error nor object elements are expected to be nested.
 */
public class XSLTReportHandler extends DefaultHandler {

    private final Collection<String> errors;
    private ErrorElement error;
    private RDFObject rdfObject;

    XSLTReportHandler(Collection<String> errors) {
        this.errors = errors;
    }

    /**
     * Elements are matched by local name only, so their namespace prefixes are ignored.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (isError(localName)) {
            error = new ErrorElement(attributes.getValue("type"));
        }
        if (isObject(localName)) {
            // Both about and class attributes are required, because RDFObject rejects null for
            // either.
            rdfObject = new RDFObject(attributes.getValue("about"), attributes.getValue("class"));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text outside an error element is ignored.
        if (Objects.isNull(error)) {
            return;
        }
        // Error text is only accepted inside an object element. Otherwise a NullPointerException
        // aborts the parse.
        Objects.requireNonNull(rdfObject);
        // The parser may hand the text over in several chunks; they make one message.
        error.text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (isError(localName)) {
            // An error element that held text gives one message. For example, "Value\nmissing"
            // becomes "Value missing" after trimming and replacing the newline.
            if (error.text.length() > 0) {
                String message = error.text.toString().trim().replaceAll("\\n", " ");
                errors.add(error.formatErrorMessage(message, rdfObject));
            }
            // Clearing the state on the closing tag keeps text that follows from being attached to
            // this error or object.
            error = null;
        }
        if (isObject(localName)) {
            rdfObject = null;
        }
    }

    private static boolean isError(String localName) {
        return "error".equals(localName);
    }

    private static boolean isObject(String localName) {
        return "object".equals(localName);
    }

    private class ErrorElement {

        private final String type;
        private final StringBuilder text = new StringBuilder();

        private ErrorElement(String type) {
            this.type = type;
        }

        String formatErrorMessage(String message, RDFObject object) {
            // For example, type "Missing", message "x" and class "cim:Line" give "Missing - x in
            // the class:cim:Line.".
            return this.type + " - " + message + " in the class:" + object.cls + ".";
        }
    }

    private class RDFObject {

        private final String identifier;
        private final String cls;

        private RDFObject(String identifier, String cls) {
            this.identifier = Objects.requireNonNull(identifier);
            this.cls = Objects.requireNonNull(cls);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            RDFObject ro = (RDFObject) o;

            return identifier.equals(ro.identifier) && cls.equals(ro.cls);
        }

        @Override
        public int hashCode() {
            int result = identifier.hashCode();
            result = 31 * result + cls.hashCode();
            return result;
        }

    }


}
