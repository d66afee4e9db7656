/*
 * Rebuilds a Component from its map form. The Identifier and ProfileMetaData sub-maps go to the
 * short and profile readers, an optional Dependencies collection becomes profile-targeted
 * references, and the Context entry is decoded by the contextual helper. The reader is a stateless
 * singleton registered in MetadataConversionHelper.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers;

import eu.pelsarix.opdm.interfaces.model.object.Component;
import eu.pelsarix.opdm.interfaces.model.object.ContextualMetadata;
import eu.pelsarix.opdm.interfaces.model.object.Dependency;
import eu.pelsarix.opdm.interfaces.model.object.DependencyType;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.ProfileMetaData;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.ContextualMetadataConversionHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class ComponentReader implements MetadataReader<Component> {
    
    private static final ComponentReader INSTANCE = new ComponentReader();
    
    private ComponentReader(){
    }
    
    public static ComponentReader getInstance(){
        return INSTANCE;
    }
    
    @Override
    public final Component read(Map<String, Object> metadata) {
        // Identifier must be present, because the short reader rejects a null map with
        // NullPointerException.
        Object identifier = metadata.get("Identifier");
        ShortMetaData id = ShortMetadataReader.getInstance().read((Map<String, Object>) identifier);
        
        Object pm = metadata.get("ProfileMetaData");
        ProfileMetaData metaData = ProfileMetadataReader.getInstance().read((Map<String,Object>)pm);
        Collection<Dependency> dependencies = new HashSet<>();
        // Each element maps dependency type names to a short-metadata map; one such pair yields
        // one Reference. An unknown name makes valueOf throw IllegalArgumentException.
        Collection<Map<String, Object>> ds = (Collection<Map<String, Object>>) metadata.get("Dependencies");
        if (!Objects.isNull(ds)) {
            ds.forEach(d -> {
                d.forEach((k,v) -> {
                    // Checked only with assertions enabled; otherwise a non-map value fails at the
                    // cast below.
                    assert v instanceof Map;
                    ShortMetaData sm = ShortMetadataReader.getInstance().read((Map<String, Object>) v);
                    dependencies.add(new Dependency.Reference(DependencyType.valueOf(k), sm,Dependency.Target.Profile));
                });
            });
        }
        Map<ContextualMetadata, MetaData> contexts = ContextualMetadataConversionHelper.fromMap(metadata);
        return new Component(id, metaData, dependencies, contexts);
    }
    
    
    
    
}
