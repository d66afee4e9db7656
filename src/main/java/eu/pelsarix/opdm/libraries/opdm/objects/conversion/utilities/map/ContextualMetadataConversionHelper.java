/*
 * Converts the enum-keyed contextual metadata of an object to and from a generic map form. toMap
 * turns each pair into a one-entry map from the metadata name to either the raw value of a
 * MetadataValue or the nested map built by MetadataConversionHelper. fromMap reverses this from
 * the collection stored under the Context key, handing nested types back to
 * MetadataConversionHelper. Both methods are static and keep no state.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map;

import eu.pelsarix.opdm.interfaces.model.object.ContextualMetadata;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.MetadataValue;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class ContextualMetadataConversionHelper {
    
    /**
     * Throws, so no caller, in-package ones included, can create an instance.
     */
    ContextualMetadataConversionHelper() { throw new AssertionError("Should not be instantiated !!!"); }
    
    public static Collection<Map<String, Object>> toMap(Map<ContextualMetadata, MetaData> context){
        Collection<Map<String, Object>> contexts = new HashSet<>();
        context.forEach((ContextualMetadata ctx, MetaData mtd) -> {
            String name = ctx.getMetadataName();
            Object value = mtd instanceof MetadataValue ? ((MetadataValue)mtd).get() : MetadataConversionHelper.toMap(mtd);
            Map<String, Object> map = Collections.singletonMap(name, value);
            contexts.add(map);
        });
        return contexts;
    }
    
      public static Map<ContextualMetadata, MetaData> fromMap(Map<String,Object> metadata){
        Collection<Map<String, Object>> context = (Collection<Map<String, Object>>) metadata.get("Context");
        Map<ContextualMetadata, MetaData> basket = new EnumMap<>(ContextualMetadata.class);
        if (Objects.nonNull(context)){
            context.forEach(ctx -> {
                ctx.forEach((String name, Object value) -> {
                    ContextualMetadata cx = ContextualMetadata.getFromName(name);
                    // A declared type that MetadataValue fits keeps the raw value; any other type
                    // expects a nested map read by MetadataConversionHelper. A repeated name
                    // overwrites the earlier entry in the EnumMap.
                    MetaData m = cx.getType().isAssignableFrom(MetadataValue.class) ? new MetadataValue(value) : MetadataConversionHelper.fromMap((Map<String,Object>)value, cx.getType());
                    basket.put(cx, m);
                });
            });
        }
        return basket;
    }

    
}
