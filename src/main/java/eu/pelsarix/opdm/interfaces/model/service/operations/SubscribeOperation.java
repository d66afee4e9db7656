/*
 * Describes a subscription to a publication as a PublicationSubscribe operation carrying a
 * subscription ID, the publication ID, an ObjectMetadataPattern filter and a DownloadMode. The
 * shorter constructor generates the subscription ID and delegates to the full one. The full
 * constructor stores the four values as public final fields and packs them into named parts for
 * the Operation base class.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.DownloadMode;
import eu.pelsarix.opdm.interfaces.model.pattern.MetaDataPattern;
import eu.pelsarix.opdm.interfaces.model.pattern.ObjectMetadataPattern;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

/**
 * The subscribe operation that should be received at the hub
 * and validated if this MC requested this operation
 */
@Model
public class SubscribeOperation extends Operation implements Serializable{

    public final String subscriptionID;
    public final String publicationID;
    public final ObjectMetadataPattern pattern;
    public final DownloadMode mode;

    /**
     * Each call creates a fresh random UUID string as the subscription ID, so two operations built
     * from identical arguments still get different IDs.
     */
    public SubscribeOperation(ObjectMetadataPattern filter, String publicationId, DownloadMode mode) {
        this(UUID.randomUUID().toString(), filter, publicationId, mode);
    }

    /**
     * Arguments reach asParts in the order ID, publication ID, filter, mode, which differs from
     * this constructor's parameter order.
     */
    public SubscribeOperation(String identifier, ObjectMetadataPattern filter, String publicationId, DownloadMode mode) {
        super(OperationsTypes.PublicationSubscribe, asParts(identifier, publicationId, filter, mode));
        this.pattern = filter;
        this.subscriptionID = identifier;
        this.publicationID = publicationId;
        this.mode = mode;
    }

    private static Collection<Part> asParts(String identifier, String publicationId, ObjectMetadataPattern filter, DownloadMode mode){
        Collection<Operation.Part> parts = new HashSet<>();
        parts.add(new Part("mode", DownloadMode.class.getName(), mode));
        parts.add(new Part("subscriptionID", String.class.getName(), identifier));
        parts.add(new Part("publicationID", String.class.getName(), publicationId));
        parts.add(new Part("pattern", MetaDataPattern.class.getName(), filter));
        return parts;
    }

}
