/*
 * Describes a stored object: its identifier, profile metadata, components and dependencies.
 * isTypeOf reads the Object-Type identifier entry, and supportedContexts uses it to pick a single
 * context. hasLinkOn scans the dependencies for a link to another object with a given id, skipping
 * any Replaces link.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

@Model
public class OPDMObjectMetaData extends DataSet {
    public final ProfileMetaData metadata;
    private final Collection<Component> components;
    protected final Collection<Dependency> dependencies;

    public OPDMObjectMetaData() {
        // Leaves identifier and metadata null, and starts components and dependencies as empty
        // mutable sets.
        this(null ,new HashSet(), null, new HashSet());
    }

    public OPDMObjectMetaData(ShortMetaData identifier, Collection<Dependency> dependencies,
                              ProfileMetaData metadata, Collection<Component> components) {
        super(identifier, DataSetType.OPDMObject);
        this.metadata = metadata;
        this.components = components;
        this.dependencies = dependencies;
    }

    public OPDMObjectMetaData(ShortMetaData identifier, Collection<Dependency> dependencies,
                              ProfileMetaData metadata, Collection<Component> components, Map<ContextualMetadata, MetaData> contexts) {
        super(identifier, DataSetType.OPDMObject);
        this.metadata = metadata;
        this.components = components;
        this.dependencies = dependencies;
        // Runs after every field is assigned, so each context's inject sees a fully set object.
        contexts.forEach((ctx, value) -> ctx.inject(value, this));
    }

    public void forEachComponent(Consumer<Component> action) {
        components.forEach(action);
    }

    public void forEachDependency(Consumer<Dependency> action) {
        dependencies.forEach(action);
    }


    public boolean isTypeOf(ObjectType type) {
        Objects.requireNonNull(type);
        Object obj = identifier.get("Object-Type");
        // An absent entry gives false. A value that is not the name of an ObjectType constant
        // makes valueOf throw IllegalArgumentException.
        return !Objects.isNull(obj) && type.equals(ObjectType.valueOf(obj.toString()));
    }

    public <T> T getMetaDataValue(String name) {
        Object v = metadata.get(name);
        // Unchecked cast: a wrong T surfaces as ClassCastException at the caller's assignment, not
        // here.
        return v != null ? (T) v : null;
    }

    public Collection<Component> getComponents() {
        return components;
    }

    @Override
    protected Collection<ContextualMetadata> supportedContexts() {
        // Boundary sets support only the official BDS flag. Every other object, including one
        // without Object-Type, supports only the active official BDS context.
        return isTypeOf(ObjectType.BDS) ?
            Collections.singleton(ContextualMetadata.OFFICIAL_BDS_FLAG) :
            Collections.singleton(ContextualMetadata.ACTIVE_OFFICIAL_BDS);
    }

    public boolean hasLinkOn(String identifier) {
        // The cast assumes any reference with an Object target is an OPDMObjectMetaData. The id is
        // compared with equals, so case matters.
        return dependencies.stream()
            .anyMatch(dep -> Dependency.Target.Object.equals(dep.target)
                && !dep.type.equals(DependencyType.Replaces)
                && identifier.equals(((OPDMObjectMetaData) dep.reference).identifier.id));
    }
}
