/*
 * Contract for turning a String-keyed map into one metadata type.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers;

import eu.pelsarix.opdm.interfaces.model.object.MetaData;

import java.util.Map;

@FunctionalInterface
public interface MetadataReader<T extends MetaData> {
    T read(Map<String, Object> metadata);
    
}
