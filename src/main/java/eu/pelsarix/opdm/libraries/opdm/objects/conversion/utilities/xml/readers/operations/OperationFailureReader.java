/*
 * Reads an OperationFailure operation element into an OperationFailure holding one Error. read
 * finds the "error" part and takes its first child as the error node. From that node it reads the
 * level, description and process-context values, plus the text of every technical-detail element.
 * It then rebuilds the Error through Error.error, with level and context mapped onto their enums.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;

import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.OperationFailure;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OperationFailureReader extends AbstractObjectReader<OperationFailure> {

    public OperationFailureReader() {
        super(OperationFailure.class);
    }

    @Override
    public final OperationFailure read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.OperationFailure);

        Optional<Element> p = OPDE_SERVICE_MODEL.element("part", this::errorFilter, anchor);
        Element node = p.orElseThrow(() -> new RuntimeException("Invalid Query Operation. Part 'error' must be present"));
        // All later lookups are relative to this error node, not to the part or to the operation
        // element.
        Element errorNode = XmlHelper.getFirstChild(node);

        String level = val("level", errorNode, OPDE_OBJECT_MODEL);
        String description = val("description", errorNode, OPDE_OBJECT_MODEL);
        String context = val("process-context", errorNode, OPDE_OBJECT_MODEL);

        Element details = OPDE_OBJECT_MODEL.child("technical-details", errorNode);
        // Produces one string per technical-detail element under technical-details, each being
        // that element's full text content.
        List<String> ds = OPDE_OBJECT_MODEL.children("technical-detail", details)
                .stream().map(Node::getTextContent).collect(Collectors.toList());

        // Level.valueOf and OperationsTypes.valueOf need the exact, case-sensitive constant name.
        // For example, a process-context of "PublicationRequest" maps to
        // OperationsTypes.PublicationRequest, while any other spelling throws
        // IllegalArgumentException. The detail list is turned into a String array for the factory.
        eu.pelsarix.opdm.interfaces.model.object.Error error = eu.pelsarix.opdm.interfaces.model.object.Error
            .error(eu.pelsarix.opdm.interfaces.model.object.Error.Level.valueOf(level), description,
                CollectionHelper.toArray(ds, String.class), OperationsTypes.valueOf(context));

        return new OperationFailure(error);
    }

    private boolean errorFilter(Element e) {
        String qName = OPDE_OBJECT_MODEL.qualifiedName(eu.pelsarix.opdm.interfaces.model.object.Error.class);
        // The part must be named "error" and typed with the object-model qualified name of the
        // Error class.
        return "error".equals(e.getAttribute("name"))
            && e.getAttribute("type").equals(qName);
    }
}
