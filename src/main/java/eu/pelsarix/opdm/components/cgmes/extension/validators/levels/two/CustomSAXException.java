/*
 * Wraps a parser error from the JDK's internal Xerces layer as a SAX parse exception that also
 * carries the matched ErrorCodes value and the parser severity, so the validator can build its
 * report entry from one object.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.two;

import com.sun.org.apache.xerces.internal.xni.parser.XMLParseException;

import org.xml.sax.SAXParseException;

public class CustomSAXException extends SAXParseException {
    private final ErrorCodes code;
    private final short severity;
    private final int line;
    private final int column;

    CustomSAXException(ErrorCodes code, short severity, XMLParseException exception) {
        // The message starts with the enum constant name and the numeric severity, for example
        // "Error Code:ETAG_REQUIRED;Severity:" followed by the number and then the parser's own
        // message.
        super("Error Code:" + code + ";Severity:" + severity + ";" + exception.getMessage(), exception.getPublicId(),
                exception.getExpandedSystemId(), exception.getLineNumber(), exception.getColumnNumber(), exception.getException());
        this.code = code;
        this.severity = severity;
        this.line = exception.getLineNumber();
        this.column = exception.getColumnNumber();
    }

    public ErrorCodes getCode() {
        return code;
    }

    public int getLine() {
        return line;
    }

    int getColumn() {
        return column;
    }
}
