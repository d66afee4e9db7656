/*
 * Pairs an optional id with name/value metadata entries and returns a value by name. equals needs
 * equal ids, compared with Objects.equals, and the same entries checked in both directions, so
 * order and repeats are ignored. The store is whatever the constructor received: a HashSet, a
 * fixed-size list from the varargs, or the shared immutable empty set, and no method here changes
 * it.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

@Model
public class ShortMetaData implements MetaData {

    public final String id;
    private final Collection<MetaDataEntry> metadata;

    public ShortMetaData() {
        // Leaves id null, which equals and hashCode accept.
        this(null, new HashSet<>());
    }

    public ShortMetaData(String id, Collection<MetaDataEntry> metadata) {
        this.metadata = metadata;
        this.id = id;
    }

    public ShortMetaData(String id, MetaDataEntry... metadata) {
        this(id, Arrays.asList(metadata));
    }

    public ShortMetaData(String id) {
        this(id, Collections.emptySet());
    }

    public Object get(String property) {
        // The first entry with that name wins; null comes back both when none matches and when the
        // match's value is null.
        Optional<MetaDataEntry> m = metadata.stream().filter(e -> e.name.equals(property)).findFirst();
        return m.map(metaDataEntry -> metaDataEntry.value).orElse(null);
    }

    public void forEach(Consumer<MetaDataEntry> action) {
        metadata.forEach(action);
    }

    @Override
    public String toString() {
        return "ShortMetadata(Id:" + id + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShortMetaData that = (ShortMetaData) o;
        return Objects.equals(this.id, that.id) && this.metadata.containsAll(that.metadata) && that.metadata.containsAll(this.metadata);
    }

    @Override
    public int hashCode() {
        // The entries are hashed as a set, as equals compares them.
        int result = Objects.hashCode(id);
        // With a null id, Objects.hashCode gives 0, so the result is just the entries' set hash.
        result = 31 * result + new HashSet<>(metadata).hashCode();
        return result;
    }
}
