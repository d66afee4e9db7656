/*
 * Resolves an XML element into an object of a requested type by handing it to one of the
 * ObjectXMLReader implementations that ServiceLoader finds with this class's class loader. The
 * reader list is filled once, when the class initializes. read then picks a reader whose recognize
 * accepts the type and casts that reader's result to the type.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ServiceLoader;

import org.w3c.dom.Element;

public class ObjectXMLReaderService {

    private static final Collection<ObjectXMLReader> READERS = new ArrayList<>();
    private static final ServiceLoader<ObjectXMLReader> LOADER = ServiceLoader.load(ObjectXMLReader.class, ObjectXMLReaderService.class.getClassLoader());
    private static final ObjectXMLReaderService INSTANCE = new ObjectXMLReaderService();

    static {
        LOADER.forEach(READERS::add);
    }

    private ObjectXMLReaderService() {
    }

    public static ObjectXMLReaderService getInstance() {
        return INSTANCE;
    }

    public <T> T read(Element anchor, Class<T> type) {
        // If several readers recognize the same type, findAny may return any one of them. If none
        // does, the IllegalArgumentException message names the type.
        ObjectXMLReader r = READERS.stream().filter(reader -> reader.recognize(type)).findAny().orElseThrow(
                () -> new IllegalArgumentException("Unable to create metadata from XML. Unsupported metadata type:" + type));
        return type.cast(r.read(anchor));
    }
}
