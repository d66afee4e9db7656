/*
 * Holds the report texts that ErrorCodes attaches to level-two rules; only INVALID_XML_PROLOG
 * carries the "ERROR: XML - " prefix itself, and the others get it from
 * ErrorCodes.getErrorMessage.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.two;

public class ErrorMessages {

    public static final String INCORRECT_NESTING = "Incorrect nesting";
    public static final String CLOSING_TAG_MISSING = "Closing tag missing";
    public static final String INVALID_ATTRIBUTE_VALUE = "Invalid attribute value";
    public static final String ILLEGAL_CHARACTERS_IN_DOCUMENT = "Illegal characters in document";
    public static final String INVALID_PARENT_CHILD_STRUCTURE = "Invalid parent-child structure";
    /**
     * LevelTwoValidator also reports this text directly for rule 2_1, bypassing getErrorMessage,
     * so it keeps its own prefix.
     */
    public static final String INVALID_XML_PROLOG = "ERROR: XML - The XML prolog must declare the version to '1.0' and the encoding to 'UTF-8'";

    private ErrorMessages() {
        throw new AssertionError("Should not be instantiated.");
    }
}
