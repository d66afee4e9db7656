/*
 * Reads a GetProfileStatus operation element into a GetProfileStatusOperation that carries a
 * ShortMetaData identifier. After the operation type check, read locates the service-model "part"
 * that getIdentifierFilter accepts. The parent reader then decodes that part's first child element
 * as ShortMetaData.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;

import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetProfileStatusOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

public class GetProfileStatusOperationReader extends AbstractObjectReader<GetProfileStatusOperation> {

    public GetProfileStatusOperationReader() {
        super(GetProfileStatusOperation.class);
    }

    @Override
    public GetProfileStatusOperation read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.GetProfileStatus);

        Optional<Element> identifierPart = OPDE_SERVICE_MODEL.element("part", this::getIdentifierFilter, anchor);
        // If no part matches, the empty Optional becomes a RuntimeException, so a status request
        // without an identifier never reaches the parent reader.
        Element e = identifierPart.orElseThrow(() -> new RuntimeException("Invalid GetProfileStatus Operation. Part 'identifier' must be present"));

        // The identifier lies in the Profile element that the writer puts into the part.
        ShortMetaData identifier = parent.read(XmlHelper.getFirstChild(e), ShortMetaData.class);

        return new GetProfileStatusOperation(identifier);

    }

    private boolean getIdentifierFilter(Element e) {
        String qName = OPDE_OBJECT_MODEL.qualifiedName(ShortMetaData.class);
        // Both checks must hold: the name is "identifier" and the type equals the object-model
        // qualified name of ShortMetaData. A part named "identifier" with another type does not
        // match.
        return "identifier".equals(e.getAttribute("name"))
            && e.getAttribute("type").equals(qName);
    }
}
