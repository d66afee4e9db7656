/*
 * Shared contract for turning one kind of metadata object into a string-keyed map.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers;

import eu.pelsarix.opdm.interfaces.model.object.MetaData;

import java.util.Map;

@FunctionalInterface
public interface MetadataWriter<T extends MetaData> {

    Map<String, Object> write(T metaData);

}
