/*
 * Builds a ReplicationAcknowledgeOperation from three required parts of a ReplicationAcknowledge
 * element: a request id, a file path and a mode. Each part is found by its name attribute alone
 * and read as raw text. A missing part ends the read with a RuntimeException before the operation
 * is built.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.ReplicationAcknowledgeOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;

import java.io.File;
import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

public class ReplicationAcknowledgeOperationReader extends AbstractObjectReader<ReplicationAcknowledgeOperation> {

	public ReplicationAcknowledgeOperationReader() {
		super(ReplicationAcknowledgeOperation.class);
	}

	@Override
	public ReplicationAcknowledgeOperation read(Element anchor) {
		Objects.requireNonNull(anchor);

		checkOperationNode(anchor, OperationsTypes.ReplicationAcknowledge);

		Optional<Element> element = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::identifierFilter, anchor);
		String requestId = element
				.orElseThrow(() -> new RuntimeException(
						"Invalid Replication Acknowledge Operation. Part 'requestId' must be present"))
				.getTextContent();

		// The path comes from the part named "data". Its text is wrapped in a File as it stands,
		// without trimming, and nothing here checks that the file exists.
		File data = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::pathFilter, anchor)
				.map(el -> new File(el.getTextContent())).orElseThrow(() -> new RuntimeException(
						"Invalid Replication Acknowledge Operation. Part 'path' must be present"));

		// The mode text is passed untrimmed to Mode.valueOf, so any whitespace around the value
		// becomes part of the name looked up.
		ReplicationAcknowledgeOperation.Mode mode = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::modeFilter, anchor)
				.map(el -> ReplicationAcknowledgeOperation.Mode.valueOf(el.getTextContent())).orElseThrow(() -> new RuntimeException(
						"Invalid Replication Acknowledge Operation. Part 'mode' must be present"));

		return new ReplicationAcknowledgeOperation(requestId, data, mode);
	}

	private boolean identifierFilter(Element element) {
		return "requestId".equals(element.getAttribute("name"));
	}

	/**
	 * Matches the part named "data", which holds the path read above.
	 */
	private boolean pathFilter(Element element) {
		return "data".equals(element.getAttribute("name"));
	}

	private boolean modeFilter(Element element) {
		return "mode".equals(element.getAttribute("name"));
	}

}
