/*
 * Reads a PublicationSubscriptionCancel element into a SubscriptionCancelOperation that carries
 * only the raw text of its subscriptionID part.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.SubscriptionCancelOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;

import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

public class SubscriptionCancelOperationReader extends AbstractObjectReader<SubscriptionCancelOperation> {

	public SubscriptionCancelOperationReader() {
		super(SubscriptionCancelOperation.class);
	}

	@Override
	public final SubscriptionCancelOperation read(Element element) {
		Objects.requireNonNull(element);

		checkOperationNode(element, OperationsTypes.PublicationSubscriptionCancel);
		Optional<Element> idPart = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::subscriptionIDFilter, element);
		// A missing subscriptionID part throws a RuntimeException. The text is kept untrimmed, and
		// no other part of the element is read.
		String subscriptionID = idPart
				.orElseThrow(() -> new RuntimeException(
						"Invalid SubscribeAcknowledge Operation. Part 'subscriptionID' must be present"))
				.getTextContent();

		return new SubscriptionCancelOperation(subscriptionID);
	}

	private boolean subscriptionIDFilter(Element element) {
		return "subscriptionID".equals(element.getAttribute("name"));
	}

}
