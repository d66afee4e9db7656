/*
 * Writes one metadata entry as a single-key map from its name to its value, used by the entries
 * writer.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers;

import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;

import java.util.Collections;
import java.util.Map;

public class MetadataEntryWriter implements MetadataWriter<MetaDataEntry> {


    private static final MetadataEntryWriter INSTANCE = new MetadataEntryWriter();

    private MetadataEntryWriter() {

    }

    public static MetadataEntryWriter getInstance() {
        return INSTANCE;
    }

    @Override
    public final Map<String, Object> write(MetaDataEntry metaData) {
        // The singleton map cannot be modified, so callers that need more keys copy it, as the
        // entries writer does with putAll.
        return Collections.singletonMap(metaData.name, metaData.value);
    }

}
