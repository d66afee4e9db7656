/*
 * Reads a GetProfileStatusResult operation element into a GetProfileStatusResultOperation. After
 * the operation type check, read locates the service-model "part" accepted by
 * profileStatusResultFilter. The parent reader decodes that part's first child element as a
 * ProfileStatus, which becomes the operation's only content.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.ProfileStatus;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetProfileStatusResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

@Model
public class GetProfileStatusResultOperationReader extends AbstractObjectReader<GetProfileStatusResultOperation> {

    public GetProfileStatusResultOperationReader() {
        super(GetProfileStatusResultOperation.class);
    }

    @Override
    public GetProfileStatusResultOperation read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.GetProfileStatusResult);

        Optional<Element> part = OPDE_SERVICE_MODEL.element("part", this::profileStatusResultFilter, anchor);
        // A missing "result" part raises a RuntimeException here, before any ProfileStatus
        // decoding is attempted.
        Element el = part.orElseThrow(() -> new RuntimeException("Invalid GetProfileStatusResultOperation Operation. Part 'result' must be present"));

        // The part element is only the wrapper; the first child inside it is the ProfileStatus
        // element handed to the parent.
        ProfileStatus profileStatus = parent.read(XmlHelper.getFirstChild(el), ProfileStatus.class);

        return new GetProfileStatusResultOperation(profileStatus);

    }

    private boolean profileStatusResultFilter(Element e) {
        String name = OPDE_OBJECT_MODEL.qualifiedName(ProfileStatus.class);
        // Matches on the name "result" and on a type equal to the object-model qualified name of
        // ProfileStatus, which is recomputed on every call.
        return "result".equals(e.getAttribute("name"))
            && e.getAttribute("type").equals(name);
    }
}
