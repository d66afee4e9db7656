/*
 * Static helpers that find the OSGi bundle context of a class loaded by a bundle. Through that
 * context they look up, call, track and register services, and install, start, stop, uninstall and
 * find bundles. Most public methods resolve the bundle through getBundle or getBundleContext,
 * which throw AssertionError when the class has no bundle. Service lookups on a null context yield
 * nothing instead. Fallible calls return MayBe values, and bundle lifecycle calls log through
 * Logger with the bundle id attached under BUNDLE_ID.
 */
package eu.pelsarix.opdm.interfaces.runtimeapi.osgi;

import eu.pelsarix.opdm.interfaces.runtimeapi.logging.Logger;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;
import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;
import eu.pelsarix.opdm.libraries.toolbox.optional.PartialFunction;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.BundleReference;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

import static eu.pelsarix.opdm.interfaces.runtimeapi.logging.Logger.error;
import static eu.pelsarix.opdm.interfaces.runtimeapi.logging.Logger.info;
import static eu.pelsarix.opdm.interfaces.runtimeapi.logging.Logger.log;
import static java.util.Objects.requireNonNull;

public final class OSGIHelper {
	/**
	 * Key under which bundle ids are attached to log entries.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	private static final String BUNDLE_ID = "bundle-id";

	/**
	 * Key for the message code detail, set on the install-from-file and uninstall-by-id log
	 * entries.
	 */
	static final String CODE = "code";

	private OSGIHelper() {
		//Prevent from external instantiation.
	}

	/**
	 * Invoke target service by passing required arguments to it.
	 */
	public static <R, T> MayBe<R> eval(Class<T> serviceType,
									   PartialFunction<T, R, Exception> invocation,
									   Class<?> classFromBundle) {
		// The context is resolved outside the try in the overload below, so an AssertionError for
		// a class without a bundle propagates instead of becoming an error value.
		var context = getBundleContext(classFromBundle);
		return eval(serviceType, invocation, context);
	}

	/**
	 * Invoke a method on a service by providing a bundle-context.
	 */
	public static <R, T> MayBe<R> eval(Class<T> serviceType,
									   PartialFunction<T, R, Exception> invocation,
									   BundleContext context) {
		// Every failure here becomes MayBe.error: a null context or missing reference gives an
		// empty Optional and so a NoSuchElementException, and any exception thrown by the
		// invocation is caught the same way.
		try {
			//de-reference an OSGI-service.
			var service = getService(serviceType, context)
					.orElseThrow(() -> new NoSuchElementException("Service " + serviceType + " not found !!!"));
			return MayBe.of(invocation.apply(service));
		} catch (Exception e) {
			return MayBe.error(e);
		}
	}

	/**
	 * Operation which is invoked for a service instance
	 */
	public static <T> void invoke(Class<T> serviceType, Consumer<T> invocation, Class<?> classFromBundle) {
		// Unlike eval, a missing service is not reported; the consumer is simply not called.
		var service = getService(serviceType, getBundleContext(classFromBundle));
		service.ifPresent(invocation);
	}

	/**
	 * Operation which is invoked for a service instance  and by passing a bundle-context
	 */
	public static <T> void invoke(Class<T> serviceType, Consumer<T> invocation, BundleContext context) {
		var service = getService(serviceType, context);
		service.ifPresent(invocation);
	}

	/**
	 * getServiceReference(Class) picks one reference by the framework's ranking rules. If
	 * getService then returns null, Optional.of throws NullPointerException, which eval turns into
	 * an error value but invoke lets propagate.
	 */
	private static <T> Optional<T> getService(Class<T> serviceType, BundleContext context) {
		if (!Objects.isNull(context)) {
			var ref = context.getServiceReference(serviceType);
			if (ref != null) {
				return Optional.of(context.getService(ref));
			}
		}
		return Optional.empty();
	}

	/**
	 * This method returns a stream of multiple OSGI services.
	 */
	public static <T> Stream<T> getServices(Class<T> serviceType, Class<?> classFromBundle) {
		var context = getBundleContext(classFromBundle);
		return getServices(serviceType, context);
	}

