/*
 * Holds named configuration modules, each a collection of named entries that carry a value and a
 * Type tag. Reads and writes go through Configuration, which finds the module by name and
 * delegates to its get or set. Get yields empty for an unknown module or property. Set rejects an
 * unknown module, and otherwise either overwrites an existing entry's value or appends a new entry
 * typed by Type.of. Equality compares the module maps by content through CollectionHelper.
 */
package eu.pelsarix.opdm.interfaces.runtimeapi.configuration;

import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Configuration object contains hierarchical structure that is represented by Modules. Every module contains keys, that are represented by Entry instances.
 * <p>
 * Every value has a type property. These properties are:
 * <ul>
 * <li>PATH - {@link Path } instance</li>
 * <li>NUMBER - {@link Number } instance</li>
 * <li>STRING - string instance</li>
 * <li>URI - {@link java.net.URI } instance</li>
 * <li>BOOL - Boolean instance</li>
 * <li>PORT - {@link Number } instance</li>
 * <li>COLLECTION - Collection instance</li>
 * <li>HOST - string instance</li>
 * </ul>
 */
public class Configuration {

    /**
     * Keyed by module name; no method adds modules, so set works only for names already present in
     * this map.
     */
    private final Map<String, Module> modules;

    public Configuration(Map<String, Module> modules) {
        this.modules = modules;
    }

    public <T> Optional<T> get(String module, String property, Class<T> type) {
        // A missing module gives empty rather than an exception, unlike set.
        if (modules.containsKey(module)) return modules.get(module).get(property, type);
        return Optional.empty();
    }

    public void set(String module, String property, Object value) {
        Objects.requireNonNull(module);
        // Unlike get, writing to an unknown module fails instead of creating it.
        if (!modules.containsKey(module)) throw new IllegalArgumentException("Unexpected module :" + module);
        modules.get(module).set(property, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Configuration that = (Configuration) o;
        return CollectionHelper.contentEquals(modules, that.modules);
    }

    @Override
    public int hashCode() {
        return modules.hashCode();
    }

    /**
     * Visits modules in the map's own iteration order.
     */
    public void forEach(Consumer<Module> consumer) {
        modules.values().forEach(consumer);
    }

    /**
     * Module represents a self-sufficient configuration worth of properties relevant for certain simple-named entity.
     * Properties of the module are represented by the simple-named entries of the Entry class that bind values to the
     * primitive containers.
     */
    public static class Module {
        private final String name;
        /**
         * Entries are found by a linear scan of names, and set appends new properties here, so the
         * collection must accept add.
         */
        private Collection<Entry> entries;


        public Module(String name, Collection<Entry> entries) {
            this.name = name;
            this.entries = entries;
        }

        /**
         * Passes the name and the entry collection itself to the accessor; among Module's public
         * members, this is the only one that exposes entries.
         */
        public void accept(Accessor accessor) {
            accessor.accept(name, entries);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Module module = (Module) o;
            return this.name.equals(module.name) && CollectionHelper.contentEquals(this.entries, module.entries);
        }

        @Override
        public int hashCode() {
            int result = name.hashCode();
            result = 31 * result + entries.hashCode();
            return result;
        }

        <T> Optional<T> get(String property, Class<T> type) {
            // The value is cast to the requested type, so asking for String on a Number entry
            // throws ClassCastException rather than returning empty. If several entries share a
            // name, findAny may return any of them.
            Optional<Entry> any = entries.stream().filter(entry -> entry.getName().equals(property)).findAny();
            if (any.isPresent()) return any.map(entry -> type.cast(entry.value));
            return Optional.empty();
        }


        void set(String property, Object value) {
            Objects.requireNonNull(property);
            Objects.requireNonNull(value);

            // An existing entry keeps its original Type even when the new value is of another
            // class; only a new property takes its Type from the value.
            Optional<Entry> any = entries.stream().filter(entry -> entry.name.equals(property)).findAny();
            if (any.isPresent()) {
                any.map(e ->e.value = value);
            } else entries.add(new Entry(property, value, Type.of(value)));
        }

        /**
         * Accessor represents an encapsulation unit for the values of the Entries of the Module.
         */
        @FunctionalInterface
        public interface Accessor {
            void accept(String name, Collection<Entry> entries);
        }

    }

    public static class Entry {
        private final String name;
        private Object value;
        private final  Type type;


        public Entry(String name, Object value,  Type type) {
            this.name = name;
            this.value = value;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public Object getValue() {
            return value;
        }

        public Type getType() {
            return type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Entry entry = (Entry) o;
            return name.equals(entry.name) && value.equals(entry.value) && type == entry.type;
        }

        @Override
        public int hashCode() {
            int result = name.hashCode();
            result = 31 * result + value.hashCode();
            result = 31 * result + type.hashCode();
            return result;
        }
    }

    public enum Type {
        /**
         * Declaration order matters for Type.of: NUMBER precedes PORT and STRING precedes HOST, so
         * PORT and HOST are never inferred from a value.
         */
        PATH(Path.class), NUMBER(Number.class), STRING(String.class), URI(java.net.URI.class), BOOL(Boolean.class), PORT(Number.class), COLLECTION(Collection.class), HOST(String.class);
        private final Class<?> cls;

        Type(Class cls) {
            this.cls = cls;
        }

        public static Type from(String type) {
            // Matching ignores case, so "path" gives PATH; an unknown name makes valueOf throw
            // IllegalArgumentException.
            return Type.valueOf(type.toUpperCase());
        }


        public static Type of(Object value) {
            Objects.requireNonNull(value);
            for (Type t : values()) {
                // Returns the first constant whose class the value is an instance of; an Integer
                // 8080 gives NUMBER, and a List gives COLLECTION.
                if (t.cls.isAssignableFrom(value.getClass())) return t;
            }
            throw new AssertionError("Unexpected property type:" + value.getClass());
        }
    }

    public enum NodeType {SERVICE_PROVIDER, CLIENT}

}
