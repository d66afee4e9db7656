/*
 * Static helpers over collections and maps: order-insensitive comparison, joining to strings,
 * defaulted and typed lookups, and building new sets or maps by filtering or transforming entries.
 * Methods that return a collection build a new set or map and leave their input unchanged, so
 * element order is not kept.
 */
package eu.pelsarix.opdm.libraries.toolbox.collections;

import eu.pelsarix.opdm.libraries.toolbox.date.ISODateTimes;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@SuppressWarnings("PMD")
public final class CollectionHelper {

    private CollectionHelper() {}

    /**
     * The array is created with the given runtime class and sized to the collection, so toArray
     * fills it in place; two strings with String.class yield a String[2].
     */
    public static <T> T[] toArray(Collection<T> collection, Class<T> type) {
        //noinspection unchecked
        Object holder = Array.newInstance(type, collection.size());
        //noinspection SuspiciousToArrayCall
        return collection.toArray((T[]) holder);
    }

    /**
     * Compares by mutual containsAll, so order and counts are ignored: [a, a, b] equals [b, a].
     * Two nulls are equal, while null and non-null are not.
     */
    public static <T> Boolean contentEquals(Collection<T> c, Collection<T> other) {
        if (Objects.isNull(c)) return Objects.isNull(other);
        return !Objects.isNull(other) && c.containsAll(other) && other.containsAll(c);
    }

    /**
     * Keys and values are compared as separate groups, not as pairs, so {x=1, y=2} and {x=2, y=1}
     * count as equal.
     */
    public static <U, V> Boolean contentEquals(Map<U, V> m, Map<U, V> other) {
        if (Objects.isNull(m)) return Objects.isNull(other);
        return !Objects.isNull(other) && contentEquals(m.keySet(), other.keySet()) && contentEquals(m.values(), other.values());
    }

    public static void put(String key, String value, Map<String, String> map) {
        if (value == null) map.put(key, "");
        else map.put(key, value);
    }

    public static String format(Collection<?> objects, String separator) {
        List<?> ls = new ArrayList<>(objects);
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < ls.size(); i++) {
            res.append(ls.get(i).toString());
            // The input size equals the list size, so no separator follows the last element: [a,
            // b] joined with ", " gives "a, b".
            if (i < objects.size() - 1) res.append(separator);
        }
        return res.toString();
    }

    public static String format(String separator, Object... objects) {
        return format(Arrays.asList(objects), separator);
    }

    @SuppressWarnings("unchecked")
    public static <T> Set<T> asSet(T... array) {
        Set<T> set = new HashSet<>();
        Collections.addAll(set, array);
        return set;
    }

    /**
     * Uses containsKey, so a key mapped to null returns null rather than the default.
     */
    public static <E, K> K get(E key, Map<E, K> map, K defaultValue) {
        if (map.containsKey(key)) return map.get(key);
        return defaultValue;
    }

    /**
     * Accepts a Date as is or an ISO-8601 string with an offset. A missing or null entry yields
     * null, and any other type throws IllegalArgumentException.
     */
    public static Date getAsDate(Map<String, Object> map, String property) {
        Object value = map.get(property);
        if (Objects.isNull(value)) return null;
        if (value instanceof Date) return (Date) value;
        if (value instanceof String) return ISODateTimes.parseISO8601((String) value);
        throw new IllegalArgumentException("Object of type: " + value.getClass() + " could not be parsed as date.");
    }

    /**
     * The cast is unchecked, so a wrong K surfaces as ClassCastException where the caller uses the
     * result, not here.
     */
    public static <E, K> K get(E key, Map<E, ?> map) {
        Object o = map.get(key);
        if (Objects.isNull(o)) return null;
        //noinspection unchecked
        return (K) o;
    }

    public static <K, V, U>  Map<K, V> apply(Function<U, V> function, Map<K, U> map) {
        Map<K, V> result = new HashMap<>();
        map.forEach((key, value) -> result.put(key, function.apply(value)));
        return result;
    }

    /**
     * Rewrites keys at every nesting level: map values are rebuilt recursively with transformed
     * keys, and other values are kept. If two keys transform to the same new key, only one entry
     * survives.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<V, Object>  applyOnKeys(Function<K, V> function, Map<K, Object> map) {
        Map<V, Object> result = new HashMap<>();
        map.forEach((key, value) -> {
            if(value instanceof Map) result.put(function.apply(key), applyOnKeys(function, (Map<K, Object>) value));
            else result.put(function.apply(key), value);
        });
        return result;
    }

    /**
     * Collects into a set, so equal elements merge and order is lost; map below does the same.
     */
    public static <T> Collection<T> filter(Collection<T> collection, Predicate<T> filter) {
        return collection.stream().filter(filter).collect(Collectors.toSet());
    }

    public static <T> Optional<T> findAny(Collection<T> collection, Predicate<T> filter) {
        return collection.stream().filter(filter).findAny();
    }

    public static <U, V> Collection<V> map( Collection<U> collection, Function<U, V> fn) {
        return collection.stream().map(fn).collect(Collectors.toSet());
    }

    /**
     * Transforms only the values that pass the predicate and copies the rest unchanged, so every
     * key is kept.
     */
    public static <K> Map<K, Object> applyIf(Function<Object, Object> function, Predicate<Object> predicate, Map<K, Object> map) {
        Map<K, Object> result = new HashMap<>();
        map.forEach((key, value) -> {
            if (predicate.test(value)) result.put(key, function.apply(value));
            else result.put(key, value);
        });
        return result;
    }

    public static <T> Collection<T> newSet(Collection<T> collection) {
        Objects.requireNonNull(collection);
        return new HashSet<>(collection);
    }
}
