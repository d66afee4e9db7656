/*
 * Reads short metadata: the Id value, as text, becomes the identifier and every other pair becomes
 * a MetaDataEntry.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers;

import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class ShortMetadataReader implements MetadataReader<ShortMetaData>{
    
    private static final ShortMetadataReader INSTANCE = new ShortMetadataReader();
    
    private ShortMetadataReader(){
    }
    
    public static ShortMetadataReader getInstance(){
        return INSTANCE;
    }
    
    @Override
    public ShortMetaData read(Map<String, Object> metadata) {
          Objects.requireNonNull(metadata);
        // A missing Id makes toString throw NullPointerException.
        String id = metadata.get("Id").toString();
        Objects.requireNonNull(id);
        Collection<MetaDataEntry> entries = new HashSet<>();
        metadata.forEach((k,v) -> {
            // Id is left out so it is not stored twice, as identifier and as entry.
            if (!"Id".equals(k)){
                entries.add(new MetaDataEntry(k,v));
            }
        });
        return new ShortMetaData(id,entries);
    }
    
}
