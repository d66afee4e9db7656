/*
 * Reads a QueryResult operation element into a name and a set of metadata results. After the type
 * check, the untrimmed text of the "name" part is taken. Every "part" named "result" with
 * MetaData's qualified type is then gathered, and the local name of each part's first child
 * decides which type the parent reader builds. When there are no result parts, the set is empty
 * rather than an error.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.OPDMObjectMetaData;
import eu.pelsarix.opdm.interfaces.model.object.ProfileMetaData;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.QueryResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

public class QueryResultOperationReader extends AbstractObjectReader<QueryResultOperation> {

	public QueryResultOperationReader() {
		super(QueryResultOperation.class);
	}

	@Override
	public final QueryResultOperation read(Element anchor) {
		Objects.requireNonNull(anchor);

		checkOperationNode(anchor, OperationsTypes.QueryResult);

		Optional<Element> nameElement = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::nameFilter, anchor);
		String name = nameElement
				.orElseThrow(() -> new RuntimeException("Invalid QueryResult Operation. Part 'name' must be present"))
				.getTextContent();

		Collection<Element> parts = OPDMNamespaces.OPDE_SERVICE_MODEL.elements("part", this::queryResultFilter, anchor);
		// A first child with the local name "Profile" becomes ProfileMetaData, and any other local
		// name is read as OPDMObjectMetaData.
		Collection<MetaData> results = parts.stream().map(part -> {
			Element object = XmlHelper.getFirstChild(part);
			if ("Profile".equals(object.getLocalName())) {
				return parent.read(XmlHelper.getFirstChild(part), ProfileMetaData.class);
			} else {
				return parent.read(XmlHelper.getFirstChild(part), OPDMObjectMetaData.class);
			}
		}).collect(Collectors.toSet());

		return new QueryResultOperation(name, results);
	}

	private boolean queryResultFilter(Element element) {
		String qName = OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(MetaData.class);
		return "result".equals(element.getAttribute("name"))
				&& element.getAttribute("type").equals(qName);
	}

	private boolean nameFilter(Element element) {
		return "name".equals(element.getAttribute("name"));
	}

}
