/*
 * Writes profile metadata entries into a map of strings, applying the static rule below to each
 * entry.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers;

import eu.pelsarix.opdm.interfaces.model.object.CGMESProfiles;
import eu.pelsarix.opdm.interfaces.model.object.ProfileMetaData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ProfileMetadataWriter implements MetadataWriter<ProfileMetaData> {

    private static final ProfileMetadataWriter INSTANCE = new ProfileMetadataWriter();

    private ProfileMetadataWriter() {

    }

    public static ProfileMetadataWriter getInstance() {
        return INSTANCE;
    }

    @Override
    public final Map<String, Object> write(ProfileMetaData metaData) {
        Map<String, Object> m = new HashMap<>();
        metaData.forEach(e -> ProfileMetadataWriter.write(e.name, e.value, m));
        return m;
    }

    /**
     * Checks run in order. The name "cgmesProfile" stores CGMESProfiles.valueOf of the value's
     * text, and unknown text throws IllegalArgumentException. Any other Date value throws
     * AssertionError, even one named Dependencies. Dependencies is then skipped, and every other
     * entry is stored as its toString.
     */
    public static void write(String name, Object value, Map<String, Object> metadata) {

        if ("cgmesProfile".equals(name)) {
            metadata.put(name, CGMESProfiles.valueOf(value.toString()));
            return;
        }

        if (value instanceof Date)
            throw new AssertionError("The metadata of type date are not supported !!!");

        if ("Dependencies".equals(name))
            return;

        metadata.put(name, value.toString());
    }

}
