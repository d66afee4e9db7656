/*
 * Lists the XML namespaces the converters use, each with a prefix, URI and label. Helpers build
 * prefixed names, append namespaced elements and select DOM nodes with XPath-style paths. A single
 * NamespaceContext built from all constants resolves the prefixes in those paths.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml;

import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public enum OPDMNamespaces {

    /**
     * Each prefix and each URI is distinct across the constants, so lookups in either direction
     * have at most one answer.
     */
    OPDE_SERVICE_MODEL("sm", "http://pelsarix.eu/opde/ServiceModel/1/0", "OPDE Service Model"),
    OPDE_OBJECT_MODEL("opde", "http://pelsarix.eu/opde/ObjectModel/1/0", "OPDE Object Model"),
    OPDM_OBJECT_MODEL("opdm", "http://pelsarix.eu/opdm/ObjectModel/1/0", "OPDM Object Model"),
    PROFILE_METADATA("pmd", "http://pelsarix.eu/opdm/ProfileMetaData/1/0", "Profile Metadata"),
    PUBLICATION("p", "http://pelsarix.eu/opdm/Publication/1/0", "Publication"),
    GLOBAL_QUALITY_GATE("gqg", "http://pelsarix.eu/gqg/GlobalQualityGateReport/1/0", "Global Quality Gate"),
    CIM("cim", "http://iec.ch/TC57/2013/CIM-schema-cim16#", "CIM"),
    CONFIG("config", "http://opde.pelsarix.eu/opdm/Configuration#V1", "OPDM Configuration"),
    RDF("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#", "RDF"),
    SERVICE_MODEL("opdmop", "http://opde.pelsarix.eu/opdm/ServiceModel#V1", "OPDM Service Model"),
    MODEL_DESCRIPTION("md", "http://iec.ch/TC57/61970-552/ModelDescription/1#", "Model Description"),
    DIFFERENTIAL_MODEL("dm", "http://iec.ch/TC57/61970-552/DifferenceModel/1#", "Differential Model"),
    PELSARIX("pelsarix", "http://pelsarix.eu/CIM/SchemaExtension/3/1#", "ENTSO-E");

    final String uri;
    final String prefix;
    final String label;

    /**
     * Arguments come as prefix then URI, unlike the field order, so a new constant must list its
     * prefix first.
     */
    OPDMNamespaces(String prefix, String uri, String label){
        this.uri = uri;
        this.prefix = prefix;
        this.label = label;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getUri() {
        return uri;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The field can call values() because enum constants are created before the later static
     * initializers run.
     */
    public static final NamespaceContext NAMESPACE_CONTEXT = context();

    private static NamespaceContext context() {

        Map<String, String> namespaces = asMap();

        return new NamespaceContext() {
            @Override
            public String getNamespaceURI(String prefix) {
                return namespaces.get(prefix);
            }
            @Override
            public String getPrefix(String namespaceURI) {
                // Linear scan over the 13 entries; an unknown or null URI matches nothing and
                // yields null.
                for (Map.Entry<String, String> e : namespaces.entrySet())
                    if (e.getValue().equals(namespaceURI))
                        return e.getKey();
                return null;
            }
            @Override
            public Iterator getPrefixes(String namespaceURI) {
                // Yields zero or one prefix, since no two constants share a URI.
                return namespaces.entrySet().stream().filter(e -> e.getValue().equals(namespaceURI)).map(Map.Entry::getKey).iterator();
            }

        };
    }

    private static Map<String, String> asMap() {

        Map<String, String> map = new HashMap<>();

        for (OPDMNamespaces value : values())
            map.put(value.prefix, value.uri);
        return map;
    }

    /**
     * The element is created under this prefix and URI. The xmlns declaration is then set on the
     * document element rather than the new element, and repeated calls for the same namespace
     * overwrite that one attribute with the same value.
     */
    public Element appendChild(String child, Node parent) {

        String qName = qualifiedName(child);

        Element e = XmlHelper.appendChildNS(qName, uri, parent);

        Element root = e.getOwnerDocument().getDocumentElement();

        root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, uri);

        return e;
    }

    public Collection<Element> elements(String name, Predicate<Element> filter, Node context) {
        String qName = qualifiedName(name);
        // The .// path matches at any depth below context. The filter runs on those matches, and
        // the result is a Set, so no order is kept.
        Collection<Element> nodes = XmlHelper.selectNodes(".//" + qName, context, NAMESPACE_CONTEXT);
        return nodes.stream().filter(filter).collect(Collectors.toSet());
    }

    public Optional<Element> element(String name, Predicate<Element> filter, Node context) {
        String qName = qualifiedName(name);
        // Collects to a List so the first match returned follows the order in which the selected
        // collection iterates.
        Collection<Element> nodes = XmlHelper.selectNodes(".//" + qName, context, NAMESPACE_CONTEXT);
        List<Element> result = nodes.stream().filter(filter).collect(Collectors.toList());
        if (result.isEmpty()) return Optional.empty();
        return Optional.of(result.get(0));
    }

    public Collection<Element> elements(String name, Node context) {
        String qName = qualifiedName(name);
        return XmlHelper.selectNodes(".//" + qName, context, OPDMNamespaces.NAMESPACE_CONTEXT);
    }

    public Element element(String name, Node context) {
        String qName = qualifiedName(name);
        return XmlHelper.selectNode(".//" + qName, context, OPDMNamespaces.NAMESPACE_CONTEXT);
    }

    /**
     * Without .// the path names only direct children of context, not deeper descendants.
     */
    public Element child(String name, Node context) {
        return XmlHelper.selectNode(qualifiedName(name), context, OPDMNamespaces.NAMESPACE_CONTEXT);
    }

    public Collection<Element> children(String name, Node context) {
        return XmlHelper.selectNodes(qualifiedName(name), context, OPDMNamespaces.NAMESPACE_CONTEXT);
    }

    public String qualifiedName(String name) {
        return XmlHelper.qualifiedName(prefix, name);
    }

    /**
     * Only the simple name is used, so classes with the same simple name in different packages
     * give the same element name.
     */
    public String qualifiedName(Class cls) {
        return qualifiedName(cls.getSimpleName());
    }

    /**
     * Both URI and prefix must match, so an element in this namespace written under another prefix
     * returns false.
     */
    public boolean isNamespaceFor(Element child) {
        String u = child.getNamespaceURI();
        String pfx = child.getPrefix();
        return  u != null && u.equals(uri) && pfx != null && pfx.equals(prefix);
    }

    /**
     * Unlike appendChild, this adds no xmlns declaration to the document element.
     */
    public void setAttribute(String attributeName, String attributeValue, Element content) {
        content.setAttributeNS(uri, qualifiedName(attributeName), attributeValue);
    }
}
