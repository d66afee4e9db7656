package eu.pelsarix.opdm.libraries.toolbox.json;

import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;
import eu.pelsarix.opdm.libraries.toolbox.reflection.ReflectionHelper;
import eu.pelsarix.opdm.libraries.toolbox.xml.JaxbUtils;

import java.beans.Introspector;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Helper class used for marshalling/unmarshalling of epc entity into/from json String
 *
 * NB : 
 * 
 * Should not work with fields annotated as :
 * @XmlAccessorType(XmlAccessType.NONE)
 */
public class EntitySerializationHelper {
    // Utility class
    private EntitySerializationHelper() {}

    /**
     * Builds a json string corresponding to the given object with all of its child elements recovered
     *
     * @param object the object to be marshall into json
     * @return a json string representing the given object
     */
    public static <T> MayBe<String> marshall(T object) {
        // assertPresent throws AssertionError, an Error, so it escapes the catch below and is not
        // returned as MayBe.error.
        try {
            Document xml = JaxbUtils.marshall(object).assertPresent();
            // The root element's name is the single top-level key of the converted JSON, so it is
            // read before conversion.
            final String name = xml.getFirstChild().getNodeName();
            JSONObject json = JsonHelper.convertToJson(xml);
            // The fixes below change this nested object in place, so json.toString() already
            // includes them.
            JSONObject objectChild = (JSONObject) json.get(name);

            fixEmptyArraysContents(objectChild, object.getClass());

            return MayBe.of(json.toString());
        } catch (Exception e) {
           return MayBe.error(e);
        }
    }

    /**
     * Builds a wrapped object instance from a json string
     *
     * @param json the string representing the object
     * @param type the type of object to be retrieved
     * @param <T>     type of the output object
     * @return an instance of the given type built from the json String
     */
    public static <T> T unMarshall(String json, Class<T> type) {
        Node object = JsonHelper.convertToXml(json);

        return JaxbUtils.unMarshall(type, object).assertPresent();
    }

    /**
     * Will check if object is array then for him fix empty arrays contents, if is object then just recurrence the String
     *
     * <strong>Empty array in Json representation of XML </strong> <br>
     * there are 2 main possible cases
     *
     * <strong>Array of JSON Object (collection of objects)</strong> this wrapped collection is not encapsulated in an
     * Array, example :
     * {
     *  "anyObj" : {
     * we found the json Object SubAnyObj wrapped inside the json Object anyObj
     *     "SubAnyObj": {
     *         "SubObj": {},
     *     }
     *     "SubAnyObj2": {
     *         "SubObj": {},
     *     }
     * }
     *
     * will be encapsulated when added to list
     *
     * <strong>Array of elements</strong> <br>
     * case is handled correctly when calling function JSONObject#append(key, object)
     */
    private static <T> void fixEmptyArraysContents(JSONObject content, Class<T> type)
        throws NoSuchFieldException, ClassNotFoundException {
        // Collection fields are normalised first, so each wrapper key holds a JSONArray before
        // nested objects are visited.
        Collection<Field> collectionFields = ReflectionHelper.lookupFields(type, Collection.class);

        // Deep research on collections of the class
        for (Field f : collectionFields) {
            fixWrappedCollectionInJSONObject(f, content);
        }

        // Deep research on fields of the object of the class
        Collection<Field> fields = ReflectionHelper.lookupFields(type, c -> !Collection.class.isAssignableFrom(c));
        for (Field f : fields) {
            Class<?> t = f.getType();
            // A field missing from the JSON (not emitted by JAXB) is skipped, not created.
            if (!content.has(f.getName())) {
                continue;
            }
            Object o = content.get(f.getName());
            // Only nested objects are descended into; with keepStrings the scalar values stay
            // strings and need no fixing.
            if (o instanceof JSONObject) {
                fixEmptyArraysContents((JSONObject) o, t);
            }
        }
    }