	private static <T> Stream<T> getServices(Class<T> serviceType, BundleContext context) {
		try {
			// A null context throws NullPointerException here, which the catch below does not
			// handle.
			var ctx = requireNonNull(context);
			// A null filter matches every registration of the type. Each reference is dereferenced
			// only as the returned stream is consumed, and no registrations yields an empty
			// stream.
			return ctx.getServiceReferences(serviceType, null).stream().map(ctx::getService);
		} catch (InvalidSyntaxException e) {
			Logger.log(Logger.error("An Invalid Syntax Exception " + e));
			return Stream.empty();
		}
	}

	/**
	 * The tracker is opened before it is returned, so customizer callbacks may already run for
	 * services registered at that moment; it stays open until the caller closes it.
	 */
	public static <T> ServiceTracker<T, T> track(Class<T> service,
												 BundleContext context,
												 ServiceTrackerCustomizer<T, T> customizer) {
		requireNonNull(context);
		var t = new ServiceTracker<T, T>(context, service, customizer);
		t.open();
		return t;
	}

	/**
	 * This method is used for a simple implementation of an osgi-service-track. It invokes the given consumer when a service is added.
	 */
	public static <T> ServiceTracker<T, T> track(Class<T> service, BundleContext context, Consumer<T> invocation) {
		requireNonNull(context);
		//Dereference after service has been added.
		var t = new ServiceTracker<>(context, service, new ServiceTrackerCustomizer<T, T>() {
			@Override
			public T addingService(ServiceReference<T> reference) {
				var s = context.getService(reference);
				invocation.accept(s);
				return s;
			}

			@Override
			public void modifiedService(ServiceReference<T> reference, T service) {
				//Do Nothing.
			}

			@Override
			public void removedService(ServiceReference<T> reference, T service) {
				//Do Nothing.
			}
		});
		t.open();
		return t;
	}

	@SuppressWarnings("WeakerAccess")
	public static void register(BundleContext context, Object service, Map<String, Object> dictionary) {
		register(service, context, dictionary);
	}

	@SuppressWarnings("WeakerAccess")
	public static void register(BundleContext context, Object service) {
		register(service, context, null);
	}

	private static void register(Object service, BundleContext context, Map<String, Object> dictionary) {
		// The assert is checked only with assertions enabled; otherwise a null service fails at
		// getClass below.
		assert service != null && context != null;
		//Collect the names of all interfaces implemented by the service.
		Collection<String> basket = new HashSet<>();
		// Example: Impl implements A, where A extends B, and Impl's superclass Base implements C;
		// the service is registered under the names of A, B and C.
		interfaces(service.getClass()).forEach(i -> basket.add(i.getName()));
		var services = CollectionHelper.toArray(basket, String.class);
		@SuppressWarnings("SpellCheckingInspection")
		var dc = dictionary != null ? new Hashtable<>(dictionary) : new Hashtable<String, Object>();
		context.registerService(services, service, dc);
	}

	@SuppressWarnings("rawtypes")
	private static Collection<Class> interfaces(Class cls) {
		Collection<Class> basket = new HashSet<>();
		for (var i : cls.getInterfaces()) {
			basket.add(i);
			basket.addAll(interfaces(i));
		}
		var superclass = cls.getSuperclass();
		if (superclass != null && !superclass.equals(Object.class)) {
			basket.addAll(interfaces(superclass));
		}
		return basket;
	}

	/**
	 * This method is used to get bundle-context of OSGI bundle.
	 */
	public static BundleContext getBundleContext(Class<?> classFromBundle) {
		// getBundleContext on the bundle can return null when the bundle is not starting, active
		// or stopping, and callers receive that null.
		return getBundle(classFromBundle).orElseThrow(() -> new AssertionError("Should be running inside OSGI container")).getBundleContext();
	}

	private static Optional<Bundle> getBundle(Class<?> classFromBundle) {
		var bundle = FrameworkUtil.getBundle(classFromBundle);
		if (!Objects.isNull(bundle)) {
			return Optional.of(bundle);
		}
		return Optional.empty();
	}

