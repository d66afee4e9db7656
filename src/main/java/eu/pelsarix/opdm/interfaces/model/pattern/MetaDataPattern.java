package eu.pelsarix.opdm.interfaces.model.pattern;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * A metadata set in the configuration file
 *
 */
@Model
public class MetaDataPattern implements Serializable, MetaData {
    public final DataSet.DataSetType target;
    /**
     * Keyed by entry name, so at most one entry exists per name.
     */
    protected final HashMap<String, MetaDataEntry> metadata = new HashMap<>();

    public MetaDataPattern() {
        this(Collections.emptyList());
    }

    protected MetaDataPattern(DataSet.DataSetType target, Collection<MetaDataEntry> metadata) {
        this.target = target;

        Objects.requireNonNull(metadata);
        // When two entries share a name, the later one in iteration order replaces the earlier
        // one.
        metadata.forEach(m -> this.metadata.put(m.name, m));
    }

    /**
     * Equivalent to defaultPattern: the target is always DataSet.
     */
    public MetaDataPattern(Collection<MetaDataEntry> metadata) {
        this(DataSet.DataSetType.DataSet, metadata);
    }

    public static MetaDataPattern defaultPattern(Collection<MetaDataEntry> metadata) {
        return new MetaDataPattern(DataSet.DataSetType.DataSet, metadata);
    }

    /**
     * Builds a validation pattern with object links and components.
     * <p>
     * Use this one for complex validation.
     *
     * @param objectType   the object type of the OPDM Object
     * @param metadata     the metadata entries
     * @param dependencies the object link patterns
     * @param components   the object component patterns
     * @return the metadata pattern that applies to the OPDM Objects
     */
    public static ObjectMetadataPattern newObjectMetadataPattern(String objectType, Collection<MetaDataEntry> metadata, Collection<DependencyPattern.ObjectLinksPattern> dependencies, Collection<DependencyPattern.ObjectComponentsPattern> components) {
        return new ObjectMetadataPattern(objectType, metadata, dependencies, components);
    }

    /**
     * The metadata pattern that applies to all OPDM Objects matching the objectType
     *
     * @param objectType the object type of the OPDM Object
     * @return the metadata pattern that applies to the OPDM Objects
     */
    public static ObjectMetadataPattern newObjectMetadataPattern(String objectType, Collection<MetaDataEntry> metadata) {
        return new ObjectMetadataPattern(objectType, metadata);
    }

    /**
     * The metadata pattern that applies to Profiles matching the pattern
     *
     * @param metadata the metadata entries
     * @param dps      the profile dependencies
     * @return the metadata pattern that applies to the Profiles
     */
    public static ProfileMetadataPattern newProfileMetadataPattern(Collection<MetaDataEntry> metadata, Collection<DependencyPattern.ProfileDependencyPattern> dps) {
        return new ProfileMetadataPattern(metadata, dps);
    }

    public void forEach(Consumer<MetaDataEntry> consumer) {
        metadata.values().forEach(consumer);
    }

    public Optional<Object> get(String propertyName) {
        // A null name throws. An absent entry, or an entry whose value is null, gives an empty
        // Optional.
        Objects.requireNonNull(propertyName);
        MetaDataEntry e = this.metadata.get(propertyName);
        if(!Objects.isNull(e))
            return Optional.ofNullable(e.value);
        return Optional.empty();
    }

    /**
     * Tests if the metadata pattern is valid for the metadata provided
     *
     * @param properties the properties set
     * @return true if satisfied
     */
    public boolean matches(Map<String, Object> properties) {

        Collection<MetaDataEntry> entries = metadata.values();
        // Values are compared by their string forms, so Integer 5 matches "5". A null on either
        // side becomes "null". Extra properties are ignored. A pattern with no entries matches any
        // map, including an empty one.
        return entries.stream().allMatch(mtd -> properties.containsKey(mtd.name) && Objects.equals(String.valueOf(properties.get(mtd.name)), String.valueOf(mtd.value)));
    }

    /**
     * Replaces any existing entry with the same name.
     */
    protected void add(MetaDataEntry entry) {
        metadata.put(entry.name, entry);
    }

    public Map<String, Object> toMap() {
        // A new map on every call, so changes to it never reach the pattern.
        Map<String, Object> map = new HashMap<>();
        metadata.values()
                .forEach(metaDataEntry -> map.put(metaDataEntry.name, metaDataEntry.value)
                );
        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match. A subclass instance is never equal to a base instance, even though
        // subclasses test with instanceof.
        if (o == null || getClass() != o.getClass()) return false;

        MetaDataPattern that = (MetaDataPattern) o;

        return target == that.target && metadata.equals(that.metadata);
    }

    @Override
    public int hashCode() {
        int result = target.hashCode();
        result = 31 * result + metadata.hashCode();
        return result;
    }
}
