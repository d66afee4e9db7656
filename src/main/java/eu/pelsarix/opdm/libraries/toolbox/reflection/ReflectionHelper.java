package eu.pelsarix.opdm.libraries.toolbox.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashSet;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Static reflection helpers. Every Field this class returns has already had setAccessible(true)
 * applied, so callers can read and write private members directly.
 */
public class ReflectionHelper {

    /**
     * Throwing here keeps the class from being instantiated, even through reflection.
     */
    private ReflectionHelper() {
        throw new AssertionError("Should not be instantiated");
    }

    /**
     * Finds the field from the source object.
     *
     * @param source   the source object
     * @param property the field name
     * @return the field, setAccessible is invoked on the field
     * @throws NoSuchFieldException if an error occurs
     */
    public static Field lookupField(Class<?> source, String property) throws NoSuchFieldException {
        // The search walks up the superclass chain and stops at Object, so fields declared on
        // Object are never searched. The first match wins, so a subclass field hides a superclass
        // field with the same name.
        if (source.equals(Object.class)) {
            throw new NoSuchFieldException("Property is unknown: " + property);
        } else {
            for (Field f : source.getDeclaredFields()) {
                if (f.getName().equals(property)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        // The name is not declared on this class, so the search continues on the superclass.
        return lookupField(source.getSuperclass(), property);
    }

    /**
     * Sets the given property on the source object with the given value using reflection.
     *
     * @param source   the source object
     * @param property the property name
     * @param value    the value to set
     * @param <T>      the object type
     */
    public static <T> void setField(T source, String property, Object value) {
        try {
            // The lookup uses the runtime class, so fields declared on subclasses of T are
            // reachable. A missing field or denied access becomes an IllegalStateException.
            Field field = lookupField(source.getClass(), property);
            field.set(source, value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Try to instantiate an object of the given type.
     * This method can invoke a static getInstance method or the default constructor
     *
     * @param aClass the type
     * @param <T>    the object type
     * @return the created object
     * @throws IllegalArgumentException if the object cannot be created
     */
    public static <T> T instantiate(Class<T> aClass) {
        // First Look for getInstance
        try {
            // getDeclaredMethod only sees methods declared on aClass itself, so an inherited
            // getInstance is ignored. A non-static getInstance is skipped and the constructor path
            // is used.
            Method getInstance = aClass.getDeclaredMethod("getInstance");
            if (Modifier.isStatic(getInstance.getModifiers())) {
                getInstance.setAccessible(true);
                return aClass.cast(getInstance.invoke(null));
            }
        } catch (NoSuchMethodException e) {
            // A missing getInstance is not an error. It is logged at INFO, and execution falls
            // through to the constructor lookup below.
            Logger.getAnonymousLogger().log(Level.INFO, "Problem occurred when getting method with name 'getInstance', for more details: /n" + e);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("The getInstance in the class " + aClass + " must be a static method.", e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("The security policy does not allow to create the service " + aClass + " using reflection. "
                    + "Please review the security policy to allow that.", e);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("The getInstance method must return an object of type " + aClass + ". Please correct the "
                    + "return type of the method.", e);
        }

        // Look for default constructor
        try {
            // getConstructor only finds a public no-argument constructor.
            return aClass.getConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("The service class " + aClass + " must either define a static getInstance method of a default "
                    + "constructor. Please add such methods to the class.", e);
        } catch (InvocationTargetException | InstantiationException e) {
            throw new IllegalArgumentException("Unable to build an instance using the default constructor in class " + aClass, e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("The security policy does not allow to create the service " + aClass + " using reflection. "
                    + "Please review the security policy to allow that.", e);
        }
    }

    /**
     * Gets the set of declared fields having the given declared types.
     *
     * @param source a class
     * @param type   the declared field type
     * @return the list
     */
    public static Collection<Field> lookupFields(Class<?> source, Class<?> type) throws NoSuchFieldException {
        // The HashSet drops duplicates, and its iteration order is undefined.
        Collection<Field> basket = new HashSet<>();
        lookupFields(source, type, basket);
        return basket;
    }

    /**
     * Gets the set of declared fields whose declared types match the given filter.
     *
     * @param source a class
     * @param filter the filter applied on the declared field types
     * @return the list
     */
    public static Collection<Field> lookupFields(Class<?> source, Predicate<Class<?>> filter) throws NoSuchFieldException {
        Collection<Field> basket = new HashSet<>();
        // Object.class matches every reference-typed field but no primitive one. Primitive fields
        // are therefore never passed to the filter, even if the filter would accept int.class.
        lookupFields(source, Object.class, basket);
        return basket.stream()
                .filter(f -> filter.test(f.getType()))
                .collect(Collectors.toSet());
    }

    /**
     * Gets the set of declared fields having the given declared types and add them in the collection.
     *
     * @param source a class
     * @param type   the declared field type
     * @param basket the basket
     */
    private static void lookupFields(Class<?> source, Class<?> type, Collection<Field> basket) throws NoSuchFieldException {
        if (source.equals(Object.class)) {
            return;
        } else {

            // Ancestors are visited first, so fields from every class between source and Object
            // are collected. A hidden field and the field that hides it are both kept, because
            // their declaring classes differ.
            lookupFields(source.getSuperclass(), type, basket);

            for (Field f : source.getDeclaredFields()) {
                // A field matches when its declared type is type or a subtype of it. A field
                // declared as a supertype of type does not match.
                if (type.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    basket.add(f);
                }
            }
        }
    }
}
