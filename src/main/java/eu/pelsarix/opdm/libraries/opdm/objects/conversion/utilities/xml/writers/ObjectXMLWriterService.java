/*
 * Singleton that picks a writer found by ServiceLoader whose canWrite accepts the object, then
 * lets that writer write under the anchor.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ServiceLoader;

import org.w3c.dom.Node;

public class ObjectXMLWriterService {
    private static final ServiceLoader<ObjectXMLWriter> LOADER = ServiceLoader.load(ObjectXMLWriter.class, ObjectXMLWriterService.class.getClassLoader());
    private static final ObjectXMLWriterService INSTANCE = new ObjectXMLWriterService();
    private static final Collection<ObjectXMLWriter> WRITERS = new ArrayList<>();

    static {
        // Providers are loaded once, when the class initializes, so writers registered later are
        // not seen.
        LOADER.forEach(WRITERS::add);
    }

    private ObjectXMLWriterService() {
    }

    public static ObjectXMLWriterService getInstance() {
        return INSTANCE;
    }

    public void write(Object object, Node anchor) {
        // findAny gives no guarantee which writer is chosen when several accept the object. When
        // none does, an IllegalArgumentException names the object's class.
        final ObjectXMLWriter objectWriter = WRITERS.stream()
                .filter(writer -> writer.canWrite(object))
                .findAny()
                .orElseThrow(() -> new IllegalArgumentException("Unable to convert metadata to XML format. Unsupported metadata type:" + object.getClass()));
        objectWriter.write(object, anchor);
    }
}
