/*
 * SAX handler that forwards what it finds in a CGMES RDF file to a ParseContext while parsing. It
 * marks the rdf:RDF root and its prefixed namespace declarations, and counts md:FullModel and
 * md:DifferenceModel elements, passing each rdf:about on as "resource". It gathers
 * md:Model.profile text as profiles and created, scenarioTime and version text as metadata. Text
 * is routed by the modelProfile flag with its buffer current and by the open Entry objects, and
 * the next element end closes both.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.three;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class FileHeaderXMLHandler extends DefaultHandler {

	private boolean modelProfile;
	private final ParseContext interceptor;
	/**
	 * Keyed by metadata name, so a repeated element such as a second md:Model.created replaces the
	 * earlier entry; ended entries stay in the map but take no more text.
	 */
	private final Map<String, Entry> metadata = new HashMap<>();
	private String current;

	FileHeaderXMLHandler(ParseContext interceptor) {
		this.interceptor = Objects.requireNonNull(interceptor);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if ("rdf:RDF".equals(qName)) {
			interceptor.interceptRDFRootElement();
			final int size = attributes.getLength();
			for (int i = 0; i < size; i++) {
				String attQName = attributes.getQName(i);
				// only prefixed namespace declarations are recorded
				if (attQName.startsWith("xmlns:")) {
					// For "xmlns:cim" the split yields "cim", the key under which the URI is
					// stored.
					String ns = attQName.split(":")[1];
					interceptor.interceptNewNamespace(ns, attributes.getValue(i));
				}
			}
		}
		if ("md:FullModel".equals(qName) || "md:DifferenceModel".equals(qName)) {
			interceptor.interceptNewHeaderElement();
			// Only the first attribute is checked, so an rdf:about in any other position is not
			// recorded.
			if (attributes.getLength() != 0 && "rdf:about".equals(attributes.getQName(0))) {
				String attValue = attributes.getValue(0);
				interceptor.interceptNewMetadata("resource", attValue);
			}
		}
		if ("md:Model.profile".equals(qName)) {
			modelProfile = true;
		}
		if ("md:Model.created".equals(qName)) {
			metadata.put("created", Entry.start("created"));
		}
		if ("md:Model.scenarioTime".equals(qName)) {
			metadata.put("scenarioTime", Entry.start("scenarioTime"));
		}
		if ("md:Model.version".equals(qName)) {
			metadata.put("version", Entry.start("version"));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// While a profile element is open, its text goes to the profile and not to any metadata
		// entry. The parser may hand the text over in several chunks, as around a character
		// reference, so the chunks are joined.
		String text = new String(ch, start, length);
		if (modelProfile) {
			current = current == null ? text : current + text;
		} else {
			metadata.values().stream()
					.filter(Entry::isStarted)
					.forEach(m -> m.setValue(m.getValue() == null ? text : m.getValue() + text));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Any element end closes the open profile; a profile element that held no text adds
		// nothing.
		if (modelProfile) {
			modelProfile = false;
			if (current != null) {
				interceptor.interceptNewProfile(current);
				current = null;
			}
		} else {
			// Each started entry is ended and its value pushed, which is null when the element had
			// no text; getMetadata later reports such a value as empty.
			metadata.values().stream()
					.filter(Entry::isStarted)
					.forEach(m -> {
						m.end();
						interceptor.interceptNewMetadata(m.getName(), m.getValue());
					});
		}

	}

	static class Entry {
		private String name;
		private String value;
		private final AtomicBoolean started;

		Entry(String name, boolean started) {
			this.name = name;
			this.started = new AtomicBoolean(started);
		}

		static Entry start(String name) {
			return new Entry(name, true);
		}

		void end() {
			started.set(false);
		}

		String getValue() {
			return value;
		}

		void setValue(String value) {
			this.value = value;
		}

		boolean isStarted() {
			return started.get();
		}

		String getName() {
			return name;
		}
	}

}
