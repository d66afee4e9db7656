package eu.pelsarix.opdm.libraries.toolbox.xml;

import eu.pelsarix.opdm.libraries.toolbox.file.FileHelper;
import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;

/**
 * This class contains a set of utilities around the xml management.
 * <p>
 * It provides:
 * <ul>
 * <li>Creation & serialization of xml documents </li>
 * <li>Selection of xml elements based on xpath expressions</li>
 * <li>Node/Element manipulation: create node, set node value</li>
 * <li>Search nodes based on their names</li>
 * <li>Search the first child of the given node</li>
 * </ul>
 *
 */
public final class XmlHelper {

    /**
     * The JDK-internal transformer implementation is named explicitly, so write uses it regardless
     * of the configured TransformerFactory. The class must be loadable through XmlHelper's class
     * loader.
     */
    private static final String FACTORY = "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl";


    private XmlHelper() {

    }

    /**
     * Converts the content of the given input stream into Xml document.
     *
     * @param stream the stream
     * @return the xml document
     * @throws IllegalArgumentException if the stream cannot be parsed
     */
    public static Document parse(InputStream stream) {
        try {
            DocumentBuilder db = newDocumentBuilder();
            InputSource is = new InputSource(stream);
            // The declared encoding overrides both the prolog and byte-order detection, so every
            // stream is decoded as UTF-8. The String and byte[] overloads depend on this.
            is.setEncoding("UTF8");
            return db.parse(is);
        } catch (Exception e) {
            throw new IllegalArgumentException("Problem occurred while converting input stream to xml,Unable to parse stream", e);
        }
    }

    /**
     * Unlike parse(InputStream), no encoding is forced, so the parser detects it from the bytes
     * and the prolog. Any failure is logged at WARNING and yields an empty Optional.
     */
    private static Optional<Document> parseSafely(InputStream stream) {
        try {
            DocumentBuilder db = newDocumentBuilder();
            return Optional.of(db.parse(stream));
        } catch (Exception e) {
            Logger.getAnonymousLogger().log(Level.WARNING, e.getMessage(), e);
            return Optional.empty();
        }
    }

    /**
     * A null file becomes an error result through the catch instead of being thrown.
     */
    public static MayBe<Document> parseSafely(File file) {
        try {
            Objects.requireNonNull(file);
            DocumentBuilder db = newDocumentBuilder();
            return MayBe.of(db.parse(file));
        } catch (Exception e) {
            return MayBe.error(e);
        }
    }

    /**
     * Gets the xml document from the given byte array.
     *
     * @param payload the byte array containing an xml document
     * @return the xml document
     * @throws NullPointerException     if the method argument is null
     * @throws IllegalArgumentException if the given payload is not a valid xml
     */
    public static Document parse(byte[] payload) {
        Objects.requireNonNull(payload);
        return parse(new ByteArrayInputStream(payload));
    }

    public static Optional<Document> parseSafely(byte[] payload) {
        Objects.requireNonNull(payload);
        return parseSafely(new ByteArrayInputStream(payload));
    }

