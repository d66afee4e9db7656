/*
 * Base class for a bundle activator that registers the service implementations declared in its
 * @ComponentDefinition. The constructor reads the annotation from the concrete subclass and fails
 * fast if it is absent or declares no services. start instantiates each declared implementation by
 * reflection, registers it with the bundle context and calls the onStart hook, either at once or
 * after a ConfigurationProvider is tracked. stop only calls onStop, and reset does nothing unless
 * a subclass overrides it.
 */
package eu.pelsarix.opdm.interfaces.runtimeapi;

import eu.pelsarix.opdm.interfaces.runtimeapi.configuration.ConfigurationProvider;
import eu.pelsarix.opdm.interfaces.runtimeapi.osgi.OSGIHelper;
import eu.pelsarix.opdm.libraries.toolbox.reflection.ReflectionHelper;

import java.util.Arrays;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * A Component of the OPDM Platform.
 */
public abstract class Component implements BundleActivator,Resettable {
    private final boolean needsConfiguration;

    private final ComponentDefinition.ServiceDefinition[] services;

    protected Component() {
        // getClass() is the concrete subclass, so the annotation must sit on that class. An
        // annotation on a superclass is found only if it is @Inherited, which ComponentDefinition
        // is not.
        final ComponentDefinition def = getClass().getAnnotation(ComponentDefinition.class);
        if (def == null) {
            throw new IllegalArgumentException("Component class "+getClass() +" must be annotated with a @ComponentDefinition.");
        }
        final ComponentDefinition.ServiceDefinition[] reg = def.services();
        if(reg.length == 0){
            throw new IllegalArgumentException("Component "+ def.name()+" must register at least one Service." +
                    "Please declare a registered service in the @ComponentDefinition annotation.");
        }
        services = def.services();
        needsConfiguration = def.needsConfiguration();
    }

    //region BundleActivator

    @Override
    public void start(BundleContext context) throws Exception {
        // needsConfiguration defaults to true. When it is set, registration and onStart run inside
        // the tracking callback, so nothing is registered before a ConfigurationProvider reaches
        // that callback.
        if (needsConfiguration) {
            OSGIHelper.track(ConfigurationProvider.class, context, (provider) -> {
                Arrays.stream(services).forEach(service ->
                        OSGIHelper.register(context, ReflectionHelper.instantiate(service.implementation()), null));
                onStart(context);
            });
        } else {
            Arrays.stream(services).forEach(service ->
                    OSGIHelper.register(context, ReflectionHelper.instantiate(service.implementation()), null));
            onStart(context);
        }
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        onStop(context);
    }

    //endregion

    /**
     * Lifecycle operation called when the component containing bundle starts
     *
     * @param context the bundle context
     */
    protected void onStart(BundleContext context)  {}

    /**
     * Lifecycle operation called when the component containing bundle stops
     *
     * @param context the bundle context
     */
    protected void onStop(BundleContext context) {}

    @Override
    public void reset() { }
}
