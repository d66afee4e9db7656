/*
 * Reads a MetadataEntries object by handing the whole map to its builder in one append call,
 * through a stateless singleton.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers;

import eu.pelsarix.opdm.interfaces.model.object.MetadataEntries;

import java.util.Map;

public class MetadataEntriesReader implements MetadataReader<MetadataEntries>{
    
    private final static MetadataEntriesReader INSTANCE = new MetadataEntriesReader();
    
    private MetadataEntriesReader(){
    }
    
    public static MetadataEntriesReader getInstance(){
        return INSTANCE;
    }

    @Override
    public MetadataEntries read(Map<String, Object> metadata) {
        return new MetadataEntries.Builder().append(metadata).build();
    }
    
}
