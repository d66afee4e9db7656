/*
 * Reads a single name/value metadata entry, with the value taken as the element's trimmed text.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.CGMESProfiles;
import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Objects;

import org.w3c.dom.Element;

public class MetadataEntryReader extends AbstractObjectReader<MetaDataEntry> {

    public MetadataEntryReader() {
        super(MetaDataEntry.class);
    }

    @Override
    public MetaDataEntry read(final Element anchor) {
        Objects.requireNonNull(anchor);

        String name = XmlHelper.nameOf(anchor);
        String value = anchor.getTextContent().trim();

        // Only cgmesProfile values become a CGMESProfiles constant; valueOf throws
        // IllegalArgumentException unless the trimmed text matches a constant exactly, case
        // included. Every other name keeps its plain string.
        if ("cgmesProfile".equals(name)) {
            return new MetaDataEntry(name, CGMESProfiles.valueOf(value));

        }
        return new MetaDataEntry(name, value);
    }
}
