/*
 * Shared base for the XML writers: it holds the type a writer accepts, the writer service used for
 * nested objects, and helpers that append namespaced child elements and fill their text.
 * setTextContent formats Date values through DateHelper and writes every other value through
 * String.valueOf.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.toolbox.date.DateHelper;

import java.util.Date;
import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractObjectWriter<T> implements ObjectXMLWriter<T> {

	/**
	 * Subclasses hand nested objects back to this shared service instead of writing them
	 * themselves.
	 */
	protected final ObjectXMLWriterService parent = ObjectXMLWriterService.getInstance();

	private final Class supportedObjectType;

	protected AbstractObjectWriter(final Class type) {
		this.supportedObjectType = type;
	}

	protected static Element append(final String child, final Object value, final Node parent, final OPDMNamespaces namespaces) {
		Element e = namespaces.appendChild(child, parent);
		return setTextContent(e, value);
	}

	@Override
	public boolean canWrite(final Object object) {
		// isAssignableFrom also accepts subtypes and implementations of the registered type; null
		// is rejected before getClass would throw.
		return Objects.nonNull(object) && supportedObjectType.isAssignableFrom(object.getClass());
	}

	protected static Element append(final String tagName, final Node parent, final OPDMNamespaces namespaces) {
		return namespaces.appendChild(tagName, parent);
	}

	protected static Element setTextContent(final Element element, final Object value) {
		// Null values are rejected, so an element never gets the text 'null' from String.valueOf.
		Objects.requireNonNull(value);
		Objects.requireNonNull(element);
		if (value instanceof Date) {
			element.setTextContent(dateToString((Date) value));
		} else {
			element.setTextContent(String.valueOf(value));
		}
		return element;
	}

	static String dateToString(final Date date) {
		if (Objects.isNull(date)) {
			return null;
		}
		return DateHelper.format(date);
	}

}
