/*
 * Converts an OPDMObjectMetaData into a nested map holding identifier, profile metadata,
 * components, dependencies and context under fixed keys. Components go through the component
 * writer. Each dependency is written as a one-key map whose reference is either passed back into
 * this writer or written as short metadata.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers;

import eu.pelsarix.opdm.interfaces.model.object.OPDMObjectMetaData;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.ContextualMetadataConversionHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@SuppressWarnings("unchecked")
public class OPDMObjectMetadataWriter implements MetadataWriter<OPDMObjectMetaData> {

    private static final ComponentWriter COMPONENT_WRITER = ComponentWriter.getInstance();
    private static final ShortMetadataWriter SHORT_META_DATA_WRITER = ShortMetadataWriter.getInstance();
    private static final ProfileMetadataWriter PROFILE_META_DATA_WRITER = ProfileMetadataWriter.getInstance();

    private static final OPDMObjectMetadataWriter INSTANCE = new OPDMObjectMetadataWriter();

    private OPDMObjectMetadataWriter(){

    }

    public static OPDMObjectMetadataWriter getInstance() {
        return INSTANCE;
    }

    @Override
    public final Map<String, Object> write(OPDMObjectMetaData metaData) {

        Map<String, Object> m = new HashMap<>();

        m.put("Identifier", SHORT_META_DATA_WRITER.write(metaData.identifier));
        m.put("ProfileMetaData", PROFILE_META_DATA_WRITER.write(metaData.metadata));
        m.put("Components", extractComponentsFrom(metaData));
        m.put("Dependencies", extractDependenciesFrom(metaData));

        m.put("Context", ContextualMetadataConversionHelper.toMap(metaData.getContext()));

        return m;
    }

    private Collection<Map<String, Object>> extractComponentsFrom(OPDMObjectMetaData metaData) {

        // A HashSet drops components whose written maps are equal and keeps no fixed order.
        final Collection<Map<String, Object>> components = new HashSet<>();

        metaData.forEachComponent(component -> components.add(COMPONENT_WRITER.write(component)));

        return components;
    }

    private Collection<Map<String, Object>> extractDependenciesFrom(OPDMObjectMetaData metaData) {

        final Collection<Map<String, Object>> dependencies = new HashSet<>();

        // Each dependency becomes a map with one key, the type's enum name, so a type X that
        // references short metadata gives {X: that short map}.
        metaData.forEachDependency(dependency -> {

            String type = dependency.type.name();

            Object d = dependency.reference;

            Map<String, Object> map = new HashMap<>();

            // A full object reference is written recursively with write, which nests its own
            // components and dependencies. A reference of neither type leaves the map empty, and
            // because the set keeps equal maps only once, all such empty maps collapse into one
            // entry.
            if (d instanceof OPDMObjectMetaData)
                map.put(type, write((OPDMObjectMetaData) d));
            else if (d instanceof ShortMetaData)
                map.put(type, SHORT_META_DATA_WRITER.write((ShortMetaData) d));

            dependencies.add(map);

        });

        return dependencies;
    }

}
