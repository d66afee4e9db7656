/*
 * Describes a replication request as a ReplicationRequest operation carrying a request ID and a
 * MetaDataPattern query. The constructor stores both as fields and also passes them to the base
 * class as named parts.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.pattern.MetaDataPattern;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.HashSet;

/**
 * A request for replication
 */
@Model
public class ReplicationRequestOperation extends Operation {
    public final String requestId;
    public final MetaDataPattern query;

    /**
     * The replication argument becomes both the query field and the part named query, so the
     * parameter name and the exposed name differ.
     */
    public ReplicationRequestOperation(String requestId, MetaDataPattern replication) {
        super(OperationsTypes.ReplicationRequest, asParts(requestId, replication));
        this.requestId = requestId;
        this.query = replication;
    }

    private static Collection<Part> asParts(String requestId, MetaDataPattern replication) {
        Collection<Operation.Part> parts = new HashSet<>();
        parts.add(new Part("requestId", String.class.getName(), requestId));
        parts.add(new Part("query", MetaDataPattern.class.getName(), replication));
        return parts;
    }
}
