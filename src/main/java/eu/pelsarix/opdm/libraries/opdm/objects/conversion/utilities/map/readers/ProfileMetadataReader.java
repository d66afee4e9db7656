/*
 * Reads profile metadata by turning every pair of the map into a MetaDataEntry, collected in a
 * set, through a stateless singleton.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers;

import eu.pelsarix.opdm.interfaces.model.object.CGMESProfiles;
import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;
import eu.pelsarix.opdm.interfaces.model.object.ProfileMetaData;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class ProfileMetadataReader implements MetadataReader<ProfileMetaData>{
    
    private static final ProfileMetadataReader INSTANCE = new ProfileMetadataReader();
    
    private ProfileMetadataReader(){
    }
    
    public static ProfileMetadataReader getInstance(){
        return INSTANCE;
    }
    
    @Override
    public ProfileMetaData read(Map<String, Object> metadata) {
        Objects.requireNonNull(metadata);
        Collection<MetaDataEntry> entries = new HashSet<>();
        metadata.forEach((String name, Object value) -> {
            entries.add(entry(name, value));
        });
        return new ProfileMetaData(entries);
    }
    
    /**
     * Only a String value under cgmesProfile becomes the CGMESProfiles constant of that name, and
     * valueOf throws IllegalArgumentException on an unknown name. Other values, including a
     * non-String cgmesProfile, are stored as given.
     */
    private static MetaDataEntry entry(String name, Object value){
         if (value instanceof String){
            String v = String.valueOf(value);
            if ("cgmesProfile".equals(name)){
                return new MetaDataEntry(name, CGMESProfiles.valueOf(v));
            }
        }
         return new MetaDataEntry(name, value);
    }
}
