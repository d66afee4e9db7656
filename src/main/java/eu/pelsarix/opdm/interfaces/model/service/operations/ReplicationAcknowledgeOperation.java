/*
 * Describes a replication acknowledgement as a ReplicationAcknowledge operation. It holds the
 * request ID, a data file and an AUTO or MANUAL mode, both as public final fields and as named
 * parts handed to the Operation constructor.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;

/**
 * Ack / Nack for Replication
 */
@Model
public class ReplicationAcknowledgeOperation extends Operation {
    public final  String      requestId;
    public final  File        data;
    public final  Mode        mode;

    public ReplicationAcknowledgeOperation(String requestId, File data, Mode mode) {
        super(OperationsTypes.ReplicationAcknowledge, asParts(requestId, data, mode));
        this.requestId = requestId;
        this.data = data;
        this.mode = mode;
    }

    /**
     * Returns true unconditionally, so every instance of this type reports that it should be sent
     * as a pull message.
     */
    public @Override boolean shouldBeSentAsPullMessage() {
        return true;
    }

    /**
     * Each part pairs a field name with the fully qualified class name of its declared type, for
     * example java.lang.String for requestId.
     */
    private static Collection<Operation.Part> asParts(String requestId, File data, Mode mode) {
        Collection<Operation.Part> parts = new HashSet<>();
        parts.add(new Operation.Part("requestId", String.class.getName(), requestId));
        parts.add(new Operation.Part("data", File.class.getName(), data));
        parts.add(new Operation.Part("mode", Mode.class.getName(), mode));
        return parts;
    }

    public enum Mode {
        AUTO,
        MANUAL
    }
}
