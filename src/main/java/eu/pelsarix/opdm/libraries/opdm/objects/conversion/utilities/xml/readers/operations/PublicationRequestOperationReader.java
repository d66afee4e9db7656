/*
 * Reads a PublicationRequest operation element into a PublicationRequestOperation carrying one
 * DataSet. read finds the "dataset" part, and readDataSet chooses the concrete reader from the
 * local name of that part's first child. This lets a Profile or an OPDEFile be built from the same
 * part layout.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_OBJECT_MODEL;
import static eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces.OPDE_SERVICE_MODEL;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.OPDEFile;
import eu.pelsarix.opdm.interfaces.model.object.Profile;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublicationRequestOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

public class PublicationRequestOperationReader extends AbstractObjectReader<PublicationRequestOperation> {

    public PublicationRequestOperationReader() {
        super(PublicationRequestOperation.class);
    }

    @Override
    public PublicationRequestOperation read(Element anchor) {
        Objects.requireNonNull(anchor);
        checkOperationNode(anchor, OperationsTypes.PublicationRequest);

        Optional<Element> dataSetPart = OPDE_SERVICE_MODEL.element("part", this::dataSetFilter, anchor);
        Element e = dataSetPart.orElseThrow(() -> new RuntimeException("Invalid Publication Request Operation. Part 'dataset' must be present"));
        DataSet dataSet = readDataSet(e);

        return new PublicationRequestOperation(dataSet);

    }

    private DataSet readDataSet(Element anchor) {
        Element e = XmlHelper.getFirstChild(anchor);
        // The element's local name must match a DataSetType constant exactly. A child named
        // Profile selects DataSetType.Profile, while an unknown name throws
        // IllegalArgumentException from valueOf before the switch is reached.
        DataSet.DataSetType type = DataSet.DataSetType.valueOf(e.getLocalName());

        switch(type) {
            case Profile:
                return parent.read(e, Profile.class);
            case OPDEFile:
                return parent.read(e, OPDEFile.class);
        }

        // Reached only for a DataSetType constant the switch does not handle. Java also needs this
        // statement because the switch does not return on every path.
        throw new AssertionError("Invalid DataSet type");
    }

    private boolean dataSetFilter(Element element) {
        String qName = OPDE_OBJECT_MODEL.qualifiedName(DataSet.class);
        // The type check uses the qualified name of the general DataSet class. The concrete kind
        // comes from the child element, not from this attribute.
        return "dataset".equals(element.getAttribute("name"))
            && element.getAttribute("type").equals(qName);
    }
}
