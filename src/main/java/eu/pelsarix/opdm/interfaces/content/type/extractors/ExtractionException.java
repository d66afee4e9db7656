package eu.pelsarix.opdm.interfaces.content.type.extractors;

/**
 * Exception signaling issues related to the extraction of meta data.
 *
 */
public class ExtractionException extends RuntimeException {

    /**
     * Exception with message {@code message} is created
     *
     * @param message message
     */
    public ExtractionException(String message) {
        // Unchecked, so extractors can throw it without declaring it in their signatures.
        super(message);
    }

}
