/*
 * A Publish message announcing one data set with a download mode and collecting the subscription
 * ids it concerns. The constructors chain down to the three-argument form, which builds a
 * "dataSet" part and a "mode" part. Callers then record ids with concernedBy and read them back
 * with foreachSubscriptionId.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.DownloadMode;
import eu.pelsarix.opdm.interfaces.model.object.OPDMObjectMetaData;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.function.Consumer;

public class PublishOperation extends Operation implements Serializable {

    public final DataSet dataSet;
    private final Collection<String> subscriptionIds = new HashSet<>();
    private DownloadMode mode;

    public PublishOperation() {
        // Passes a null data set, so the "dataSet" part holds null, and the mode defaults to
        // METADATA.
        this(null);
    }

    public PublishOperation(OPDMObjectMetaData dataSet) {
        this(dataSet, DownloadMode.METADATA);
    }

    public PublishOperation(OPDMObjectMetaData dataSet, DownloadMode mode) {
        super(OperationsTypes.Publish, asParts(dataSet, mode));
        this.dataSet = dataSet;
        this.mode = mode;
    }

    public void setMode(DownloadMode mode) {
        // Only the field changes; the "mode" part built at construction keeps the earlier value.
        this.mode = mode;
    }

    public void foreachSubscriptionId(Consumer<String> consumer) {
        subscriptionIds.forEach(consumer);
    }

    public void concernedBy(String publicationId) {
        // Ids live in a HashSet, so adding the same id twice keeps one copy, and iteration order
        // is not fixed.
        subscriptionIds.add(publicationId);
    }

    public DownloadMode getMode() {
        return mode;
    }

    private static Collection<Operation.Part> asParts(OPDMObjectMetaData dataSet, DownloadMode mode) {
        // Arrays.asList keeps the two parts in order as a fixed-size list.
        return Arrays.asList(new Operation.Part("dataSet", DataSet.class.getName(), dataSet),
                new Operation.Part("mode", String.class.getName(), mode));
    }
}
