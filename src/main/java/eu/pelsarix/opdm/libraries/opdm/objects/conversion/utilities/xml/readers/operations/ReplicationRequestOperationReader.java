/*
 * Reads a ReplicationRequest element into a request id and a MetaDataPattern. After the type
 * check, the "requestId" part supplies raw text. The first child of the "query" part is then read
 * by the parent reader as a pattern. If either part is missing, the read throws
 * NoSuchElementException.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.pattern.MetaDataPattern;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.ReplicationRequestOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

public class ReplicationRequestOperationReader extends AbstractObjectReader<ReplicationRequestOperation> {



	public ReplicationRequestOperationReader() {
		super(ReplicationRequestOperation.class);
	}

	@Override
	public ReplicationRequestOperation read(Element anchor) {
		Objects.requireNonNull(anchor);

		checkOperationNode(anchor, OperationsTypes.ReplicationRequest);

		Optional<Element> name = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::identifierFilter, anchor);
		Element idElement = name.orElseThrow(() -> new NoSuchElementException("The part 'requestId' must be present."));
		// The text is not trimmed, so whitespace inside the element ends up in the request id.
		String requestId = idElement.getTextContent();

		Optional<Element> metadataPart = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::queryFilter, anchor);
		Element queryElement = metadataPart
				.orElseThrow(() -> new NoSuchElementException("The part 'query' must be present."));
		// The pattern is taken from the query part's first child, not from the part itself.
		Element metaDataElement = XmlHelper.getFirstChild(queryElement);

		MetaDataPattern pattern = parent.read(metaDataElement, MetaDataPattern.class);
		return new ReplicationRequestOperation(requestId, pattern);
	}

	private boolean identifierFilter(Element element) {
		return "requestId".equals(element.getAttribute("name"));
	}

	/**
	 * Unlike the id filter, this filter also requires the type attribute to equal
	 * MetaDataPattern's qualified name in the object-model namespace.
	 */
	private boolean queryFilter(Element element) {
		return "query".equals(element.getAttribute("name"))
				&& OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(MetaDataPattern.class).equals(element.getAttribute("type"));
	}

}
