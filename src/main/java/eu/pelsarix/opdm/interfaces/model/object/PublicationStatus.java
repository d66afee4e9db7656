/*
 * An ACK or NACK outcome with its status details, created only through the static factories
 * because the constructor is private.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.Unmodifiable;

import java.util.Arrays;
import java.util.Collection;

@Model
public class PublicationStatus {

    @Unmodifiable
    public final Status status;
    public final Collection<StatusDetail> details;

    private PublicationStatus(Status status, Collection<StatusDetail> details) {
        this.status = status;
        this.details = details;
    }

    public static PublicationStatus ack(Collection<StatusDetail> details) {
        return new PublicationStatus(Status.ACK, details);
    }

    /**
     * The array is wrapped with Arrays.asList, a fixed-size list backed by that array, so the
     * details of such a status can't grow or shrink; the collection forms keep the caller's
     * collection as given.
     */
    public static PublicationStatus ack(StatusDetail... details) {
        return ack(Arrays.asList(details));
    }

    public static PublicationStatus nack(Collection<StatusDetail> details) {
        return new PublicationStatus(Status.NACK, details);
    }

    public static PublicationStatus nack(StatusDetail... details) {
        return nack(Arrays.asList(details));
    }


    public enum Status {
        ACK,
        NACK
    }

}