    /**
     * Creates a new xml document using the given string.
     *
     * @param xml the xml content
     * @return the xml document
     * @throws NullPointerException     if the given string is null
     * @throws IllegalArgumentException if the given xml is not parsable
     */
    public static Document parse(String xml) {
        Objects.requireNonNull(xml);
        // Encoded as UTF-8 to match the forced UTF-8 decoding in parse(InputStream).
        return parse(xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Gets the xml document from the given file.
     *
     * @param file the file
     * @return the xml document
     * @throws IllegalArgumentException if the file is null or its content is not a valid xml
     */
    public static Document parse(File file) {
        try {
            Objects.requireNonNull(file);
            // The whole file is read into memory before parsing. Any failure, including a null
            // file, becomes an IllegalArgumentException.
            byte[] bytes = FileHelper.toBytes(file);
            return parse(bytes);
        } catch (Exception e) {
            throw new IllegalArgumentException("Problem occurred while converting the file content to xml ", e);
        }
    }

    /**
     * Creates a new xml document.
     *
     * @return the document
     */
    public static MayBe<Document> newDocument() {
        try {
            DocumentBuilder db = newDocumentBuilder();
            return MayBe.of(db.newDocument());
        } catch (Exception ex) {
            return MayBe.error(ex);
        }
    }

    public static MayBe<Document> newDocument(String root) {
        // The root element is created without a namespace, so its getLocalName() is null.
        return XmlHelper.newDocument().map(d -> {
            d.appendChild(d.createElement(root));
            return d;
        });
    }

    /**
     * Transform a DOM Node into a byte array.
     *
     * @param node the dom node to serialize into a byte array
     * @return the byte array representation
     * @throws IllegalArgumentException if the given node is null or cannot be converted into bytes
     */
    public static byte[] toBytes(Node node) {
        try {
            Objects.requireNonNull(node);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // write(node, writer) flushes and closes the writer, so the byte array is complete
            // when toByteArray is called.
            OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF8");
            write(node, writer);
            return stream.toByteArray();
        } catch (Exception e) {
            throw new IllegalArgumentException("Unable to convert XML Node into bytes.", e);
        }
    }

    /**
     * Writes the given node into the given string.
     *
     * @param node the dom node
     * @return the xml representation encoded if UTF8
     * @throws IllegalArgumentException if the given node is null or cannot be converted into a String
     */
    public static String writeToString(Node node) {
        try {
            Objects.requireNonNull(node);
            StringWriter w = new StringWriter();
            write(node, w);
            return w.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException("Unable to convert xml to a string ", e);
        }
    }

    /**
     * Writes the given xml node into a file.
     *
     * @param node        the xml document
     * @param destination the destination file
     * @throws IllegalArgumentException if the file cannot be saved
     */
    public static void writeXMLToFile(Node node, File destination) {
        try {
            FileHelper.createFile(destination);
            try (Writer w = new OutputStreamWriter(new FileOutputStream(destination), StandardCharsets.UTF_8)) {
                write(node, w);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unable to save xml file ", e);
        }
    }

    /**
     * Writes the given node into the given writer.
     *
     * @param node   the dom node to be written
     * @param writer the output stream
     * @throws IOException if an error occurs while writing the node into the writer
     */
    public static void write(Node node, Writer writer) throws IOException {
        // The caller's writer is closed here and cannot be reused. The XML declaration always
        // names UTF-8, even when writing to a StringWriter.
        write(node, writer, StandardCharsets.UTF_8);
        writer.flush();
        writer.close();
    }

    /**
     * Writes the given node into the given output stream.
     *
     * @param node     the dom node to be written
     * @param writer   the output stream
     * @param encoding the stream encoding
     * @throws IllegalArgumentException if an error occurs while writing the node into the writer
     */
    public static void write(Node node, Writer writer, Charset encoding) {
        try {
            ClassLoader loader = XmlHelper.class.getClassLoader();
            Transformer tr = TransformerFactory.newInstance(FACTORY, loader).newTransformer();
            tr.setOutputProperty(OutputKeys.INDENT, "yes");
            tr.setOutputProperty(OutputKeys.METHOD, "xml");
            // This only sets the name in the XML declaration. The actual bytes come from the
            // Writer's own charset, so the two must agree.
            tr.setOutputProperty(OutputKeys.ENCODING, encoding.name());
            // Indentation width of three spaces, read through an output property specific to the
            // Xalan transformer.
            tr.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
            tr.transform(new DOMSource(node), new StreamResult(writer));
        } catch (Exception e) {
            // The cause is not chained; only its toString() text ends up in the message.
            throw new IllegalArgumentException("Unable to write the given node " + node + "into the given writer " + writer + " due to the following error: " + e);
        }
    }

    /**
     * Selects a collection of elements matching the given xpath expression.
     *
     * @param xpath     the xpath expretion
     * @param context   the context node from which the search should start
     * @param namespace the context namespace
     * @return a collection of elements matching the given expression
     * @throws NullPointerException     if the given node is null
     * @throws IllegalArgumentException if the expression is invalid
     */
    public static Collection<Element> selectNodes(String xpath, Node context, NamespaceContext namespace) {
        Objects.requireNonNull(context);
        try {
            Collection<Element> els = new ArrayList<>();
            XPathExpression exp = compile(xpath, namespace);
            NodeList nodes = (NodeList) exp.evaluate(context, XPathConstants.NODESET);
            for (int i = 0; i < nodes.getLength(); i++) {
                // Non-element results such as attributes or text nodes make this cast throw, and
                // the catch turns that into an IllegalArgumentException.
                els.add((Element) nodes.item(i));
            }
            return els;
        } catch (Exception e) {
            throw new IllegalArgumentException("Unable to evaluate Xpath expression : " + xpath + " due to the following reason: ", e);
        }
    }


    /**
     * Selects a collection of elements matching the given xpath expression.
     *
     * @param xpath   the xpath expretion
     * @param context the context node from which the search should start
     * @return a collection of elements matching the given expression, an error if the expression is invalid
     * @throws NullPointerException if the given node is null
     */
    public static MayBe<Collection<Element>> selectNodes(String xpath, Node context) {
        Objects.requireNonNull(context);
        try {
            Collection<Element> els = new ArrayList<>();
            XPathExpression exp = compile(xpath);
            NodeList nodes = (NodeList) exp.evaluate(context, XPathConstants.NODESET);
            for (int i = 0; i < nodes.getLength(); i++) {
                // Only XPathExpressionException is caught, so a ClassCastException from a
                // non-element result reaches the caller.
                els.add((Element) nodes.item(i));
            }
            return MayBe.of(els);
        } catch (XPathExpressionException e) {
            return MayBe.error(e);
        }
    }

    /**
     * Selects an element matching the given xpath expression.
     *
     * @param xpath     the xpath expretion
     * @param context   the context node from which the search should start
     * @param namespace the context namespace
     * @return the element matching the given expression, exception thrown if the element is not found
     * @throws NullPointerException     if the given node is null
     * @throws IllegalArgumentException if the expression is invalid
     */
    public static Element selectNode(String xpath, Node context, NamespaceContext namespace) {
        Objects.requireNonNull(context);
        try {
            XPathExpression exp = compile(xpath, namespace);
            Object node = exp.evaluate(context, XPathConstants.NODE);
            // The not-found exception thrown here is caught below and wrapped a second time.
            if (node == null || !(node instanceof Element)) {
                throw new IllegalArgumentException("Unable to find node matching the specified xpath expression:" + xpath);
            }
            return (Element) node;
        } catch (Exception e) {
            throw new IllegalArgumentException("Unable to evaluate Xpath expression : " + xpath + " due to the following reason: ", e);
        }
    }

    /**
     * Selects an element matching the given xpath expression.
     *
     * @param xpath   the xpath expretion
     * @param context the context node from which the search should start
     * @return the element matching the given expression, empty if the element is not found,
     * an error if the expression is invalid
     * @throws NullPointerException if the given node is null
     */
    public static MayBe<Element> selectNode(String xpath, Node context) {
        Objects.requireNonNull(context);
        try {
            XPathExpression exp = compile(xpath);
            Object node = exp.evaluate(context, XPathConstants.NODE);
            if (node == null || !(node instanceof Element)) {
                // A match that is not an element, for example an attribute, is reported as empty,
                // the same as no match.
                return MayBe.empty();
            } else {
                return MayBe.of((Element) node);
            }
        } catch (Exception e) {
            return MayBe.error(e);
        }
    }

    /**
     * Append the given node as a child of the given parent node.
     *
     * @param child  the node to append
     * @param parent the parent node
     * @return the appended element
     */
    public static Element appendChild(String child, Node parent) {
        // A Document has no owner document, so it is used as the factory itself.
        Document d = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        Element e = d.createElement(child);
        parent.appendChild(e);
        return e;
    }

    /**
     * Appends the given node from the given child and value.
     *
     * @param child  the child node to append
     * @param value  the child value to set
     * @param parent the parent node
     * @return the appended node
     */
    public static Element appendChild(String child, Object value, Node parent) {
        Element e = appendChild(child, parent);
        // A null value throws a NullPointerException. Otherwise, value.toString() replaces any
        // existing text content.
        e.setTextContent(value.toString());
        return e;
    }

    /**
     * Appends teh given cdata section to content to the parent node.
     *
     * @param data   the data to be serialized as CDATA section
     * @param parent the parent node
     * @return the created cdata section, the section was added to the parents children
     */
    public static CDATASection appendCData(Object data, Node parent) {
        Document d = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        CDATASection cdataSection = d.createCDATASection(data.toString());
        parent.appendChild(cdataSection);
        return cdataSection;
    }

    public static Element appendChildNS(String qualifiedName, String namespace, Node parent) {
        Document d = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        Element e = d.createElementNS(namespace, qualifiedName);
        parent.appendChild(e);
        return e;
    }

    /**
     * Append the given name to the given parent.
     *
     * @param name      the name
     * @param namespace the namespace
     * @param prefix    the prefix
     * @param parent    the parent node
     * @return the created node
     */
    public static Element appendChildNS(String name, String namespace, String prefix, Node parent) {
        return appendChildNS(qualifiedName(prefix, name), namespace, parent);
    }

    /**
     * Compile the xpath expression.
     *
     * @param expression the xpath expression to be compiled
     * @param context    the xpath context
     * @return the compiled expression
     * @throws XPathExpressionException if the expression is not valid
     */
    private static XPathExpression compile(String expression, NamespaceContext context) throws XPathExpressionException {
        // The namespace context lets prefixes in the expression resolve, for example "ns:Model"
        // when the context maps "ns".
        XPath xPath = XPathFactory.newInstance().newXPath();
        xPath.setNamespaceContext(context);
        return xPath.compile(expression);
    }

    /**
     * Compile the xpath expression.
     *
     * @param expression the xpath expression to be compiled
     * @return the compiled expression
     * @throws XPathExpressionException if the expression is not valid
     */
    private static XPathExpression compile(String expression) throws XPathExpressionException {
        // Without a namespace context, a prefixed name cannot be resolved. Because documents are
        // parsed namespace-aware, an unprefixed name matches only elements that have no namespace.
        return XPathFactory.newInstance().newXPath()
                .compile(expression);
    }

    /**
     * Creates a new instance of a DocumentBuilder.
     *
     * @return the created {@link DocumentBuilder}
     * @throws ParserConfigurationException if a configuration exception occurs
     */
    private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setIgnoringElementContentWhitespace(true);
        // Namespace awareness gives parsed nodes a local name (see nameOf) and makes
        // namespace-qualified XPath matching possible.
        dbf.setNamespaceAware(true);
        // external entities are not resolved
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return dbf.newDocumentBuilder();
    }


    /**
     * Looks for a child node having the given name.
     *
     * @param name the child name
     * @param node the parent node
     * @return the child, empty if not found
     * @throws NullPointerException if a parameter is null
     */
    public static Optional<Element> child(String name, Element node) {
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            // This compares the qualified node name including any prefix, so "a" does not match an
            // element written as "ns:a". Only the first match in document order is returned.
            if (n instanceof Element && n.getNodeName().equals(name)) {
                return Optional.of((Element) n);
            }
        }
        return Optional.empty();
    }

    /**
     * Gets the first children node of the given element,.
     *
     * @param node the element
     * @return the first children
     * @throws AssertionError if the given node does not have any child
     */
    public static Element getFirstChild(Element node) {
        Collection<Element> children = children(node);
        if (children.isEmpty()) {
            throw new AssertionError("The specified nodes does not have any child");
        }
        // Returns the first element child in document order. Text, comment and whitespace nodes
        // are skipped.
        return children.iterator().next();
    }

    /**
     * Gets the first level children (in the form of a collection) of the given node.
     *
     * @param node the node the element
     * @return the collection of element of the given node, <tt>empty collection</tt> if the node does not have any child
     */
    public static Collection<Element> children(Element node) {
        NodeList nodes = node.getChildNodes();
        Collection<Element> basket = new ArrayList<>();
        if (nodes == null) {
            return basket;
        } else {
            for (int i = 0; i < nodes.getLength(); i++) {
                Node n = nodes.item(i);
                if (n instanceof Element) {
                    basket.add((Element) n);
                }
            }
        }
        return basket;
    }

    /**
     * Returns a node qualified name.
     *
     * @param prefix the node prefix
     * @param name   the node name
     * @return the qualified name of the node
     * @throws NullPointerException if at least one of both parameters is null
     */
    public static String qualifiedName(String prefix, String name) {
        Objects.requireNonNull(prefix);
        Objects.requireNonNull(name);
        return prefix + ":" + name;
    }

    /**
     * Applies a XSLT transformation on the given input stream.
     *
     * @param input the input stream
     * @param sheet the xsl stylesheet
     * @return the result document
     * @throws IllegalArgumentException if the given sheet cannot be compiled or the input cannot be converted to xml
     */
    private static Document applyXSLTTransformation(InputStream input, InputStream sheet) {
        // The stylesheet stream is closed whether the transformation succeeds or not. The input
        // stream is closed by the caller.
        try (sheet) {
            Document output = XmlHelper.newDocument().get();
            Source source = new StreamSource(input);
            Result result = new DOMResult(output);
            // This uses the default TransformerFactory, not the FACTORY class that write uses.
            TransformerFactory factory = TransformerFactory.newInstance();
            // External DTDs, entities and stylesheets are never fetched while transforming
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            StreamSource styleSource = new StreamSource(sheet);
            Transformer transformer = factory.newTransformer(styleSource);
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
            transformer.transform(source, result);
            return output;
        } catch (Exception e) {
            throw new IllegalArgumentException("Unable to apply xslt transformation on the given xml input stream : " + input + " due to the following reason: ", e);
        }
    }

    /**
     * Applies a stream transformation on the content of the given file.
     *
     * @param input the input file
     * @param sheet the xsl stylesheet
     * @return the result document
     * @throws IllegalArgumentException if a parameter is null or the transformation cannot be performed
     */
    public static Document xsltTransform(File input, InputStream sheet) {
        try {
            // The file stream is closed by the try-with-resources block. The sheet is closed
            // inside applyXSLTTransformation.
            try (InputStream in = FileHelper.toStream(input.toPath())) {
                return applyXSLTTransformation(in, sheet);
            }
        } catch (Exception e) {
            // The cause is only appended as text and is not chained.
            throw new IllegalArgumentException("Unable to convert the following file: " + input + " to input stream due to"
                    + "the following reason " + e);
        }
    }

    public static void applyXSLTTransformationUsingSAX(File input, InputStream sheet, ContentHandler handler)
            throws TransformerException, IOException {
        try (InputStream in = new FileInputStream(input)) {
            applyXSLTTransformationUsingSAX(in, sheet, handler);
        }
    }

    private static void applyXSLTTransformationUsingSAX(InputStream input, InputStream sheet, ContentHandler handler)
            throws TransformerException {
        SAXSource source = new SAXSource(new InputSource(input));
        SAXResult result = new SAXResult(handler);
        // The cast throws a ClassCastException if the configured factory does not support SAX.
        SAXTransformerFactory factory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        Transformer transformer = factory.newTransformer(new StreamSource(sheet));
        transformer.transform(source, result);
    }

    public static MayBe<Document> asDocument(Element element) {
        try {
            Document document = newDocument().get();
            // importNode makes a deep copy, so the original element stays unchanged in its own
            // document.
            document.appendChild(document.importNode(element, true));
            return MayBe.of(document);
        } catch (Exception e) {
            return MayBe.error(e);
        }
    }

    public static String nameOf(Node node) {
        if (Objects.isNull(node))
            return null;
        // Elements created with createElement, as in appendChild, have a null local name. For
        // those, the full node name is returned instead, prefix included.
        return Objects.nonNull(node.getLocalName()) ? node.getLocalName() : node.getNodeName();
    }


}
