/*
 * Wraps a collection of name/value entries that callers can only iterate or test with a predicate.
 * The Builder keeps one entry per name, so a later append replaces an earlier one. It seals itself
 * on build, after which any further append or build call throws IllegalStateException.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiFunction;
import java.util.function.Consumer;

public class MetadataEntries implements MetaData {

    private final Collection<MetaDataEntry> entries;

    private MetadataEntries(Collection<MetaDataEntry> entries) {
        this.entries = new ArrayList<>(entries);
    }

    protected MetadataEntries(MetaDataEntry... entries) {
        // Wraps the array in a fixed-size list view instead of copying it.
        this.entries = Arrays.asList(entries);
    }

    public void forEach(Consumer<MetaDataEntry> action) {
        Objects.requireNonNull(action);
        entries.forEach(action);
    }
    public boolean anyMatch(BiFunction<String, Object, Boolean> predicate) {
        return entries.stream().anyMatch(e -> predicate.apply(e.name, e.value));
    }
    public static class Builder {

        private final Map<String, MetaDataEntry> entries;
        /**
         * compareAndSet on this flag lets exactly one build() succeed, even with concurrent
         * callers.
         */
        private final AtomicBoolean sealed = new AtomicBoolean(false);

        public Builder() {
            this.entries = new HashMap<>();
        }

        public Builder append(MetaDataEntry entry) {
            // The seal is checked before the null check, so after build even a null entry gets
            // IllegalStateException.
            if (!sealed.get()) {
                Objects.requireNonNull(entry);
                this.entries.put(entry.name, entry);
                return this;
            } else throw new IllegalStateException("Build operation done !!!");
        }

        public Builder append(String name, Object value) {
            Objects.requireNonNull(name);
            Objects.requireNonNull(value);
            return append(new MetaDataEntry(name, value));
        }

        public Builder append(Map<String, Object> values) {
            Objects.requireNonNull(values);
            // Each pair goes through the name/value overload. A null key or value therefore throws
            // NullPointerException, possibly after earlier pairs were already added.
            values.forEach(this::append);
            return this;
        }


        public MetadataEntries build() {
            if (sealed.compareAndSet(false, true))
                return new MetadataEntries(entries.values());
            else throw new IllegalStateException("Build operation done !!!");
        }
    }
}
