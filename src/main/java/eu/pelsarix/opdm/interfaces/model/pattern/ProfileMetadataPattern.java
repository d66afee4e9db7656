package eu.pelsarix.opdm.interfaces.model.pattern;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * A metadata pattern that applies to Profiles and carries their dependency patterns
 */
public class ProfileMetadataPattern extends MetaDataPattern {
    private final Collection<DependencyPattern.ProfileDependencyPattern> dependencies;

    ProfileMetadataPattern(Collection<MetaDataEntry> metadata, Collection<DependencyPattern.ProfileDependencyPattern> dependencies) {
        // The target is Profile. Unlike object patterns, no Object-Type entry is added, so
        // matching relies only on the given entries.
        super(DataSet.DataSetType.Profile, metadata);
        this.dependencies = CollectionHelper.newSet(dependencies);
    }

    ProfileMetadataPattern(Collection<MetaDataEntry> metadata) {
        // No dependency patterns attached.
        this(metadata, Collections.emptySet());
    }

    /**
     * Iterates over all dependency pattern attached to the metadata pattern
     *
     * @param consumer the breach throwing consumer called for each dependency pattern.
     */
    public void forEachDependencyPattern(Consumer<DependencyPattern.ProfileDependencyPattern> consumer) {
        this.dependencies.forEach(consumer);
    }

    /**
     * Iterates over all dependency pattern attached to the metadata pattern and matching the predicate
     *
     * @param consumer the breach throwing consumer called for each dependency pattern.
     * @param predicate the filter for each consumed dependency
     */
    public void forEachDependencyPattern(Consumer<DependencyPattern.ProfileDependencyPattern> consumer, Predicate<DependencyPattern.ProfileDependencyPattern> predicate) {
        // The predicate filters before the consumer, so only matching patterns are consumed.
        this.dependencies.stream().filter(predicate).forEach(consumer);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProfileMetadataPattern)) return false;
        if (!super.equals(o)) return false;

        ProfileMetadataPattern that = (ProfileMetadataPattern) o;

        // Dependency patterns compare by instance, because DependencyPattern does not override
        // equals.
        return dependencies.equals(that.dependencies);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + dependencies.hashCode();
        return result;
    }
}
