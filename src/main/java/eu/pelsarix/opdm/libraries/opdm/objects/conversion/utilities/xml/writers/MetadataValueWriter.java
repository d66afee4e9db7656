/*
 * Writes a MetadataValue as the text of the anchor itself rather than as a new child.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.MetadataValue;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MetadataValueWriter extends AbstractObjectWriter<MetadataValue> {

	public MetadataValueWriter() {
		super(MetadataValue.class);
	}

	@Override
	public void write(final MetadataValue value, final Node anchor) {
		Objects.requireNonNull(value);
		Objects.requireNonNull(anchor);
		// The anchor must be an Element, or the cast throws ClassCastException; setting the text
		// replaces any children it already has.
		setTextContent((Element) anchor, value.get());
	}

}