	/**
	 * Get bundle-header from a bundle.
	 */
	public static String getBundleHeader(String headerName, Class<?> classFromBundle) {
		requireNonNull(headerName);
		// Returns null when the bundle manifest lacks the header.
		return getBundle(classFromBundle).orElseThrow(() -> new AssertionError("Should be running inside OSGI container")).getHeaders().get(headerName);
	}

	/**
	 * Get the name of the bundle
	 */
	public static String bundleName(Class<?> classFromBundle) {
		var bundle = getBundle(classFromBundle);
		// Falls back to the literal "Bundle" when the class was not loaded by a bundle.
		return bundle.map(Bundle::getSymbolicName).orElse("Bundle");
	}

	/**
	 * Find a bundle by its symbolic name
	 */
	@SuppressWarnings("SameParameterValue")
	public static Bundle findBundleBy(String symbolicName, Class<?> classFromBundle) {
		var context = getBundleContext(classFromBundle);
		// The search scans every installed bundle; if several share the symbolic name, the first
		// in getBundles order is returned.
		Optional<Bundle> bundle = Arrays.stream(context.getBundles())
				.filter(b -> Objects.equals(b.getSymbolicName(), symbolicName)).findFirst();
		return bundle.orElseThrow(() -> new NoSuchElementException("No bundle found having the specified symbolic name:'" + symbolicName + "'"));
	}

	public static boolean isRunningInsideOSGIContainer(Class<?> classFromBundle) {
		if (Objects.isNull(classFromBundle)) {
			return false;
		}
		var loader = classFromBundle.getClassLoader();
		//Use a bundle-context to ensure that osgi-framework will be running
		return loader instanceof BundleReference && !Objects.isNull(getBundleContext(classFromBundle));
	}

	/**
	 * Install a bundle
	 */
	public static MayBe<Bundle> install(String identifier, byte[] payload, boolean start, Class<?> classFromBundle) {
		try {
			//Install the bundle under identifier name.
			var bundle = FrameworkUtil.getBundle(classFromBundle);
			var installed = bundle.getBundleContext().installBundle(identifier, new ByteArrayInputStream(payload));
			log(info("The bundle is installed.").runtimeCategory().detail(BUNDLE_ID, installed.getBundleId()));
			if (start) {
				// The start result's onException is given a message and an action that uninstalls
				// the bundle just installed. The method still returns MayBe.of(installed) whatever
				// the start outcome was.
				start(installed).onException("A problem occurred when starting bundle:" + installed.getSymbolicName(), () -> uninstall(installed));
			}
			return MayBe.of(installed);
		} catch (BundleException e) {
			log(error("A problem has occurred when installing the bundle : " + e).runtimeCategory().cause(e));
			return MayBe.error(e);
		}
	}

	/**
	 * Installs a bundle from an artifact file.
	 */
	public static MayBe<Bundle> install(String identifier, File artifact, boolean start, Class<?> classFromBundle) {
		try {
			//Install bundle from specified artifact.
			var bundle = FrameworkUtil.getBundle(classFromBundle);
			// A missing artifact raises FileNotFoundException, which the broad catch below turns
			// into an error value, as it does for a class outside a bundle. The framework closes
			// the input stream when installBundle completes.
			var installed = bundle.getBundleContext().installBundle(identifier, new FileInputStream(artifact));
			log(info("The bundle '" + installed.getSymbolicName() + "' was installed.")
					.runtimeCategory().detail(BUNDLE_ID, installed.getBundleId())
					.detail(CODE, "ADM-CTM.006"));
			if (start) {
				start(installed).onException("A problem occurred when starting bundle:" + installed.getSymbolicName(),
						() -> uninstall(installed));
			}
			return MayBe.of(installed);
		} catch (Exception e) {
			log(error("A problem has occurred when installing the bundle : " + e).runtimeCategory().cause(e));
			return MayBe.error(e);
		}
	}

