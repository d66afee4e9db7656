/*
 * Turns a Query operation element into a QueryRequestOperation that holds a name string and a
 * MetaDataPattern. The anchor is checked against the Query operation type before any part is read.
 * The raw text of the "name" part is taken next. The first child of the "query" part is then
 * delegated to the parent reader as a MetaDataPattern.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.pattern.MetaDataPattern;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.QueryRequestOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

/**
 * Used to convert OPDEServiceModel.
 */
public class QueryRequestOperationReader extends AbstractObjectReader<QueryRequestOperation> {

	public QueryRequestOperationReader() {
		super(QueryRequestOperation.class);
	}

	@Override
	public final QueryRequestOperation read(Element anchor) {
		Objects.requireNonNull(anchor);

		checkOperationNode(anchor, OperationsTypes.Query);

		Optional<Element> nameElement = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::nameFilter, anchor);
		// The text is not trimmed, so whitespace around the name stays in the result; a missing
		// part ends the read with a plain RuntimeException.
		String name = nameElement
				.orElseThrow(() -> new RuntimeException("Invalid Query Operation. Part 'name' must be present"))
				.getTextContent();

		// The query part is matched on the name "query" and on a type equal to MetaDataPattern's
		// qualified name in the object-model namespace.
		Optional<Element> queryPart = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::queryFilter, anchor);
		Element queryElement = queryPart
				.orElseThrow(() -> new RuntimeException("Invalid Query Operation. Part 'query' must be present"));
		Element metaDataElement = XmlHelper.getFirstChild(queryElement);

		MetaDataPattern pattern = parent.read(metaDataElement, MetaDataPattern.class);
		return new QueryRequestOperation(name, pattern);
	}

	private boolean queryFilter(Element element) {
		// The qualified name is rebuilt on every filter call.
		String qName = OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(MetaDataPattern.class);
		return "query".equals(element.getAttribute("name")) && element.getAttribute("type").equals(qName);
	}

	private boolean nameFilter(Element element) {
		return "name".equals(element.getAttribute("name"));
	}

}
