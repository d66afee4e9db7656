/*
 * Base for the XML readers here: it stores the one class a reader handles, answers recognize by a
 * subtype test, and gives subclasses the shared ObjectXMLReaderService instance for reading nested
 * elements, plus small helpers for element text and operation-node checks.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import org.w3c.dom.Element;

public abstract class AbstractObjectReader<T> implements ObjectXMLReader<T> {

    /**
     * Subclasses call parent.read(element, type) to read nested parts by their target type.
     */
    protected final ObjectXMLReaderService parent = ObjectXMLReaderService.getInstance();
    private final Class supportedType;

    public AbstractObjectReader(final Class type) {
        this.supportedType = type;
    }

    @Override
    public boolean recognize(Class cls) {
        // True when cls is the supported type or any subclass or implementor of it, so a reader
        // built with Map.class also matches HashMap.
        return this.supportedType.isAssignableFrom(cls);
    }

    /**
     * Returns the named child's full text content, untrimmed.
     */
    protected final String val(final String name, final Element parent, final OPDMNamespaces namespaces) {
        return namespaces.element(name, parent).getTextContent();
    }

    /**
     * Passes only when anchor is in the OPDE service-model namespace and its local name equals
     * op.name() exactly; otherwise throws UnsupportedOperationException naming the node.
     */
    protected final void checkOperationNode(final Element anchor, final OperationsTypes op) {
        String n = anchor.getLocalName();
        boolean flag = OPDMNamespaces.OPDE_SERVICE_MODEL.isNamespaceFor(anchor) && n.equals(op.name());
        if (!flag) {
            throw new UnsupportedOperationException("Invalid operation descriptor '" + anchor.getNodeName() + "'");
        }

    }
}
