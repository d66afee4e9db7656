/*
 * Reads a GetMetaDataModel operation element, which carries no data. After checkOperationNode runs
 * against OperationsTypes.GetMetaDataModel, a new empty operation is returned.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetMetaDataModelOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;

import java.util.Objects;

import org.w3c.dom.Element;

public class GetMetaDataModelOperationReader extends AbstractObjectReader<GetMetaDataModelOperation> {

    public GetMetaDataModelOperationReader() {
        super(GetMetaDataModelOperation.class);
    }

    @Override
    public GetMetaDataModelOperation read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.GetMetaDataModel);
        // The element's children and attributes are never read, so anything they contain is
        // ignored.
        return new GetMetaDataModelOperation();
    }
}
