/*
 * Flattens a MetadataEntries collection into one map by writing each entry through the
 * single-entry writer and merging the results.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers;

import eu.pelsarix.opdm.interfaces.model.object.MetadataEntries;

import java.util.HashMap;
import java.util.Map;

public class MetadataEntriesWriter implements MetadataWriter<MetadataEntries> {

    private static final MetadataEntriesWriter INSTANCE = new MetadataEntriesWriter();

    private MetadataEntriesWriter() {

    }

    public static MetadataEntriesWriter getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<String, Object> write(MetadataEntries entries) {
        Map<String, Object> map = new HashMap<>();
        // putAll lets a later entry overwrite an earlier one with the same name, so entries "a"=1
        // then "a"=2 leave "a" mapped to 2.
        entries.forEach(entry -> map.putAll(MetadataEntryWriter.getInstance().write(entry)));
        return map;
    }
}
