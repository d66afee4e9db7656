/*
 * Writes a publish acknowledgement under the anchor, with a root element named after the
 * PublicationAcknowledge operation type. The private write overload first adds a status part. Then
 * one dataset part is added for each element the operation iterates over, and parent.write fills
 * each one. Because of this call order, the status part always comes before every dataset part. An
 * operation with no data sets produces only the root and the status part.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDM_OBJECT_MODEL;

import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.PublicationStatus;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublishAcknowledgeOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PublishAcknowledgeOperationWriter extends AbstractObjectWriter<PublishAcknowledgeOperation> {

    public PublishAcknowledgeOperationWriter() {
        super(PublishAcknowledgeOperation.class);
    }

    @Override
    public void write(PublishAcknowledgeOperation operation, Node anchor) {
        Element root = append(OperationsTypes.PublicationAcknowledge.name(), anchor, OPDE_SERVICE_MODEL);

        // Java picks the private PublicationStatus overload here by static type, not a recursive
        // call to the public write.
        write(operation.status, root);

        operation.forEach(dataSet -> {
            Element part = append("part", root, OPDE_SERVICE_MODEL);
            part.setAttribute("name", "dataset");
            part.setAttribute("type", OPDE_OBJECT_MODEL.qualifiedName(MetaData.class));
            parent.write(dataSet, part);
        });
    }

    private void write(PublicationStatus publicationStatus, Node anchor) {
        Element part = append("part", anchor, OPDE_SERVICE_MODEL);
        part.setAttribute("name", "status");
        part.setAttribute("type", OPDM_OBJECT_MODEL.qualifiedName(PublicationStatus.class));

        Element status = append("PublicationStatus", part, OPDM_OBJECT_MODEL);
        // The overall status is written as its enum constant's name.
        append("status", publicationStatus.status.name(), status, OPDM_OBJECT_MODEL);
        publicationStatus.details.forEach(detail -> {
            // Each detail becomes an element named by its level, lower-cased with Locale.ROOT so
            // the default locale cannot change the mapping. For example, a constant ERROR would
            // give an error element. That element holds code and details children.
            Element error = append(detail.level.name().toLowerCase(Locale.ROOT), status, OPDM_OBJECT_MODEL);
            append("code", detail.code, error, OPDM_OBJECT_MODEL);
            append("details", detail.message, error, OPDM_OBJECT_MODEL);
        });
    }
}
