/*
 * Writes a validation request under the anchor. It creates a root element named after the Validate
 * operation type with a single dataset part, typed with the OPDE qualified name of DataSet.
 * parent.write places the operation's data set into that part.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.ValidateOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ValidateOperationWriter extends AbstractObjectWriter<ValidateOperation> {

    public ValidateOperationWriter() {
        super(ValidateOperation.class);
    }

    @Override
    public void write(ValidateOperation operation, Node anchor) {
        Element root = append(OperationsTypes.Validate.name(), anchor, OPDE_SERVICE_MODEL);

        Element part = append("part", root, OPDE_SERVICE_MODEL);
        part.setAttribute("name", "dataset");
        // This dataset part is typed as DataSet, whereas the publish writers type their dataset
        // parts as MetaData.
        part.setAttribute("type", OPDE_OBJECT_MODEL.qualifiedName(DataSet.class));

        parent.write(operation.dataSet, part);
    }

}
