package eu.pelsarix.opdm.libraries.toolbox.xml;

import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;
import eu.pelsarix.opdm.libraries.toolbox.file.FileHelper;
import eu.pelsarix.opdm.libraries.toolbox.file.TemporaryFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * The purpose of this class is to provide a common utility for the validation of xml documents
 * against schemas (XSDs).
 */
public class SchemaValidator {

    static {
        // This runs once, when the class is loaded. It changes the default locale for the whole
        // JVM, not only for validation.
        Locale.setDefault(new Locale("eng", "US"));
    }

    private SchemaValidator() {
        throw new AssertionError("Should not be instantiated !!!");
    }

    /**
     * Validates the given xml against the given schema.
     *
     * @param xml          the xml file
     * @param schema       the schema file
     * @param errorHandler receives the error if the validation fails
     * @return <tt>true</tt> if the xml is valid against the schema, <tt>false</tt> in all the other cases
     */
    public static boolean validate(File xml, File schema, Consumer<Exception> errorHandler) {
        // Every exception, including a missing file or a schema that fails to compile, goes to
        // errorHandler, and the method returns false. The schema is compiled again on every call.
        try {
            SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            Schema sc = factory.newSchema(new StreamSource(schema));
            Validator validator = sc.newValidator();
            validator.validate(new StreamSource(xml));
            return true;
        } catch (Exception e) {
            errorHandler.accept(e);
            return false;

        }
    }

    /**
     * Unlike the File overload, failures are thrown to the caller. The schema bytes are read
     * without a system ID, so relative imports or includes inside the schema have no base to
     * resolve against.
     */
    public static void validate(Document xml, byte[] schema) throws SAXException, IOException {
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        Schema sc = factory.newSchema(new StreamSource(new ByteArrayInputStream(schema)));
        Validator validator = sc.newValidator();
        validator.validate(new DOMSource(xml));
    }

    public static void validate(Document xml, Map<String, byte[]> scheme) throws SAXException, IOException {
        // Each schema is written to a file named after its map key, all in one directory. Imports
        // and includes that refer to sibling schemas by file name can then resolve against each
        // other.
        File directory = TemporaryFile.makeNewDirectory("schema-validator");
        try {
            Collection<Source> sources = new ArrayList<>();
            for (Map.Entry<String, byte[]> e : scheme.entrySet()) {
                File f = new File(directory, e.getKey());
                FileHelper.write(e.getValue(), f);
                sources.add(new StreamSource(f));
            }

            SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            Schema sc = factory.newSchema(CollectionHelper.toArray(sources, Source.class));
            Validator validator = sc.newValidator();
            validator.validate(new DOMSource(xml));
        } finally {
            // The temporary directory is deleted whether writing and validation pass or throw.
            FileHelper.delete(directory);
        }
    }
}
