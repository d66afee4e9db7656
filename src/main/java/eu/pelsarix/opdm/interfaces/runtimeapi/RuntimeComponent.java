/*
 * Lets an implementing class start or stop its own bundle. Each default method reads
 * @RuntimeComponentDefinition from the runtime class and throws IllegalArgumentException when it
 * is missing. It then looks the bundle up through OSGIHelper by the annotation's name and the
 * class, and starts or stops that bundle.
 */
package eu.pelsarix.opdm.interfaces.runtimeapi;

import eu.pelsarix.opdm.interfaces.runtimeapi.osgi.OSGIHelper;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

public interface RuntimeComponent {

    default void start() throws BundleException {
        RuntimeComponentDefinition def = getClass().getAnnotation(RuntimeComponentDefinition.class);
        if (def == null) {
            throw new IllegalArgumentException("Component class " + getClass() + " must be annotated with a @RuntimeComponentDefinition.");
        }

        Bundle bundle = OSGIHelper.findBundleBy(def.name(), this.getClass());
        bundle.start();
    }

    default void stop() throws BundleException {
        RuntimeComponentDefinition def = getClass().getAnnotation(RuntimeComponentDefinition.class);
        if (def == null) {
            throw new IllegalArgumentException("Component class " + getClass() + " must be annotated with a @RuntimeComponentDefinition.");
        }

        // Same lookup as in start, repeated on every call rather than cached.
        Bundle bundle = OSGIHelper.findBundleBy(def.name(), this.getClass());
        bundle.stop();
    }

}
