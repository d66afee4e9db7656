/*
 * Wraps an element's text content as a MetadataValue, untrimmed, so surrounding whitespace in the
 * XML is kept, unlike in MetadataEntryReader.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.MetadataValue;

import java.util.Objects;

import org.w3c.dom.Element;

public class MetadataValueReader extends AbstractObjectReader<MetadataValue> {

    public MetadataValueReader() {
        super(MetadataValue.class);
    }

    @Override
    public MetadataValue read(final Element anchor) {
        Objects.requireNonNull(anchor);

        return new MetadataValue(anchor.getTextContent());
    }
}
