/*
 * Builds a PublishOperation from a DOM operation element. The anchor is first passed to
 * checkOperationNode as a Publish operation. Its "part" children in the service-model namespace
 * are then searched with two filters, one for the dataset and one for the mode. The dataset part's
 * first child is handed to the parent reader as OPDMObjectMetaData, and the trimmed text of the
 * mode part becomes a DownloadMode.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.object.DownloadMode;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.OPDMObjectMetaData;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublishOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

public class PublishOperationReader extends AbstractObjectReader<PublishOperation> {

	public PublishOperationReader() {
		super(PublishOperation.class);
	}

	@Override
	public final PublishOperation read(Element anchor) {
		Objects.requireNonNull(anchor);

		checkOperationNode(anchor, OperationsTypes.Publish);

		// The dataset part must carry both the name "dataset" and a type equal to MetaData's
		// qualified name in the object-model namespace, so a part with the right name but another
		// type is not matched.
		Optional<Element> datasetPart = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::dataSetFilter, anchor);
		Element datasetElement = datasetPart.orElseThrow(
				() -> new NoSuchElementException("Invalid Publish Operation. Part 'dataset' must be present"));

		// Only the first child of the part is read; the part element itself is never passed to the
		// parent reader.
		OPDMObjectMetaData dataSet = parent.read(XmlHelper.getFirstChild(datasetElement), OPDMObjectMetaData.class);

		Element modeElement = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::modeFilter, anchor).orElseThrow(
				() -> new NoSuchElementException("Invalid Publish Operation. Part 'mode' must be present"));
		// Trimming lets the mode value sit on its own indented line without the surrounding
		// whitespace reaching valueOf.
		return new PublishOperation(dataSet, DownloadMode.valueOf(modeElement.getTextContent().trim()));
	}

	private boolean dataSetFilter(Element element) {
		String qName = OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(MetaData.class);
		return "dataset".equals(element.getAttribute("name")) && element.getAttribute("type").equals(qName);
	}

	private boolean modeFilter(Element element) {
		return "mode".equals(element.getAttribute("name"));
	}
}
