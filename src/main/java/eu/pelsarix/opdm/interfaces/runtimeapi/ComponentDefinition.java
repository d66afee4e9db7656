package eu.pelsarix.opdm.interfaces.runtimeapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * OSGI related definitions for a component implemented by {@link Component}.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentDefinition {
    /**
     * Human readable commonname of this service (ie CGMES To Adapter)
     *
     * @return the name of this Component
     */
    String name();

    /**
     * the registered services of this component. Implementing not less than one single service
     * is mandatory.
     *
     * @return definition of all registered services
     */
    ServiceDefinition[] services();


    /**
     * flag for componets if a configuration is needed, expressed in
     * the provisioning of the necessary properties each component.
     * this configuration is optional, but with ervery provisioning the new component
     * needs either a simple {@link eu.pelsarix.opdm.interfaces.runtimeapi.osgi.PropertiesRepository}
     * or a provided completely configuration store through the {@link eu.pelsarix.opdm.interfaces.runtimeapi.configuration.ConfigurationProvider}
     *
     * @return state about demanding for configuration properties
     */
    boolean needsConfiguration() default true;

    /**
     * Services of the this Component "meta" Annotation defining required properties for each component.
     */
    @interface ServiceDefinition {

        /**
         * Implemention of the service.
         * @return the class of the implementation
         */
        Class implementation();

        /**
         * Any filters applied to the service.
         * @return the filters
         */
        Filter[] filters() default {};
    }

    /**
     * Meta Annotation holding infos about the metatag requests of the properties of a service.
     */
    @interface Filter {

        /**
         * key of the metatag property
         * @return the property key
         */
        String property();

        /**
         * expected value of the metatag property
         * @return the expected value
         */
        String value();
    }
}
