/*
 * Writes short metadata as a map holding its id under "Id" plus each entry by name.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers;

import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;

import java.util.HashMap;
import java.util.Map;

public class ShortMetadataWriter implements MetadataWriter<ShortMetaData> {

    private static final ShortMetadataWriter INSTANCE = new ShortMetadataWriter();

    private ShortMetadataWriter() {

    }

    public static ShortMetadataWriter getInstance() {
        return INSTANCE;
    }

    @Override
    public final Map<String, Object> write(ShortMetaData metaData) {
        Map<String, Object> m = new HashMap<>();
        m.put("Id", metaData.id);
        // Entries are put after the id, so an entry named "Id" replaces it, and a repeated name
        // replaces the earlier value.
        metaData.forEach(e -> m.put(e.name, e.value));
        return m;
    }

}
