package eu.pelsarix.opdm.components.local.quality.service;

/**
 * Constants
 *
 */
public class Constants {

    /**
     * Component name
     */
    static final String COMPONENT_NAME = "local-quality-service";


    /**
     * Private constructor to make sure that no one create an instance of this class
     */
    private Constants() {
        // Throwing here also blocks creating an instance through reflection, not only from outside
        // code.
        throw new IllegalAccessError("Utility class");
    }
}
