/*
 * Reads one MetaDataEntry from a map holding exactly one pair, whose key and value become the
 * entry's name and value.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers;

import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;

import java.util.Map;
import java.util.Objects;

public class MetadataEntryReader implements MetadataReader<MetaDataEntry>{
    
    private static final MetadataEntryReader INSTANCE = new MetadataEntryReader();
    
    private MetadataEntryReader(){
    }
    
    public static MetadataEntryReader getInstance(){
        return INSTANCE;
    }
    
    @Override
    public MetaDataEntry read(Map<String, Object> metadata) {
        Objects.requireNonNull(metadata);
        // An empty map or one with several pairs is rejected, since only the iterator's first pair
        // is taken.
        if (metadata.size() !=1) throw new IllegalStateException("INVALID MetaData object.");
        Map.Entry<String, Object> e = metadata.entrySet().iterator().next();
        return new MetaDataEntry(e.getKey(),e.getValue());
    }
    
    
    
}
