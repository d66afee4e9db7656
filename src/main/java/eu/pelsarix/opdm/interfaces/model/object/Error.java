/*
 * Record with final fields for a failure: a level, a description, technical detail lines and an
 * OperationsTypes context. The constructor is private, so instances come only from the error
 * factories, which either take the detail lines directly or build a single line from a Throwable's
 * message.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.Unmodifiable;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

@Model
public class Error {

    @Unmodifiable
    public final Level level;
    @Unmodifiable
    public final String description;
    @Unmodifiable
    public final String[] technicalDetails;
    @Unmodifiable
    public final OperationsTypes context;

    private Error(Level level, String description, String[] technicalDetails, OperationsTypes context) {
        this.level = level;
        this.description = description;
        this.technicalDetails = technicalDetails;
        this.context = context;
    }

    /**
     * The level defaults to SEVERE; a null cause throws NullPointerException, and a cause without
     * a message gives a one-element array holding null.
     */
    public static Error error(String description, OperationsTypes context, Throwable cause) {
        return new Error(Level.SEVERE, description, new String[] {cause.getMessage()}, context);
    }

    public static Error error(
        Level level,
        String description,
        OperationsTypes context,
        Throwable cause
    ) {
        return new Error(level, description, new String[] {cause.getMessage()}, context);
    }

    public static Error error(
        Level level,
        String description,
        String[] technicalDetails,
        OperationsTypes context
    ) {
        return new Error(level, description, technicalDetails, context);
    }

    @Model
    public enum Level {
        ERROR, WARNING, SEVERE
    }

}
