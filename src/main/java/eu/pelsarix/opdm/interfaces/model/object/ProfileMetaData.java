/*
 * Keeps name/value metadata entries in a collection and returns a value by name. equals treats the
 * entries as a set, checking containsAll in both directions, so order and repeats are ignored, and
 * hashCode hashes a HashSet copy to match. The collection constructor stores the caller's
 * collection, so add writes into that same collection.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

import java.util.Collection;
import java.util.HashSet;
import java.util.function.Consumer;

@Model
public class ProfileMetaData implements MetaData {

    private final Collection<MetaDataEntry> metadata;

    public ProfileMetaData() {
        this(new HashSet<>());
    }

    public ProfileMetaData(Collection<MetaDataEntry> metadata) {
        this.metadata = metadata;
    }

    public void forEach(Consumer<MetaDataEntry> action) {
        metadata.forEach(action);
    }

    public Object get(String property) {
        // Gives null both when no entry has the name and when the first match's value is null,
        // since Optional.map turns a null result into empty.
        return metadata.stream().filter(e -> e.name.equals(property)).findFirst().map(m -> m.value).orElse(null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProfileMetaData that = (ProfileMetaData) o;
        return this.metadata.containsAll(that.metadata) && that.metadata.containsAll(this.metadata);
    }

    @Override
    public int hashCode() {
        // The entries are hashed as a set, as equals compares them.
        return new HashSet<>(metadata).hashCode();
    }

    public void add(MetaDataEntry entry) {
        metadata.add(entry);
    }
}
