/*
 * Describes which metadata names a model expects, each with a type, a mandatory flag and optional
 * default values. defaultModel() starts from eight fixed mandatory definitions. Builder assembles
 * definitions from configuration maps and refuses to build unless all eight names are present.
 * merge() extends an existing model with non-mandatory definitions inferred from profile metadata.
 * foreach, asMap and getMetadataDefinition expose the definitions to callers, and foreach also
 * adds a readable value pattern for each name.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;
import eu.pelsarix.opdm.libraries.toolbox.date.ISODateTimes;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class MetaDataModel {

    private static final String STRING = "string";
    private static final String DATE = "date";

    /**
     * The names Builder.build() requires. Only timeHorizon carries default values.
     */
    private static final Collection<MetaDataDefinition> MANDATORY_METADATA = Arrays.asList(
        MetaDataDefinition.mandatory("modelid", STRING),
        MetaDataDefinition.mandatory("cgmesProfile", STRING),
        MetaDataDefinition.mandatory("timeHorizon", STRING, Horizons.defaultValues()),
        MetaDataDefinition.mandatory("versionNumber", STRING),
        MetaDataDefinition.mandatory("creationDate", DATE),
        MetaDataDefinition.mandatory("modelPartReference", STRING),
        MetaDataDefinition.mandatory("scenarioDate", DATE),
        MetaDataDefinition.mandatory("TSO", STRING));

    private final Collection<MetaDataDefinition> definitions;

    private MetaDataModel(Collection<MetaDataDefinition> definitions) {
        Objects.requireNonNull(definitions);
        // Copied into a HashSet so merge() can add to it without touching the fixed-size static
        // list. Definitions that are equal collapse into one.
        this.definitions = new HashSet<>(definitions);
    }

    public static MetaDataModel defaultModel() {
        return new MetaDataModel(MANDATORY_METADATA);
    }

    /**
     * Calls the accessor once per definition, in HashSet order rather than declaration order. Any
     * value the accessor returns is dropped.
     */
    public void foreach(Accessor accessor) {
        definitions.forEach(definition -> definition.eval(accessor));
    }

    /**
     * Adds only names that are not yet defined and never changes existing ones. The type is
     * inferred: an ISO 8601 string becomes date, and any other value uses its lowercased simple
     * class name, so 42 as an Integer gives integer and plain text gives string. A null
     * ProfileMetaData lookup fails at requireNonNull, and a null value fails at getClass(), both
     * with NullPointerException.
     */
    public void merge(Map<String, Object> metadata) {
        Map<String, Object> metaDataProfile = CollectionHelper.get("ProfileMetaData", metadata);
        Objects.requireNonNull(metaDataProfile);
        metaDataProfile.forEach((name, value) -> {
            if (!exists(name)) {
                if((value instanceof String) && ISODateTimes.isISO8601Compliant((String) value))
                  this.definitions.add(MetaDataDefinition.nonMandatory(name, DATE));
                else {
                    String type = value.getClass().getSimpleName().toLowerCase();
                    this.definitions.add(MetaDataDefinition.nonMandatory(name, type));
                }
            }
        });
    }

    public Map<String, Object> asMap() {
        // Each definition becomes a map. The maps are collected into a set and wrapped under the
        // single key MetaDataModel.
        Collection<Map<String, Object>> metadata = definitions.stream().map(MetaDataDefinition::asMap).collect(Collectors.toSet());
        return Collections.singletonMap("MetaDataModel", metadata);
    }

    private boolean exists(String name) {
        return definitions.stream().anyMatch(definition -> Objects.equals(definition.name, name));
    }
    /**
     * Matches the exact name. An unknown name throws IllegalArgumentException rather than
     * returning null.
     */
    public MetaDataDefinition getMetadataDefinition(String metadataName) {
        return definitions.stream().filter(definition -> definition.name.equals(metadataName))
            .findFirst().orElseThrow(() -> new IllegalArgumentException("Metadata '" + metadataName + "' not recognized !!!"));
    }
    private static class InvalidMetaDataModelException extends RuntimeException {
        InvalidMetaDataModelException(String message) {
            super("Invalid MetaDataModel. " + message);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MetaDataModel that = (MetaDataModel) o;
        return CollectionHelper.contentEquals(definitions, that.definitions);
    }

    @Override
    public int hashCode() {
        return definitions.hashCode();
    }

    public static class Builder {

        /**
         * This is a HashSet, so two definitions with the same name but a different type or flag
         * both stay, and getMetadataDefinition then returns whichever the set yields first.
         */
        private final Collection<MetaDataDefinition> definitions = new HashSet<>();


        public void append(String name, String type, boolean mandatory, Collection<Object> values) {
            definitions.add(new MetaDataDefinition(name, type, mandatory, values));
        }

        public void append(String name, String type, boolean mandatory) {
            definitions.add(new MetaDataDefinition(name, type, mandatory, Collections.emptySet()));
        }

        /**
         * Each configuration map supplies name, type, mandatory and an optional defaultValues
         * list. Each default value entry names a class under type. That class is instantiated
         * through its Map constructor and cast to DefaultValue, so a class of another kind throws
         * ClassCastException. A missing mandatory key unboxes null and throws
         * NullPointerException.
         */
        public Builder append(Collection<Map<String, Object>> configuration) {
            configuration.forEach(map -> {
                Collection<Object> values = new ArrayList<>();
                Collection<Map> dfs = CollectionHelper.get("defaultValues", map);
                if (!Objects.isNull(dfs)) {
                    dfs.forEach(el -> {
                        String type = el.get("type").toString();
                        DefaultValue value = (DefaultValue) getInstanceFrom(type, el);
                        values.add(value);
                    });
                }
                definitions.add(new MetaDataDefinition((String) map.get("name"), (String) map.get("type"), (Boolean) map.get("mandatory"), values));
            });
            return this;
        }

        /**
         * Any reflective failure, such as an unknown class or a missing Map constructor, is
         * rethrown as IllegalArgumentException with the original cause kept.
         */
        private Object getInstanceFrom(String className, Map parameters) {
            try {
                Constructor c = Class.forName(className).getConstructor(Map.class);
                return c.newInstance(parameters);
            } catch (Exception e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }

        public MetaDataModel build() {
            // Validation runs before construction, so a model missing any of the eight names is
            // never created.
            checkMandatoryMetaData();
            return new MetaDataModel(definitions);
        }

        private void checkMandatoryMetaData() {
            for (MetaDataDefinition m : MANDATORY_METADATA) {
                // Only the name is checked. A definition named TSO with a different type or a
                // false mandatory flag still passes.
                if (definitions.stream().noneMatch(meta -> meta.name.equals(m.name))) {
                    throw new InvalidMetaDataModelException("Mandatory MetaData " + m.name + " should exists  !!!");
                }
            }
        }
    }

    public static class MetaDataDefinition {

        private final String name;
        private final String type;
        private final boolean mandatory;
        private final Collection<Object> defaultValues;


        MetaDataDefinition(String name, String type, boolean mandatory, Collection<Object> defaultValues) {
            this.name = name;
            this.type = type;
            this.mandatory = mandatory;
            this.defaultValues = defaultValues;
        }

        /**
         * The visitor receives name, type and default values, but not the mandatory flag.
         */
        public void accept(Visitor visitor) {
            Objects.requireNonNull(visitor);
            visitor.visit(name, type, defaultValues);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MetaDataDefinition that = (MetaDataDefinition) o;
            // Default values count here but are left out of hashCode. Equal definitions still hash
            // alike, while definitions that differ only in their defaults share a hash and remain
            // distinct.
            return mandatory == that.mandatory
                && name.equals(that.name)
                && type.equals(that.type)
                && CollectionHelper.contentEquals(that.defaultValues, defaultValues);
        }

        @Override
        public int hashCode() {
            int result = name.hashCode();
            result = 31 * result + type.hashCode();
            result = 31 * result + (mandatory ? 1 : 0);
            return result;
        }

        static MetaDataDefinition mandatory(String name, String type, Collection<Object> values) {
            return new MetaDataDefinition(name, type, true, values);
        }

        static MetaDataDefinition mandatory(String name, String type) {
            return new MetaDataDefinition(name, type, true, Collections.emptySet());
        }

        static MetaDataDefinition nonMandatory(String name, String type) {
            return new MetaDataDefinition(name, type, false, Collections.emptySet());
        }

        /**
         * Passes every field plus the pattern hint chosen from name and type.
         */
        void eval(Accessor accessor) {
            accessor.handle(name, type, mandatory, defaultValues, getAppropriatePattern(name, type));
        }

        /**
         * DefaultValue elements are turned into their own maps and other elements are stored
         * unchanged, so nested DefaultValue objects appear as maps.
         */
        Map<String, Object> asMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("name", name);
            map.put("type", type);
            map.put("mandatory", mandatory);
            Collection<Object> values = new ArrayList<>();
            defaultValues.forEach(el -> {
                if (el instanceof DefaultValue) {
                    values.add(((DefaultValue) el).asMap());
                } else {
                    values.add(el);
                }
            });
            map.put("defaultValues", values);
            return map;
        }

        /**
         * Five names have fixed hint texts whatever their type. Any other name gets the date
         * pattern when its type is date and any value otherwise. For example, a merged ISO date
         * entry gets yyyy-MM-ddTHH:mm:ss and a merged integer gets any value.
         */
        private static String getAppropriatePattern(String name, String type) {
            switch (name) {
                case "cgmesProfile":
                    return "SV, TP, TP_BD...";
                case "timeHorizon":
                    return "1D, 2D, RT,...";
                case "modelPartReference":
                    return "APG, ENTSO-E, CGMEU,...";
                case "TSO":
                    return "APG, Elia, Terna,...";
                case "versionNumber":
                    return "[001..999]";
                default:
                    if (DATE.equals(type))
                        return "yyyy-MM-ddTHH:mm:ss";
                    else return "any value";
            }
        }

        @FunctionalInterface
        public interface Visitor {
            void visit(String name, String type, Collection<Object> values);
        }

    }

    /**
     * foreach ignores the result type, so there the accessor works only through side effects.
     */
    @FunctionalInterface
    public interface Accessor<T> {
        T handle(String name, String type, boolean mandatory, Collection values, String pattern);
    }
}
