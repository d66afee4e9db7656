/*
 * Identifies a publication by four strings: ID, message type, publishing party and publishing
 * toolbox. The constructor throws NullPointerException if any of them is null, which lets equals
 * and hashCode call methods on every field without null checks.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

import java.util.Objects;

@Model
public class Publication {
    public final String publicationID;
    public final String messageType;
    public final String publishingParty;
    public final String publishingToolbox;

    public Publication(String publicationID, String messageType, String publishingParty, String publishingToolbox) {
        Objects.requireNonNull(publicationID);
        Objects.requireNonNull(messageType);
        Objects.requireNonNull(publishingParty);
        Objects.requireNonNull(publishingToolbox);
        this.publicationID = publicationID;
        this.messageType = messageType;
        this.publishingParty = publishingParty;
        this.publishingToolbox = publishingToolbox;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Publication that = (Publication) o;
        return publicationID.equals(that.publicationID) && messageType.equals(that.messageType) && publishingParty.equals(that.publishingParty) && publishingToolbox.equals(that.publishingToolbox);
    }

    @Override
    public int hashCode() {
        // Folds the same four fields as equals, in the same order, with the usual 31 multiplier,
        // so equal publications always hash alike.
        int result = publicationID.hashCode();
        result = 31 * result + messageType.hashCode();
        result = 31 * result + publishingParty.hashCode();
        result = 31 * result + publishingToolbox.hashCode();
        return result;
    }
}
