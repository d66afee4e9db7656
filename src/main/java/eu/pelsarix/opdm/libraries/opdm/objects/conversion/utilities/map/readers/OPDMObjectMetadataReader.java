/*
 * Rebuilds the metadata of a whole OPDM object from its map form. read gathers the identifier and
 * profile through their readers, then dependencies, components and contexts, and passes all five
 * to the OPDMObjectMetaData constructor. Dependencies may hold whole nested objects, which read
 * decodes recursively, so the depth of the map tree sets the depth of recursion. Components are
 * delegated to ComponentReader.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers;

import eu.pelsarix.opdm.interfaces.model.object.Component;
import eu.pelsarix.opdm.interfaces.model.object.ContextualMetadata;
import eu.pelsarix.opdm.interfaces.model.object.Dependency;
import eu.pelsarix.opdm.interfaces.model.object.DependencyType;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.OPDMObjectMetaData;
import eu.pelsarix.opdm.interfaces.model.object.ProfileMetaData;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.ContextualMetadataConversionHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class OPDMObjectMetadataReader implements MetadataReader<OPDMObjectMetaData>{
    
    
    private static final OPDMObjectMetadataReader INSTANCE = new OPDMObjectMetadataReader();
    
    private OPDMObjectMetadataReader(){
    }
    
    public static OPDMObjectMetadataReader getInstance(){
        return INSTANCE;
    }
    
    @Override
    public OPDMObjectMetaData read(Map<String, Object> metadata) {
      Object identifier = metadata.get("Identifier");
        ShortMetaData id = ShortMetadataReader.getInstance().read((Map<String, Object>) identifier);

        Object pm = metadata.get("ProfileMetaData");
        ProfileMetaData p = ProfileMetadataReader.getInstance().read((Map<String,Object>) pm);
        Collection<Dependency> dependencies = readDependencies(metadata);
        Collection<Component> components = readComponents(metadata);
        Map<ContextualMetadata, MetaData> contexts = ContextualMetadataConversionHelper.fromMap(metadata);
        return new OPDMObjectMetaData(id,dependencies,p,components,contexts);
    }
    
    private Collection<Component> readComponents(Map<String, Object> metadata){
        // Components is required, as the collection is streamed without a null check. The result
        // is a list that keeps the source order.
        Collection<Map<String, Object>> cmps = (Collection<Map<String, Object>>) metadata.get("Components");
         return cmps.stream().map(cmp -> ComponentReader.getInstance().read(cmp)).collect(Collectors.toList());
    }
    
    /**
     * Keys of each element are dependency type names. Replaces points to another object by its
     * short identifier, giving a Reference with an Object target; every other type carries a full
     * object map, read recursively into an ObjectLink. A missing Dependencies key yields an empty
     * set.
     */
    private Collection<Dependency> readDependencies(Map<String, Object> metadata){
         Collection<Dependency> dependencies = new HashSet<>();
        Collection<Map<String, Object>> ds = (Collection<Map<String, Object>>) metadata.get("Dependencies");
        if (!Objects.isNull(ds)) {
            ds.forEach(d -> {
                d.forEach((k,v) -> {
                    // Checked only when assertions are enabled.
                    assert v instanceof Map;
                    DependencyType type = DependencyType.valueOf(k);
                    if (type == DependencyType.Replaces){
                        ShortMetaData sm = ShortMetadataReader.getInstance().read((Map<String, Object>) v);
                        dependencies.add(new Dependency.Reference(type, sm,Dependency.Target.Object));
                    }
                    else {
                        OPDMObjectMetaData o = read((Map<String, Object>) v);
                        dependencies.add(new Dependency.ObjectLink(type,o));
                    }
                });
            });
        }
        return dependencies;
    }
    
   
}
