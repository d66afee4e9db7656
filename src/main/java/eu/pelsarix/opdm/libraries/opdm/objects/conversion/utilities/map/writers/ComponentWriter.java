/*
 * Turns a Component into a nested map under fixed keys. The identifier and each dependency
 * reference go through the short-metadata writer, the profile through the profile writer, and the
 * context through the contextual helper. One shared instance is reached through getInstance and
 * holds no per-call state in its fields.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers;

import eu.pelsarix.opdm.interfaces.model.object.Component;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.ContextualMetadataConversionHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ComponentWriter implements MetadataWriter<Component> {

    private static final ShortMetadataWriter SHORT_META_DATA_WRITER = ShortMetadataWriter.getInstance();
    private static final ComponentWriter INSTANCE = new ComponentWriter();

    private ComponentWriter() {

    }

    public static ComponentWriter getInstance() {
        return INSTANCE;
    }

    @Override
    public final Map<String, Object> write(Component component) {
        Map<String, Object> m = new HashMap<>();
        m.put("Identifier", SHORT_META_DATA_WRITER.write(component.identifier));
        m.put("ProfileMetaData", ProfileMetadataWriter.getInstance().write(component.profile));

        // Dependencies go into a HashSet, so two dependencies with the same type name and an equal
        // written reference collapse into one entry, and the output order is not fixed.
        final Collection<Map<String, Object>> dependencies = new HashSet<>();

        component.forEachDependency(dependency -> {
            // Every dependency reference must be a ShortMetaData here, or the cast throws
            // ClassCastException.
            ShortMetaData reference = (ShortMetaData) dependency.reference;
            dependencies.add(Collections.singletonMap(dependency.type.name(), SHORT_META_DATA_WRITER.write(reference)));
        });

        m.put("Dependencies", dependencies);

        m.put("Context", ContextualMetadataConversionHelper.toMap(component.getContext()));

        return m;
    }

}
