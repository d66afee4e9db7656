package eu.pelsarix.opdm.libraries.toolbox.xml;

import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * JAXB helpers that report failures through MayBe.
 */
public class JaxbUtils {

    private JaxbUtils() {
        throw new AssertionError("Should not be instantiated");
    }

    /**
     * Converts the given object to a xml document.
     *
     * @param target the object to convert, the type must implement annotations from the Jaxb library
     * @return the xml object
     */
    public static MayBe<Document> marshall(Object target) {
        // The target document is created first and then filled by the marshaller. A new
        // JAXBContext is built from the runtime class of target on every call.
        return XmlHelper.newDocument().map(anchor -> {
            JAXBContext jaxbContext = JAXBContext.newInstance(target.getClass());
            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(target, anchor);
            return anchor;
        });
    }

    /**
     * Parse an xml node into an object.
     *
     * @param type the object type
     * @param xml  the xml node
     * @param <T>  the object type
     * @return the created object, an error if the node cannot be parsed
     */
    public static <T> MayBe<T> unMarshall(Class<T> type, Node xml) {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(type);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            // A JAXBException becomes an error result, but a ClassCastException from this cast is
            // not caught and reaches the caller.
            T obj = type.cast(unmarshaller.unmarshal(xml));
            return MayBe.of(obj);
        } catch (JAXBException e) {
            return MayBe.error(e);
        }
    }
}