	/**
	 * Start a bundle
	 */
	public static MayBe<Bundle> start(Bundle bundle) {
		try {
			// The null check sits inside the try, so a null bundle yields MayBe.error instead of a
			// thrown exception; stop and uninstall below do the same.
			requireNonNull(bundle);
			bundle.start();
			return MayBe.of(bundle);
		} catch (Exception e) {
			return MayBe.error(e);
		}
	}

	/**
	 * Stop a bundle
	 */
	public static MayBe<Bundle> stop(Bundle bundle) {
		try {
			requireNonNull(bundle);
			bundle.stop();
			return MayBe.of(bundle);
		} catch (Exception e) {
			return MayBe.error(e);
		}
	}

	/**
	 * Uninstall a bundle
	 */
	public static MayBe uninstall(Bundle bundle) {
		try {
			requireNonNull(bundle);
			bundle.uninstall();
			// Success yields an empty MayBe, not the bundle, since an uninstalled bundle is no
			// longer usable.
			return MayBe.empty();
		} catch (Exception e) {
			return MayBe.error(e);
		}
	}

	/**
	 * Find bundle by using required identifier
	 */
	public static Optional<Bundle> findBundleById(long bundleId, Class<?> classFromBundle) {
		var context = getBundleContext(classFromBundle);
		// getBundle(long) returns null for an id with no installed bundle, which becomes an empty
		// Optional.
		var b = context.getBundle(bundleId);
		if (!Objects.isNull(b)) {
			return Optional.of(b);
		}
		return Optional.empty();
	}

	/**
	 * Start a bundle
	 */
	@SuppressWarnings("unused")
	public static MayBe<Boolean> start(long bundleId, Class<?> classFromBundle) {
		// An unknown id throws NoSuchElementException, which is not a BundleException, so it
		// escapes the method instead of becoming an error value; stop and uninstall by id behave
		// the same.
		try {
			//Here start the bundle having the supplied identifier id.
			var bundle = findBundleById(bundleId, classFromBundle)
					.orElseThrow(() -> new NoSuchElementException("No such bundle id expected."));
			bundle.start();
			log(info("The bundle is started.").runtimeCategory().detail(BUNDLE_ID, bundleId));
			return MayBe.of(true);
		} catch (BundleException e) {
			log(error("A problem has occurred when starting the bundle : " + e).runtimeCategory()
					.detail(BUNDLE_ID, bundleId).cause(e));
			return MayBe.error(e);
		}
	}

	/**
	 * Stop the bundle
	 */
	public static MayBe<Boolean> stop(long bundleId, Class<?> classFromBundle) {
		try {
			//Here stop the bundle having the supplied identifier id.
			var bundle = findBundleById(bundleId, classFromBundle)
					.orElseThrow(() -> new NoSuchElementException("No such bundle identifier expected."));
			// Success returns MayBe.of(true); a BundleException from stop is logged with the
			// bundle id and returned as an error.
			bundle.stop();
			log(info("The bundle is stopped.").runtimeCategory().detail(BUNDLE_ID, bundleId));
			return MayBe.of(true);
		} catch (BundleException e) {
			log(error("A problem has occurred when stopping the bundle : " + e).cause(e).runtimeCategory().detail(BUNDLE_ID, bundleId));
			return MayBe.error(e);
		}
	}

	/**
	 * Uninstall a bundle
	 */
	public static MayBe<Boolean> uninstall(long bundleId, Class<?> classFromBundle) {
		try {
			//Here uninstall the bundle having the supplied identifier id.
			var bundle = findBundleById(bundleId, classFromBundle)
					.orElseThrow(() -> new NoSuchElementException("No such bundle identifier expected"));
			bundle.uninstall();
			// The symbolic name is read after uninstall, when the bundle object still reports it.
			log(info("The bundle '" + bundle.getSymbolicName() + "' was uninstalled.").runtimeCategory()
					.detail(BUNDLE_ID, bundleId).detail(CODE, "ADM-CTM.008"));
			return MayBe.of(true);
		} catch (BundleException e) {
			log(error("A problem has occurred when uninstalling the bundle : " + e).runtimeCategory()
					.detail(BUNDLE_ID, bundleId).cause(e));
			return MayBe.error(e);
		}
	}
}
