package eu.pelsarix.opdm.interfaces.model.pattern;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * A complex metadata pattern that first validates the content of the OPDM Object
 * <p>
 * Invariant: a complex contains all created MetaDataCriteria.OBJECT_TYPE property entry
 */
public class ObjectMetadataPattern extends MetaDataPattern {
    /**
     * The metadata key under which the object type is stored, so matches() also checks it.
     */
    public static final String OBJECT_TYPE = "Object-Type";
    private final Collection<DependencyPattern.ObjectLinksPattern> dependencies;
    private final Collection<DependencyPattern.ObjectComponentsPattern> components;
    private final String objectType;

    ObjectMetadataPattern(String objectType, Collection<MetaDataEntry> metadata, Collection<DependencyPattern.ObjectLinksPattern> dependencies, Collection<DependencyPattern.ObjectComponentsPattern> components) {
        // The target is OPDMObject for every object pattern.
        super(DataSet.DataSetType.OPDMObject, metadata);

        this.objectType = objectType;
        this.dependencies = CollectionHelper.newSet(dependencies);
        this.components = CollectionHelper.newSet(components);
        // Added after super() has copied the entries. It therefore overrides any Object-Type entry
        // passed in, which keeps the invariant that the entry equals objectType.
        add(new MetaDataEntry(ObjectMetadataPattern.OBJECT_TYPE, objectType));
    }

    ObjectMetadataPattern(String objectType, Collection<MetaDataEntry> metadata) {
        // No link or component patterns, so only the metadata entries and Object-Type apply.
        this(objectType, metadata, Collections.emptySet(), Collections.emptySet());
    }

    /**
     * Iterates over all dependency patterns attached to the metadata pattern
     *
     * @param consumer the breach throwing consumer called for each dependency pattern.
     */
    public void forEachObjectLinkPattern(Consumer<DependencyPattern.ObjectLinksPattern> consumer) {
        this.dependencies.forEach(consumer);
    }

    /**
     * Iterates over all dependency patterns attached to the metadata pattern and matching the filter
     *
     * @param consumer the breach throwing consumer called for each dependency pattern.
     * @param filter the filter for each consumed dependency,
     */
    public void forEachObjectLinkPattern(Consumer<DependencyPattern.ObjectLinksPattern> consumer, Predicate<DependencyPattern.ObjectLinksPattern> filter) {
        // The filter runs before the consumer, so the consumer only sees matching patterns.
        this.dependencies.stream().filter(filter).forEach(consumer);
    }

    /**
     * Iterates over all profile components patterns attached to the metadata object pattern.
     *
     * @param consumer the breach throwing consumer called for each pattern.
     */
    public void forEachComponentPatten(Consumer<DependencyPattern.ObjectComponentsPattern> consumer) {
        this.components.forEach(consumer);
    }

    /**
     * @return the object type that applies to the current metadata bag
     */
    public String getObjectType() {
        return objectType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // super.equals below still requires the exact same class.
        if (!(o instanceof ObjectMetadataPattern)) return false;
        if (!super.equals(o)) return false;

        ObjectMetadataPattern that = (ObjectMetadataPattern) o;

        // DependencyPattern does not override equals. Patterns built from the same arguments are
        // therefore distinct here, and equality depends on the very same pattern instances.
        return dependencies.equals(that.dependencies) && components.equals(that.components) && objectType.equals(that.objectType);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + dependencies.hashCode();
        result = 31 * result + components.hashCode();
        result = 31 * result + objectType.hashCode();
        return result;
    }
}