    /**
     * JSONified XMLAll empty collections : Basically we are interested in the following tags that contents
     *
     * <strong>XmlElementWrapper </strong>
     * <strong>XmlElement</strong>
     *
     * that are respectively the wrapper of the array and the elements of the list
     *
     * Three main cases exists
     *
     * <strong> Json object is not present </strong>
     * <I>
     *      --> add empty list
     * </I>
     *
     * <strong> Json object is present and is Array (there are element in the list)</strong>
     * <I>
     *      --> for element of the list fix iteratively the contained object of the field.
     * </I>
     *
     * <strong> Json is present and is JsonObject </strong>
     * <I>
     *      --> Use case: wrapped obj list called once
     *      --> create a list (for the collection object)
     *      --> append the instance to list
     *      --> put the list under the field name in the original container
     * </I>
     *
     * @param collection the ReflectionField instance corresponding to collection to be fixed
     * @param content representation of the JSON object whose contained collections are to be fixed
     */
    private static void fixWrappedCollectionInJSONObject(Field collection, JSONObject content)
        throws ClassNotFoundException, NoSuchFieldException {

        boolean isAssignable = Collection.class.isAssignableFrom(collection.getType());
        assert (isAssignable);

        XmlElement xmlElement = collection.getAnnotation(XmlElement.class);
        XmlElementWrapper xmlElementWrapper = collection.getAnnotation(XmlElementWrapper.class);

        // Both annotations are required; a collection field without either one fails here with
        // NullPointerException.
        Objects.requireNonNull(xmlElementWrapper, "The annotation @XmlRootElement must be present on collection Field");
        Objects.requireNonNull(xmlElement, "The annotation @XmlElement must be present on collection Field");

        // The key is the wrapper's XML name, which is the Java field name unless the annotation
        // names it.
        String key = xmlName(xmlElementWrapper.name(), collection);
        Object array = null;
        // if element is not present we should just set an empty list
        if (content.has(key)) {
            array = content.get(key);
        }

        // A missing wrapper, or an empty one (the XML conversion gives it as ""), becomes an empty
        // JSONArray.
        if ("".equals(array) || Objects.isNull(array)) {
            content.put(key, new JSONArray());
        }

        // A present wrapper converts to one JSONObject holding the entries under the XmlElement
        // name. It is put in a one-element array so the key always maps to a JSONArray.
        if (array instanceof JSONObject) { // a single element is not wrapped in an array
            content.put(key, new JSONArray().put(array));
        }

        // Any other value, such as a non-empty string, makes getJSONArray throw JSONException.
        array = content.getJSONArray(key);

        // A raw Collection field has no ParameterizedType and fails this cast with
        // ClassCastException.
        ParameterizedType genericType = (ParameterizedType) collection.getGenericType();

        // Index 0 is the element type, e.g. Item for List<Item>.
        Type type = genericType.getActualTypeArguments()[0];

        ClassLoader loader = collection.getDeclaringClass().getClassLoader();

        // The declaring class's loader resolves element classes next to the entity. A wildcard or
        // nested generic type name is not a class name and throws ClassNotFoundException.
        Class<?> cls = loader.loadClass(type.getTypeName());

        fixEmptyArrayInWrappedCollection((JSONArray) array, cls, xmlName(xmlElement.name(), collection));

    }

    /**
     * The XML name given by an annotation, or the field name when the annotation keeps its default.
     */
    private static String xmlName(String annotated, Field field) {
        return "##default".equals(annotated) ? field.getName() : annotated;
    }

    /**
     * Covers only the json array object, does not handle the array of elements
     */
    private static <T> void fixEmptyArrayInWrappedCollection(JSONArray array, Class<T> object, String name)
        throws NoSuchFieldException, ClassNotFoundException {
        // For an empty wrapper the array has no entries, so nothing is visited.
        for (Object o : array) {
            if (o instanceof JSONObject) {
                // get throws JSONException when a wrapper object has no key for the element name.
                Object element = ((JSONObject) o).get(name);
                // One child element converts to a JSONObject, while repeated siblings are merged
                // into a JSONArray, so both shapes are handled.
                if (element instanceof JSONObject) {
                    fixEmptyArraysContents((JSONObject) element, object);
                }

                if (element instanceof JSONArray) {
                    fixEmptyArrayOfObjectInJSONArray((JSONArray) element, object);
                }
            }
        }
    }

    /**
     * Just verifies names of element of field and search if there is nested element inside corresponding container and
     * fix accordingly too
     *
     * Will check nested objects and their contained collection Fields recursively
     */
    private static <T> void fixEmptyArrayOfObjectInJSONArray(JSONArray array, Class<T> object)
        throws NoSuchFieldException, ClassNotFoundException {
        for (Object o : array) {
            if (o instanceof JSONObject) {
                fixEmptyArraysContents((JSONObject) o, object);
            }
            // Nested arrays are walked recursively with the same element class.
            if (o instanceof JSONArray) {
                fixEmptyArrayOfObjectInJSONArray((JSONArray) o, object);
            }
        }
    }

    /**
     * Builds the json path of the given field, prefixed by the name of the XmlRootElement of the given entity
     *
     * @param entity    the class of the object in which the field is looked up
     * @param fieldName corresponding tag name in json format
     * @return json format corresponding to {@param entity}.{@param fieldName}
     */
    public static String jsonPath(Class<?> entity, String fieldName) {
        try {
            // Without @XmlRootElement this is null, and the NullPointerException at the concat
            // below is not wrapped.
            XmlRootElement classAnnotation = entity.getAnnotation(XmlRootElement.class);
            Field field = ReflectionHelper.lookupField(entity, fieldName);
            // Without an explicit name, the root element is named after the decapitalized class name.
            String root = "##default".equals(classAnnotation.name()) ? Introspector.decapitalize(entity.getSimpleName()) : classAnnotation.name();

            // For root name "model" and field "id" the result is "model.id"; the Java field name
            // is used, not any XML alias.
            return root.concat(".").concat(field.getName());
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("A problem occurred when building the json path corresponding to the " +
                                                   "given class : " + entity.getSimpleName()
                                                   + " and the given field : " + fieldName, e);
        }
    }
    
}
