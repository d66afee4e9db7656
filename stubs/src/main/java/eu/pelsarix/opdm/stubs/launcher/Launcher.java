// Stand-in for the platform runtime, which is not part of this code base (see README, "The OSGi components").
package eu.pelsarix.opdm.stubs.launcher;

import java.io.File;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/**
 * Stand-in for the platform's launcher, which is not part of this code base. It embeds an Apache Felix framework,
 * installs and starts the bundles that the build leaves beside it (the shared bundle, the stand-in of the platform
 * runtime and the two components), and hands each file named on its command line to the message router in a Validate
 * message. The bundles' classes are not on the launcher's class path: it reaches them through the shared bundle.
 * <br/>
 * <b>Usage:</b> <code>java -jar target/{name}-launcher.jar [file ...]</code>
 */
public final class Launcher {

    /**
     * Bundle file classifiers, in the order the bundles are started.
     */
    private static final List<String> BUNDLES = Arrays.asList(
            "shared", "platform-runtime-stub", "cgmes-extension", "local-quality-service");
    private static final List<String> COMPONENTS = Arrays.asList("cgmes-extension", "local-quality-service");
    private static final String ROUTER = "eu.pelsarix.opdm.interfaces.messages.router.MessageRouter";
    private static final String CONFIGURATION_PROVIDER = "eu.pelsarix.opdm.interfaces.runtimeapi.configuration.ConfigurationProvider";
    private static final String MESSAGE = "eu.pelsarix.opdm.interfaces.model.service.OPDMMessage";

    private final Framework framework;
    private final Map<String, Bundle> bundles = new LinkedHashMap<>();

    private Launcher(Framework framework) {
        this.framework = framework;
    }

    public static void main(String[] arguments) throws Exception {
        Launcher launcher = start(directory());
        for (String file : arguments) {
            launcher.submit(launcher.message("Validate", launcher.validateOperation(new File(file))));
        }
        for (String component : COMPONENTS) {
            System.out.println(component + " registered " + launcher.registeredServices(component));
        }
        Object provider = launcher.configurationProvider();
        System.out.println("supported-content-types: " + supportedContentTypes(provider));
        launcher.stop();
        System.out.println("supported-content-types after stop: " + supportedContentTypes(provider));
    }

    /**
     * The folder that holds the launcher's code, where the build also puts the bundles.
     */
    public static File directory() throws Exception {
        return new File(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
    }

    /**
     * Starts a framework whose storage lies in the given folder, then installs and starts the bundles found there.
     */
    public static Launcher start(File directory) throws Exception {
        Map<String, String> properties = new HashMap<>();
        properties.put(Constants.FRAMEWORK_STORAGE, new File(directory, "felix-cache").getPath());
        properties.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        properties.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA,
                "com.sun.org.apache.xerces.internal.impl,com.sun.org.apache.xerces.internal.xni.parser");
        Framework framework = new FrameworkFactory().newFramework(properties);
        framework.start();
        Launcher launcher = new Launcher(framework);
        for (String name : BUNDLES) {
            File[] found = directory.listFiles((dir, file) -> file.endsWith("-" + name + ".jar"));
            if (found == null || found.length != 1) {
                throw new IllegalStateException("Expected one *-" + name + ".jar bundle in " + directory);
            }
            launcher.bundles.put(name, framework.getBundleContext().installBundle(found[0].toURI().toString()));
        }
        for (Bundle bundle : launcher.bundles.values()) {
            bundle.start();
        }
        return launcher;
    }

    public void stop() throws Exception {
        framework.stop();
        framework.waitForStop(0);
    }

    /**
     * A class of the shared bundle.
     */
    public Class<?> type(String name) throws ClassNotFoundException {
        return bundles.get("shared").loadClass(name);
    }

    /**
     * A ValidateOperation over the CGMES OPDE file of the given file.
     */
    public Object validateOperation(File file) throws Exception {
        Class<?> entry = type("eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry");
        Object entries = Array.newInstance(entry, 0);
        Object opdeFile = type("eu.pelsarix.opdm.interfaces.model.object.OPDEFile")
                .getMethod("file", File.class, String.class, entries.getClass())
                .invoke(null, file, "CGMES", entries);
        return type("eu.pelsarix.opdm.interfaces.model.service.operations.ValidateOperation")
                .getConstructor(type("eu.pelsarix.opdm.interfaces.model.object.DataSet"))
                .newInstance(opdeFile);
    }

    /**
     * An OPDMMessage of a new conversation from this launcher, carrying the given operation.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object message(String operationType, Object operation) throws Exception {
        Class<?> types = type("eu.pelsarix.opdm.interfaces.model.service.OperationsTypes");
        Object context = type(MESSAGE + "$Context")
                .getConstructor(String.class, types, String.class)
                .newInstance(UUID.randomUUID().toString(), Enum.valueOf((Class) types, operationType), "launcher");
        return type(MESSAGE).getConstructor(type(MESSAGE + "$Context"), Object.class, Object[].class)
                .newInstance(context, operation, new Object[0]);
    }

    /**
     * Hands the message to the registered MessageRouter.
     */
    public void submit(Object message) throws Exception {
        type(ROUTER).getMethod("submitASync", type(MESSAGE)).invoke(service(ROUTER), message);
    }

    public Object configurationProvider() throws Exception {
        return service(CONFIGURATION_PROVIDER);
    }

    /**
     * The "supported-content-types" property of the "system" module, or an empty list when it is absent.
     */
    public static Object supportedContentTypes(Object provider) throws Exception {
        Optional<?> types = (Optional<?>) provider.getClass()
                .getMethod("getProperty", String.class, String.class, Class.class)
                .invoke(provider, "system", "supported-content-types", Collection.class);
        return types.isPresent() ? types.get() : List.of();
    }

    /**
     * The interfaces of each service that the bundle of the given classifier registered.
     */
    public List<List<String>> registeredServices(String name) {
        ServiceReference<?>[] references = bundles.get(name).getRegisteredServices();
        return references == null ? List.of() : Arrays.stream(references)
                .map(reference -> Arrays.asList((String[]) reference.getProperty(Constants.OBJECTCLASS)))
                .toList();
    }

    /**
     * All references, whatever class the launcher's own class path may hold under the same name.
     */
    private Object service(String type) throws Exception {
        ServiceReference<?>[] references = framework.getBundleContext().getAllServiceReferences(type, null);
        if (references == null) {
            throw new IllegalStateException("No " + type + " service is registered");
        }
        return framework.getBundleContext().getService(references[0]);
    }
}
