/*
 * Reads a PublicationSubscribe element into a SubscribeOperation. Three text parts,
 * subscriptionID, publicationID and mode, are fetched through valueOf, which maps the matched part
 * to its text. The "pattern" part's first child is then read by the parent reader as a
 * MetaDataPattern. Only a pattern whose target is OPDMObject is accepted, and it is cast to
 * ObjectMetadataPattern before the operation is built. Every required part is looked up before the
 * target is checked, so a missing part is reported ahead of a wrong pattern target.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.DownloadMode;
import eu.pelsarix.opdm.interfaces.model.pattern.MetaDataPattern;
import eu.pelsarix.opdm.interfaces.model.pattern.ObjectMetadataPattern;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.SubscribeOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SubscribeOperationReader extends AbstractObjectReader<SubscribeOperation> {

	public SubscribeOperationReader() {
		super(SubscribeOperation.class);
	}

	@Override
	public final SubscribeOperation read(Element anchor) {
		Objects.requireNonNull(anchor);

		checkOperationNode(anchor, OperationsTypes.PublicationSubscribe);
		String subscriptionID = valueOf("part", anchor, this::identifierFilter).orElseThrow(
				() -> new NoSuchElementException("Invalid Subscribe Operation. Part 'subscriptionID' must be present"));
		String publicationID = valueOf("part", anchor, this::publicationFilter).orElseThrow(
				() -> new NoSuchElementException("Invalid Subscribe Operation. Part 'publicationID' must be present"));
		// The mode text is kept untrimmed here and is converted only after the pattern has been
		// accepted.
		String mode = valueOf("part", anchor, this::modeFilter)
				.orElseThrow(() -> new NoSuchElementException("Invalid Subscribe Operation. Part 'mode' must be present"));

		Element patternElement = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::patternFilter, anchor)
				.orElseThrow(() -> new NoSuchElementException(
						"Invalid Subscribe Operation. Part 'pattern' must be present"));

		MetaDataPattern filter = parent.read(XmlHelper.getFirstChild(patternElement), MetaDataPattern.class);
		// The cast below relies on this check, which treats a pattern targeting OPDMObject as an
		// ObjectMetadataPattern. Any other target, for example Profile, leads to an
		// IllegalStateException instead.
		if (filter.target == DataSet.DataSetType.OPDMObject) {
			ObjectMetadataPattern omp = (ObjectMetadataPattern) filter;
			// DownloadMode.valueOf receives the raw mode text, so it must match without
			// surrounding whitespace.
			return new SubscribeOperation(subscriptionID, omp, publicationID, DownloadMode.valueOf(mode));
		} else {
			throw new IllegalStateException("Invalid MetaDataPattern. The " + OperationsTypes.PublicationSubscribe
					+ " supports only patterns on model objects.");
		}
	}

	private boolean publicationFilter(Element element) {
		return "publicationID".equals(element.getAttribute("name"));
	}

	private boolean identifierFilter(Element element) {
		return "subscriptionID".equals(element.getAttribute("name"));
	}

	private boolean patternFilter(Element element) {
		String qName = OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(MetaDataPattern.class);
		return "pattern".equals(element.getAttribute("name")) && element.getAttribute("type").equals(qName);
	}

	private boolean modeFilter(Element element) {
		return "mode".equals(element.getAttribute("name"));
	}

	/**
	 * This public helper finds a child named childName in the service-model namespace that passes
	 * the filter and returns its text content, or an empty Optional when none matches.
	 */
	public Optional<String> valueOf(String childName, Element anchor, Predicate<Element> filter) {
		return OPDMNamespaces.OPDE_SERVICE_MODEL.element(childName, filter, anchor).map(Node::getTextContent);
	}
}
