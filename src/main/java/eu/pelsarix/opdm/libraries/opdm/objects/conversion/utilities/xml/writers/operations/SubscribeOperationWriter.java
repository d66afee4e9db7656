/*
 * Writes a subscription request under the anchor. It creates a root element named after the
 * PublicationSubscribe operation type, followed by four parts in fixed order. The subscriptionID,
 * publicationID and mode parts carry their values as text. The last is a pattern part typed with
 * the OPDE qualified name of MetaDataPattern, filled by parent.write. write is final, so
 * subclasses cannot change this layout.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;

import eu.pelsarix.opdm.interfaces.model.pattern.MetaDataPattern;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.SubscribeOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SubscribeOperationWriter extends AbstractObjectWriter<SubscribeOperation> {

    public SubscribeOperationWriter() {
        super(SubscribeOperation.class);
    }

    @Override
    public final void write(SubscribeOperation operation, Node anchor) {
        // This is checked only when assertions are enabled. The anchor should be the Document, so
        // the operation element is appended at the top.
        assert (anchor instanceof Document);

        Element root = append(OperationsTypes.PublicationSubscribe.name(), anchor, OPDE_SERVICE_MODEL);

        Element subscriptionIdPart = append("part", root, OPDE_SERVICE_MODEL);
        subscriptionIdPart.setAttribute("name", "subscriptionID");
        // setTextContent is standard DOM: it replaces any children with a single text node, so the
        // ID becomes the part's only content.
        subscriptionIdPart.setTextContent(operation.subscriptionID);

        Element publicationIdPart = append("part", root, OPDE_SERVICE_MODEL);
        publicationIdPart.setAttribute("name", "publicationID");
        publicationIdPart.setTextContent(operation.publicationID);

        Element modePart = append("part", root, OPDE_SERVICE_MODEL);
        modePart.setAttribute("name", "mode");
        // The mode goes out as its enum constant's name.
        modePart.setTextContent(operation.mode.name());

        Element part = append("part", root, OPDE_SERVICE_MODEL);
        part.setAttribute("name", "pattern");
        part.setAttribute("type", OPDE_OBJECT_MODEL.qualifiedName(MetaDataPattern.class));
        // As in the query writers, the parent writes the pattern straight into the part.
        parent.write(operation.pattern, part);
    }

}
