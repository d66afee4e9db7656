/*
 * An OperationFailure message wrapping one Error as its only "error" part. Static factories build
 * it either from a Throwable or from explicit text. The severe variants fix the level to SEVERE,
 * and the Throwable variants take the description from the cause's message. Every factory ends in
 * the level, description and details overload, which calls Error.error.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.Error;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;

@Model
public class OperationFailure extends Operation {

    public final Error error;

    public OperationFailure(Error error) {
        super(OperationsTypes.OperationFailure, asParts(error));
        this.error = error;
    }

    public static OperationFailure severe(Throwable cause, String logReference, OperationsTypes context) {
        return failure(cause, Error.Level.SEVERE, logReference, context);
    }

    public static OperationFailure severe(Throwable cause, OperationsTypes context) {
        return failure(cause, Error.Level.SEVERE, context);
    }

    public static OperationFailure failure(Throwable cause, Error.Level level, String logReference, OperationsTypes context) {
        // MessageFormat fills {0} with the cause message and {1} with the reference. For example,
        // the message "Timeout" with reference "R1" gives "Timeout Please contact your
        // administrator and communicate him the following reference: R1".
        String technicalMsg = MessageFormat.format("{0} Please contact your administrator and communicate him the following reference: {1}", cause.getMessage(), logReference);
        return failure(level, cause.getMessage(), new String[]{technicalMsg}, context);
    }

    public static OperationFailure failure(Throwable cause, Error.Level level, OperationsTypes context) {
        // Without a log reference, the cause message serves both as the description and as the
        // sole technical detail.
        return failure(level, cause.getMessage(), new String[]{cause.getMessage()}, context);
    }

    public static OperationFailure failure(Error.Level level, String description, String[] technicalDetails, OperationsTypes context) {
        Error error = Error.error(level, description, technicalDetails, context);
        return new OperationFailure(error);
    }

    private static Collection<Operation.Part> asParts(Error error) {
        return Collections.singleton(new Operation.Part("error", Error.class.getName(), error));
    }

}
