package eu.pelsarix.opdm.interfaces.content.type;

import eu.pelsarix.opdm.interfaces.runtimeapi.configuration.ConfigurationProvider;
import eu.pelsarix.opdm.interfaces.runtimeapi.osgi.OSGIHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;

/**
 * A registry for content types supported by this installation of OPDM platform<br>
 * <code>supported-content-types</code> configuration property is used internally
 */
public class ContentTypeRegistry {

    private static final String SYSTEM = "system";
    private static final String CONTENT_TYPES = "supported-content-types";

    private ContentTypeRegistry() {
        throw new AssertionError("Should not be instantiated");
    }

    /**
     * <p>Use this method to register support for <code>contentType</code>.
     * This change is persisted in the configuration
     *
     * @param contentType supported content type
     */
    public static void registerContentType(String contentType) {
        // When the property is absent, a new HashSet is created, so the first registration creates
        // the property. The updated collection is always written back.
        OSGIHelper.invoke(ConfigurationProvider.class, (provider) -> {

            Optional<Collection> property = provider.getProperty(SYSTEM, CONTENT_TYPES, Collection.class);
            Collection<String> types = property.isPresent() ? property.get() : new HashSet<>();

            types.add(contentType);

            provider.setProperty(SYSTEM, CONTENT_TYPES, types);

        }, ContentTypeRegistry.class);
    }


    /**
     * <p>Use this method to release support for <code>contentType</code>.
     * This change is persisted in the configuration
     *
     * @param contentType supported content type
     */
    public static void releaseContentType(String contentType) {
        // Does nothing when the property is absent. Otherwise the type is removed from the stored
        // collection and the collection is written back.
        OSGIHelper.invoke(ConfigurationProvider.class, (provider) -> provider.getProperty(SYSTEM, CONTENT_TYPES, Collection.class)
                .ifPresent(collection -> {
                    collection.remove(contentType);
                    provider.setProperty(SYSTEM, CONTENT_TYPES, collection);
                }), ContentTypeRegistry.class);
    }

}
