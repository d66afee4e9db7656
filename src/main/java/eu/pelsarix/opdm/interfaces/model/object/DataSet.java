/*
 * Abstract base for identified data sets, holding an identifier, a DataSetType and contextual
 * metadata keyed by ContextualMetadata. Contexts are added only through inject, which the
 * constructor calls for each entry of a given map and which accepts only the keys listed by
 * supportedContexts. The base lists none, so a subclass widens the set by overriding
 * supportedContexts.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.Unmodifiable;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;

@Model
public abstract class DataSet implements MetaData { 
    
    @Model
    public enum DataSetType {
        OPDMObject, Profile, OPDEFile, Extension, DataSet
    }

    @Unmodifiable
    public final ShortMetaData identifier;
    @Unmodifiable
    public final DataSetType type;
    /**
     * The field initializer builds this before any constructor body runs, so the constructor can
     * inject into it; EnumMap keeps its keys in enum declaration order.
     */
    protected Map<ContextualMetadata, MetaData> contexts = new EnumMap<>(ContextualMetadata.class);


    public DataSet() {
        this(null, null, new EnumMap<>(ContextualMetadata.class));
    }


    DataSet(ShortMetaData identifier, DataSetType type) {
        this(identifier, type, new EnumMap<>(ContextualMetadata.class));
    }

    DataSet(ShortMetaData identifier, DataSetType type, Map<ContextualMetadata, MetaData> contexts) {
        this.identifier = identifier;
        this.type = type;
        // This runs while a subclass is still being built, so an override of supportedContexts
        // must not depend on subclass fields.
        contexts.forEach((ctx, value) -> ctx.inject(value, this));
    }

    void inject(ContextualMetadata context, MetaData metadata) {
        Objects.requireNonNull(metadata);
        if (support(context)) {
            contexts.put(context, metadata);
        } else throw new IllegalArgumentException(
            "The specified metadata :" + context + " is not supported as part of the context of " + getClass() + " object. The supported contextual metadata are:" + supportedContexts());
    }
    
    public boolean hasContextualMetadata(){
        return !contexts.isEmpty();
    }

    /**
     * EnumMap.get returns null for a null or absent key, so either case gives false.
     */
    public boolean hasContextualMetadata(ContextualMetadata context){
        return Objects.nonNull(contexts.get(context));
    }

    private boolean support(ContextualMetadata context) {
        return Objects.nonNull(context) && supportedContexts().contains(context);
    }

    Collection<ContextualMetadata> supportedContexts() {
        return Collections.emptySet();
    }

    public void forEachContext(BiConsumer<ContextualMetadata, MetaData> action) {
        this.contexts.forEach(action);
    }
    
    public Map<ContextualMetadata, MetaData> getContext() {
        return contexts;
    }
}
