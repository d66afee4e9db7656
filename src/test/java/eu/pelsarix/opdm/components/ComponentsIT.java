/*
 * Integration tests that start the framework through Launcher before each test and stop it
 * afterwards. They reach component classes by name through launcher.type and call them by
 * reflection. The router's output is captured by swapping System.out inside submit, and the
 * runtime API's logging by swapping System.err, so the assertions work on printed text.
 */
package eu.pelsarix.opdm.components;

import eu.pelsarix.opdm.CgmesFiles;
import eu.pelsarix.opdm.stubs.launcher.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Both components, from the bundles that the build made, in a Felix framework beside the stand-in of the platform
 * runtime.
 */
class ComponentsIT {

    private static final String EQ = "20160120T0030Z_YR_TTN_EQ_001";

    @TempDir
    File dir;

    private Launcher launcher;
    /**
     * Guards stop(): a test that has already stopped the launcher clears this flag so the
     * after-each hook does not stop it a second time.
     */
    private boolean running;

    @BeforeEach
    void start() throws Exception {
        launcher = Launcher.start(Launcher.directory());
        running = true;
    }

    @AfterEach
    void stop() throws Exception {
        if (running) {
            launcher.stop();
        }
    }

    /** What the router writes out while the message is handled. */
    private String submit(Object message) throws Exception {
        // System.out is shared by the whole JVM, so the original is kept and restored in the
        // finally block even when submit throws.
        PrintStream out = System.out;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Autoflush makes every printed line reach the buffer before toString reads it.
        System.setOut(new PrintStream(written, true));
        try {
            launcher.submit(message);
        } finally {
            System.setOut(out);
        }
        return written.toString();
    }

    @Test
    void theQualityServiceAnswersAValidateMessageWithItsReport() throws Exception {
        // The zip and its entry share the base name of the naming scheme, so the report is
        // processable, and the TSO field comes from the TTN part of the name.
        File zip = CgmesFiles.zip(dir, EQ + ".zip", EQ + ".xml", CgmesFiles.eq(CgmesFiles.SUBSTATION));

        String response = submit(launcher.message("Validate", launcher.validateOperation(zip)));

        assertTrue(response.contains("<sm:ValidateResult"), response);
        assertTrue(response.contains("<opde:Id>" + EQ + ".zip</opde:Id>"), response);
        assertTrue(response.contains("<processible>true</processible>"), response);
        assertTrue(response.contains("tso=\"TTN\""), response);
    }

    @Test
    void theQualityServiceDeclinesOtherOperations() throws Exception {
        // The Echo operation is built through its no-argument constructor. The router still prints
        // the message, but no ValidateResult may follow it.
        Object echo = launcher.type("eu.pelsarix.opdm.interfaces.model.service.operations.EchoOperation")
                .getConstructor().newInstance();

        String written = submit(launcher.message("Echo", echo));

        assertTrue(written.contains("Echo"), written);
        assertFalse(written.contains("ValidateResult"), written);
    }

    @Test
    void theRuntimeApiStopsStartsAndUninstallsABundleAndLogsIt() throws Exception {
        Class<?> helper = launcher.type("eu.pelsarix.opdm.interfaces.runtimeapi.osgi.OSGIHelper");
        Class<?> caller = launcher.type("eu.pelsarix.opdm.interfaces.content.type.ContentTypeRegistry");
        // Looks up the extension bundle by the name cgmes-extension. Every helper call here passes
        // the same caller class.
        Bundle extension = (Bundle) helper.getMethod("findBundleBy", String.class, Class.class).invoke(null, "cgmes-extension", caller);
        Object provider = launcher.configurationProvider();

        PrintStream err = System.err;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        // The stop message goes to System.err, which is swapped and then restored exactly as in
        // submit.
        System.setErr(new PrintStream(logged, true));
        try {
            helper.getMethod("stop", long.class, Class.class).invoke(null, extension.getBundleId(), caller);
        } finally {
            System.setErr(err);
        }
        assertTrue(logged.toString().contains("The bundle is stopped."), logged.toString());
        // Once the extension has stopped, the provider lists no content type; starting it again
        // brings CGMES back.
        assertEquals("[]", Launcher.supportedContentTypes(provider).toString());

        helper.getMethod("start", long.class, Class.class).invoke(null, extension.getBundleId(), caller);
        assertEquals("[CGMES]", Launcher.supportedContentTypes(provider).toString());

        // After uninstall the Bundle object is still usable for reading its state.
        helper.getMethod("uninstall", long.class, Class.class).invoke(null, extension.getBundleId(), caller);
        assertEquals(Bundle.UNINSTALLED, extension.getState());
    }

    @Test
    void theCgmesExtensionSupportsCgmesWhileItRuns() throws Exception {
        // The extension registers exactly two services, an extractor and a validator, each under
        // one interface name and in this order.
        assertEquals(List.of(
                        List.of("eu.pelsarix.opdm.interfaces.content.type.extractors.MetaDataExtractor"),
                        List.of("eu.pelsarix.opdm.interfaces.content.type.validators.ContentTypeValidator")),
                launcher.registeredServices("cgmes-extension"));
        Object provider = launcher.configurationProvider();
        assertEquals("[CGMES]", Launcher.supportedContentTypes(provider).toString());

        // Stopping the whole framework must also empty the list of a provider obtained before the
        // stop.
        launcher.stop();
        running = false;

        assertEquals("[]", Launcher.supportedContentTypes(provider).toString());
    }
}
