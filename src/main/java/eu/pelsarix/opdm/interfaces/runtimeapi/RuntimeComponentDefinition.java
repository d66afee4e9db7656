package eu.pelsarix.opdm.interfaces.runtimeapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * OSGI related definitions for a component implemented by {@link RuntimeComponent}.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeComponentDefinition {
    /**
     * Human readable commonname of this service (ie CGMES To Adapter)
     *
     * @return the name of this Component
     */
    String name();
}
