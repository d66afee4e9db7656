/*
 * Reads a Validate element into a ValidateOperation around one DataSet. The "dataset" part is
 * matched by its name and by DataSet's qualified type. The local name of its first child is mapped
 * to a DataSetType. readDataSet then switches on that type to choose the class the parent reader
 * builds: OPDMObjectMetaData, Profile or OPDEFile.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.OPDEFile;
import eu.pelsarix.opdm.interfaces.model.object.OPDMObjectMetaData;
import eu.pelsarix.opdm.interfaces.model.object.Profile;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.ValidateOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

public class ValidateOperationReader extends AbstractObjectReader<ValidateOperation> {

	public ValidateOperationReader() {
		super(ValidateOperation.class);
	}

	@Override
	public final ValidateOperation read(Element anchor) {
		Objects.requireNonNull(anchor);

		checkOperationNode(anchor, OperationsTypes.Validate);

		Optional<Element> datasetPart = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::dataSetFilter, anchor);
		Element datasetElement = datasetPart.orElseThrow(
				() -> new RuntimeException("Invalid Validate Operation. Part 'dataset' must be present"));

		DataSet dataSet = readDataSet(datasetElement);
		return new ValidateOperation(dataSet);
	}

	private DataSet readDataSet(Element anchor) {
		Element dataSetElement = XmlHelper.getFirstChild(anchor);
		// DataSetType is an enum, so a local name that names no constant makes valueOf throw
		// IllegalArgumentException before the switch is reached. A first child named "Profile",
		// for example, selects the Profile branch.
		DataSet.DataSetType type = DataSet.DataSetType.valueOf(dataSetElement.getLocalName());
		switch (type) {
		case OPDMObject:
			return parent.read(dataSetElement, OPDMObjectMetaData.class);
		case Profile:
			return parent.read(dataSetElement, Profile.class);
		case OPDEFile:
			return parent.read(dataSetElement, OPDEFile.class);
		// This branch is reached only for a DataSetType constant that is not listed above.
		default:
			throw new AssertionError("Invalid DataSet type");
		}
	}

	private boolean dataSetFilter(Element element) {
		// The part's type must equal DataSet's qualified name in the object-model namespace, and
		// that name is rebuilt on each call.
		String qName = OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(DataSet.class);
		return "dataset".equals(element.getAttribute("name")) && element.getAttribute("type").equals(qName);
	}

}
