/*
 * Reads a PublicationAcknowledge operation element into a PublishAcknowledgeOperation made of a
 * PublicationStatus and a set of Components. read first resolves the required "status" part
 * through readStatus. readStatus maps the status text to ACK or NACK and gathers every error and
 * warning entry as StatusDetail values. read then reads each "dataset" part's first child as a
 * Component through the parent reader. A missing status part fails the whole read, while zero
 * dataset parts give an empty component set.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDM_OBJECT_MODEL;

import eu.pelsarix.opdm.interfaces.model.object.Component;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.PublicationStatus;
import eu.pelsarix.opdm.interfaces.model.object.StatusDetail;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublishAcknowledgeOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PublishAcknowledgeOperationReader extends AbstractObjectReader<PublishAcknowledgeOperation> {

    public PublishAcknowledgeOperationReader() {
        super(PublishAcknowledgeOperation.class);
    }

    @Override
    public final PublishAcknowledgeOperation read(Element anchor) {
        Objects.requireNonNull(anchor);

        checkOperationNode(anchor, OperationsTypes.PublicationAcknowledge);

        Optional<Element> statusPart = OPDE_SERVICE_MODEL.element("part", this::statusFilter, anchor);
        // A missing status part throws RuntimeException before any dataset part is read.
        Element statusElement = statusPart.orElseThrow(() -> new RuntimeException("Invalid Publication Acknowledge Operation. Part 'status' must be present"));

        PublicationStatus status = readStatus(statusElement);

        Collection<Element> dataSetParts = OPDE_SERVICE_MODEL.elements("part", this::dataSetFilter, anchor);
        // This is a HashSet, so equal components collapse into one and the original part order is
        // not kept.
        Collection<Component> components = new HashSet<>();

        for (Element element: dataSetParts) {
            components.add(parent.read(XmlHelper.getFirstChild(element), Component.class));
        }

        return new PublishAcknowledgeOperation(status, components);
    }


    private PublicationStatus readStatus(Node anchor) {

        // The status text is converted outside the try. An unknown status therefore throws
        // IllegalArgumentException directly instead of the wrapped exception below.
        PublicationStatus.Status status = PublicationStatus.Status.valueOf(OPDM_OBJECT_MODEL.element("status", anchor).getTextContent());
        try{
            Set<StatusDetail> details = new HashSet<>();

            {
                // Each error and each warning needs code and details children. Their texts become
                // StatusDetail.error and StatusDetail.warning entries in one shared set.
                Collection<Element> errors = OPDM_OBJECT_MODEL.elements("error", anchor);
                details.addAll(errors.stream().map(e1 -> {
                    String code = OPDM_OBJECT_MODEL.child("code", e1).getTextContent();
                    String message = OPDM_OBJECT_MODEL.child("details", e1).getTextContent();
                    return StatusDetail.error(code, message);
                }).collect(Collectors.toSet()));
            }

            {
                Collection<Element> warnings = OPDM_OBJECT_MODEL.elements("warning", anchor);
                details.addAll(warnings.stream().map(w -> {
                    String code = OPDM_OBJECT_MODEL.child("code", w).getTextContent();
                    String message = OPDM_OBJECT_MODEL.child("details", w).getTextContent();
                    return StatusDetail.warning(code, message);
                }).collect(Collectors.toSet()));
            }


            // Only ACK gives PublicationStatus.ack; every other status constant becomes a NACK
            // with the same collected details.
            return PublicationStatus.Status.ACK.equals(status) ? PublicationStatus.ack(details) :
                    PublicationStatus.nack(details);

        }catch(Exception e){
            // Any exception thrown inside the try is rethrown as UnsupportedOperationException
            // with the original as its cause. This covers the detail lookups and the ack and nack
            // factories alike.
            throw new UnsupportedOperationException("Invalid Publication Acknowledge Operation. The Error must be specified for NACK Publication Acknowledge.", e);
        }
    }

    private boolean statusFilter(Element e) {
        // The status part is matched by its name alone, with no type check.
        return "status".equals(e.getAttribute("name"));
    }

    private boolean dataSetFilter(Element e) {
        // Dataset parts are typed with the qualified name of MetaData, even though their contents
        // are read as Component.
        String qName = OPDE_OBJECT_MODEL.qualifiedName(MetaData.class);
        return "dataset".equals(e.getAttribute("name"))
                && e.getAttribute("type").equals(qName);
    }
}
