/*
 * Writes a publish request under the anchor. It creates a root element named after the Publish
 * operation type, a dataset part typed with the OPDE qualified name of MetaData, and a mode part
 * whose text is the operation's mode name.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;

import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublishOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PublishOperationWriter extends AbstractObjectWriter<PublishOperation> {

    public PublishOperationWriter() {
        super(PublishOperation.class);
    }

    @Override
    public void write(PublishOperation operation, Node anchor) {
        Element root = append(OperationsTypes.Publish.name(), anchor, OPDE_SERVICE_MODEL);

        Element part = append("part", root, OPDE_SERVICE_MODEL);
        part.setAttribute("name", "dataset");
        part.setAttribute("type", OPDE_OBJECT_MODEL.qualifiedName(MetaData.class));

        // The mode part is appended before the dataset is written, so it follows the dataset part
        // as a sibling. The dataset's content still goes inside the earlier part.
        Element mode = append("part", operation.getMode().name(), root, OPDE_SERVICE_MODEL);
        mode.setAttribute("name", "mode");

        parent.write(operation.dataSet, part);
    }

}
