/*
 * Reads a GetContentResult from the part elements named content whose type equals
 * OPDE_OBJECT_MODEL.qualifiedName of DataSet. For each such part, the child that
 * XmlHelper.getFirstChild returns is read through parent as a Profile, and the profiles form the
 * result.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.Profile;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetContentResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

public class GetContentResultOperationReader extends AbstractObjectReader<GetContentResultOperation> {

    public GetContentResultOperationReader() {
        super(GetContentResultOperation.class);
    }

    @Override
    public final GetContentResultOperation read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.GetContentResult);
        Collection<Element> parts = OPDMNamespaces.OPDE_SERVICE_MODEL.elements("part", this::getContentResultFilter, anchor);
        Collection<Profile> profiles = parts.stream()
                .map(part -> parent.read(XmlHelper.getFirstChild(part), Profile.class))
                .collect(Collectors.toSet());
        return new GetContentResultOperation(profiles);
    }

    private boolean getContentResultFilter(Element e) {
        String qName = OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(DataSet.class);
        // The type match is exact string equality, so a type attribute written with any other
        // prefix string does not match, even when it is bound to the same namespace.
        return "content".equals(e.getAttribute("name")) &&
                e.getAttribute("type").equals(qName);
    }
}
