/*
 * SAX handler that fills a caller-supplied map from a CGMES file's md:FullModel or
 * md:DifferenceModel header. Opening the header records which kind it is and its rdf:about id.
 * After that, each child element either adds a dependency entry or becomes the current element,
 * whose text is stored under its property name. The callbacks share the header flag and the
 * current element, so text is captured only inside the header and only until the current element
 * ends.
 */
package eu.pelsarix.opdm.components.cgmes.extension.extractors;

import eu.pelsarix.opdm.components.cgmes.extension.Constants;
import eu.pelsarix.opdm.interfaces.model.object.DependencyType;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class MetadataParser extends DefaultHandler {

	private static final Collection<String> HEADER_NAMES = CollectionHelper.asSet("md:FullModel", "md:DifferenceModel");

	private boolean header;
	private MetadataElement current;
	private final Map<String, Object> metadata;

	MetadataParser(final Map<String, Object> metadata) {

		this.metadata = metadata;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (HEADER_NAMES.contains(qName)) {
			header = true;
			final boolean isFullModel = "md:FullModel".equals(qName);
			metadata.put("isFullModel", isFullModel);
			final String id = attributes.getValue("rdf:about");
			if (id != null) {
				final String profileId = profileId(id);
				metadata.put(isFullModel ? "fullModel_ID" : "differentialModel_ID", profileId);
				// Written for either header kind, so readers need not check which id key is
				// present.
				metadata.put("modelid", profileId);
			}
		} else if (!"rdf:RDF".equals(qName)) {
			final String property = propertyName(qName);

			if (Constants.DEPENDENCIES.contains(property)) {
				readDependencies(property, attributes);
			} else {
				readOtherProperties(property);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		// The finished flag stops whitespace after an element's end from overwriting that
		// element's value.
		// SAX may hand an element's text over in several chunks, as around an entity, so the
		// chunks are joined.
		if (header && !Objects.isNull(current) && !current.finished) {
			current.text.append(ch, start, length);
			metadata.put(current.name, current.text.toString());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (HEADER_NAMES.contains(qName)) {
			header = false;
		}

		// An end tag met before any header property, as of an empty header, has nothing to finish.
		if (!Objects.isNull(current)) {
			current.finish();
		}
	}

	private static String propertyName(final String qName) {

		// 'md:Model.profile' becomes 'profile', which readOtherProperties then stores as
		// modelProfile; names without the prefix pass through unchanged.
		return qName.replace(Constants.RDF_METADATA_PREFIX, "");
	}

	private static String profileId(final String identifier) {

		return identifier.replace(Constants.RDF_UUID_PREFIX, "");
	}

	private void readOtherProperties(final String property) {

		// Three header names are renamed to the keys used downstream; any other property keeps its
		// stripped name, for example md:Model.version as 'version'.
		switch (property) {
			case "profile":
				current = MetadataElement.start("modelProfile");
				break;
			case "created":
				current = MetadataElement.start("creationDate");
				break;
			case "scenarioTime":
				current = MetadataElement.start("scenarioDate");
				break;
			default:
				current = MetadataElement.start(property);
				break;
		}
	}

	private void readDependencies(final String property, final Attributes attributes) {
		if (Constants.DEPENDENCIES.contains(property)) {

			if (!metadata.containsKey(Constants.DEPENDENCIES_KEY)) {

				metadata.put(Constants.DEPENDENCIES_KEY, new ArrayList());
			}

			final String reference = profileId(attributes.getValue("rdf:resource"));
			final DependencyType type = DependencyType.typeFrom(property);
			// For example, a DependentOn element with rdf:resource 'urn:uuid:<id>' adds {<id>: the
			// type from 'DependentOn'}.
			Objects.requireNonNull(((Collection<Map<String, DependencyType>>) CollectionHelper.get(Constants.DEPENDENCIES_KEY, metadata)))
					.add(Collections.singletonMap(reference, type));
			// Text inside a dependency element is stored under its property name, separately from
			// the Dependencies list.
			current = MetadataElement.start(property);
		}
	}

	private static class MetadataElement {

		/**
		 * Set when the element ends; characters then ignores any further text for it.
		 */
		private boolean finished;
		private final String name;
		private final StringBuilder text = new StringBuilder();

		private MetadataElement(final String name, final boolean end) {

			this.finished = end;
			this.name = name;
		}

		static MetadataElement start(final String name) {

			return new MetadataElement(name, false);
		}

		void finish() {

			this.finished = true;
		}

	}

}
