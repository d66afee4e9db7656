/*
 * Writes a GetMetaDataModel request as one empty element in the service-model namespace, named
 * after the OperationsTypes constant. The request has no parameters, so no part children are
 * produced.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetMetaDataModelOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import java.util.Objects;

import org.w3c.dom.Node;

public class GetMetaDataModelOperationWriter extends AbstractObjectWriter<GetMetaDataModelOperation> {
    public GetMetaDataModelOperationWriter() {
        super(GetMetaDataModelOperation.class);
    }

    @Override
    public void write(GetMetaDataModelOperation object, Node anchor) {
        // A null operation is rejected before anything is appended, even though none of its fields
        // are read.
        Objects.requireNonNull(object);

        append(OperationsTypes.GetMetaDataModel.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);
    }
}
