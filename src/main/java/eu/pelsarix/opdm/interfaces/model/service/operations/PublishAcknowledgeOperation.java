/*
 * A PublicationAcknowledge reply reporting a PublicationStatus for a group of Component data sets.
 * The constructor turns the status and each component into parts and keeps the components for
 * forEach. isOk tells whether the status is ACK.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.Component;
import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.PublicationStatus;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.function.Consumer;

@Model
public class PublishAcknowledgeOperation extends Operation {

    private final Collection<? extends DataSet> dataSets;
    public final PublicationStatus status;

    public PublishAcknowledgeOperation(PublicationStatus status, Collection<Component> dataSets) {
        super(OperationsTypes.PublicationAcknowledge, asParts(status, dataSets));
        this.dataSets = dataSets;
        this.status = status;
    }

    public PublishAcknowledgeOperation(PublicationStatus status, Component... dataSets) {
        // Arrays.asList wraps the varargs array as a fixed-size list without copying it; with no
        // arguments the list is empty and only the status part is built.
        this(status, Arrays.asList(dataSets));
    }

    public void forEach(Consumer<DataSet> consumer) {
        dataSets.forEach(consumer);
    }

    private static Collection<Operation.Part> asParts(PublicationStatus status, Collection<Component> dataSets) {
        Collection<Operation.Part> parts = new HashSet<>();
        parts.add(new Operation.Part("status", PublicationStatus.class.getName(), status));
        // Each component adds its own "dataSet" part typed as MetaData; since parts sit in a set,
        // parts that compare equal collapse to one.
        dataSets.forEach(ds -> parts.add(new Operation.Part("dataSet", MetaData.class.getName(), ds)));
        return parts;
    }

    public boolean isOk() {
        // Compares by identity; any status other than ACK counts as not ok.
        return status.status == PublicationStatus.Status.ACK;
    }
}
