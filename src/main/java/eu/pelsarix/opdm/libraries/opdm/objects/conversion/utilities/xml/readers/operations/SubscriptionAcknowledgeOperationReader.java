/*
 * Reads a PublicationSubscriptionAcknowledge element into either a subscribed or a not-subscribed
 * acknowledgement. The subscriptionID part supplies raw text. The status part holds object-model
 * child elements: "status" picks the outcome, and "details" is read only when that outcome is not
 * SUBSCRIBED.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.object.StatusCode;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.SubscriptionAcknowledgeOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;

import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

public class SubscriptionAcknowledgeOperationReader
		extends AbstractObjectReader<SubscriptionAcknowledgeOperation> {

	public SubscriptionAcknowledgeOperationReader() {
		super(SubscriptionAcknowledgeOperation.class);
	}

	@Override
	public final SubscriptionAcknowledgeOperation read(Element element) {
		Objects.requireNonNull(element);

		checkOperationNode(element, OperationsTypes.PublicationSubscriptionAcknowledge);
		Optional<Element> idPart = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::subscriptionIDFilter, element);
		String subscriptionID = idPart
				.orElseThrow(() -> new RuntimeException(
						"Invalid SubscribeAcknowledge Operation. Part 'subscriptionID' must be present"))
				.getTextContent();

		Optional<Element> statePart = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::statusFilter, element);
		Element status = statePart.orElseThrow(
				() -> new RuntimeException("Invalid SubscribeAcknowledge Operation. Part 'status' must be present"));
		// This lookup returns an element directly rather than an Optional, and its text goes to
		// StatusCode.valueOf untrimmed.
		String statusCode = OPDMNamespaces.OPDE_OBJECT_MODEL.element("status", status).getTextContent();

		// Every status code other than SUBSCRIBED takes the else branch, which needs a details
		// element.
		if (StatusCode.valueOf(statusCode) == StatusCode.SUBSCRIBED) {
			return SubscriptionAcknowledgeOperation.subscribed(subscriptionID);
		} else {
			// Details are read only here, so a SUBSCRIBED acknowledgement may leave them out.
			String details = OPDMNamespaces.OPDE_OBJECT_MODEL.element("details", status).getTextContent();
			return SubscriptionAcknowledgeOperation.notSubscribed(subscriptionID, details);
		}
	}

	private boolean subscriptionIDFilter(Element element) {
		return "subscriptionID".equals(element.getAttribute("name"));
	}

	private boolean statusFilter(Element element) {
		return "status".equals(element.getAttribute("name"));
	}

}
