package eu.pelsarix.opdm.interfaces.runtimeapi.configuration;

import eu.pelsarix.opdm.interfaces.runtimeapi.osgi.OSGIHelper;

import java.util.Optional;

/**
 * Configuration provider. Provides a listening capability for the updates in the configuration to ease the
 * tracking of the updates in the configuration.
 */
public interface ConfigurationProvider {
    /**
     * Returns a configuration value from the provider of this type belonging to the namespace supplied as the first {@link String}
     * parameter if exists
     *
     * @param name  name space of the module to load the value from.
     * @param property attribute name to lookup for the in the module.
     * @param type  value type to load
     * @param <T>   return value type.
     *
     * @return configuration attribute value or a empty if no such property exists
     */
    <T> Optional<T> getProperty(String name, String property, Class<T> type);

    /**
     * Unlike getProperty, this never returns an absent value. A missing property throws
     * IllegalArgumentException naming both the property and the module.
     */
    default <T> T ensureGet(String context, String propertyName, Class<T> type) {
        return getProperty(context, propertyName, type)
                .orElseThrow(() -> new IllegalArgumentException(
                   "Configuration Error: No configuration property: " +
                   "'" + propertyName + "' was found for the  module: " + "'" + context + "'"));
    }

    /**
     * Puts a property into the configuration for further retrieval
     *
     * @param module   name space of the module to write in
     * @param property attribute name to write to
     * @param value    value of the attribute to write
     */
    void setProperty(String module, String property, Object value);

    void setProperty(String module, String property, Object value, ConfigurationListener listener);

    void writeConfiguration(Appendable target);

    Configuration configuration();

    /**
     * This has a single method, so a lambda can serve as a filter.
     */
    @FunctionalInterface
    interface ConfigurationFilter {
        /**
         * Determines namespace and relevant property  for the listener.
         * <p>
         * General use is that listener gets a notification about certain namespace or certain namespace/property pair configuration values change.
         *
         * @param context   name space of the module
         * @param propertyName property attribute name
         *
         * @return true if listener interested in this notification
         */
        boolean accept(String context,String propertyName);
    }

    /**
     * listener interface for the configuration changes. It is up to the provider to decide,
     * when to notify the configuration listeners in the configuration provider.
     */
    interface ConfigurationListener  {

       boolean accept(String context,String propertyName);
       /**
        * Notifies this listener that the configuration was changed.
        * @param context   name space of the module
        * @param propertyName property attribute name
        * @param newValue new value of the changed property
        */
       void handle(String context,String propertyName, Object newValue);

       /**
        * gets the property, saves a respective call
        * @param context   name space of the module to read from
        * @param propertyName property attribute name to read
        * @param type value type to load
        * @return the loaded value
        */
       default <T> T getProperty(String context, String propertyName, Class<T> type) {
            // The provider service is resolved through OSGIHelper on every call, with the
            // listener's class as context. A missing property surfaces as the exception from
            // ensureGet.
            return OSGIHelper.eval(ConfigurationProvider.class, (ConfigurationProvider provider) ->
                provider.ensureGet(context,propertyName,type),getClass()).assertPresent();
       }
    }

}
