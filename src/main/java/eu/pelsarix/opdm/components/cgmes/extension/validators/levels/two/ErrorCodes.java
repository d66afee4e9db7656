/*
 * Maps parser error keys to a level-two rule id and a report message. Several keys share one rule;
 * for example, every illegal-character key reports "2_7". LevelTwoValidator looks up the key
 * through from() and reports getRuleId() together with getErrorMessage().
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.two;

import java.util.Arrays;

enum ErrorCodes {

    /**
     * Each first argument must equal the parser's message key exactly, since from() compares with
     * case-sensitive equals.
     */
    ETAG_REQUIRED("ETagRequired", "2_3", ErrorMessages.CLOSING_TAG_MISSING),
    CONTENT_ILLEGAL_INP_ROLOG("ContentIllegalInProlog", "2_1", ErrorMessages.INVALID_PARENT_CHILD_STRUCTURE),
    ENCODING_DECL_INVALID("EncodingDeclInvalid", "2_1", ErrorMessages.INVALID_PARENT_CHILD_STRUCTURE),
    MARKUP_NOT_RECOGNIZED_IN_MISC("MarkupNotRecognizedInMisc", "2_2", ErrorMessages.INVALID_PARENT_CHILD_STRUCTURE),
    DOCTYPE_ILLEGAL_IN_CONTENT("DoctypeIllegalInContent", "2_2", ErrorMessages.INVALID_PARENT_CHILD_STRUCTURE),
    ETAG_UNTERMINATED("ETagUnterminated", "2_3", ErrorMessages.CLOSING_TAG_MISSING),
    ELEMENT_ENTITY_MISMATCH("ElementEntityMismatch", "2_7", ErrorMessages.ILLEGAL_CHARACTERS_IN_DOCUMENT),
    NAME_REQUIRED_IN_REFERENCE("NameRequiredInReference", "2_7", ErrorMessages.ILLEGAL_CHARACTERS_IN_DOCUMENT),
    SEMICOLON_REQUIRED_IN_REFERENCE("SemicolonRequiredInReference", "2_7", ErrorMessages.ILLEGAL_CHARACTERS_IN_DOCUMENT),
    REFERENCE_TO_UNPARSED_ENTITY("ReferenceToUnparsedEntity", "2_7", ErrorMessages.ILLEGAL_CHARACTERS_IN_DOCUMENT),
    ENTITY_NOT_DECLARED("EntityNotDeclared", "2_7", ErrorMessages.ILLEGAL_CHARACTERS_IN_DOCUMENT),
    INVALID_CHAR_IN_CONTENT("InvalidCharInContent", "2_7", ErrorMessages.ILLEGAL_CHARACTERS_IN_DOCUMENT),
    INVALID_COMMENT_START("InvalidCommentStart", "2_7", ErrorMessages.ILLEGAL_CHARACTERS_IN_DOCUMENT),
    MARKUP_NOT_RECOGNIZED_IN_CONTENT("MarkupNotRecognizedInContent", "2_5", ErrorMessages.INCORRECT_NESTING),
    /**
     * The key is matched as written here, with a lowercase "than".
     */
    LESS_THAN_IN_ATT_VALUE("LessthanInAttValue", "2_7", ErrorMessages.ILLEGAL_CHARACTERS_IN_DOCUMENT),
    OPEN_QUOTE_EXPECTED("OpenQuoteExpected", "2_6", ErrorMessages.INVALID_ATTRIBUTE_VALUE),
    VERSION_NOT_SUPPRTED("VersionNotSupported", "2_1", ErrorMessages.INVALID_XML_PROLOG),
    /**
     * Also the fallback for every key not listed above, so unknown parser errors are reported
     * under rule 2_2.
     */
    PREMATURE_EOF("PrematureEOF", "2_2", ErrorMessages.INVALID_PARENT_CHILD_STRUCTURE);

    private final String code;
    /**
     * Rule id written to the report, such as "2_3"; it is not unique across constants.
     */
    private final String ruleId;
    private final String message;

    ErrorCodes(String code, String ruleId, String message) {
        this.code = code;
        this.ruleId = ruleId;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getRuleId() {
        return ruleId;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals the key. A
     * null key matches nothing, because equals(null) is false, so it also yields PREMATURE_EOF.
     */
    public static ErrorCodes from(String code) {
        return Arrays.stream(ErrorCodes.values())
                .filter(v -> v.code.equals(code))
                .findFirst()
                .orElse(PREMATURE_EOF);
    }

    /**
     * For example, ETAG_REQUIRED yields "ERROR: XML - Closing tag missing". A message that already
     * carries the prefix, as INVALID_XML_PROLOG does, is not prefixed again.
     */
    public String getErrorMessage() {
        return message.startsWith("ERROR: XML - ") ? message : "ERROR: XML - " + message;
    }

}
