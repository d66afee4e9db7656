/*
 * Writes extension metadata straight into the anchor with no wrapping element: first the
 * identifier, through the writer service, then one text element per metadata entry.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.ExtensionMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Node;

public class ExtensionMetaDataWriter extends AbstractObjectWriter<ExtensionMetaData> {

	public ExtensionMetaDataWriter() {
		super(ExtensionMetaData.class);
	}

	@Override
	public void write(final ExtensionMetaData object, final Node anchor) {
		Objects.requireNonNull(anchor);
		Objects.requireNonNull(object);

		parent.write(object.identifier, anchor);

		// Entry names become element names in the OPDM object-model namespace.
		object.forEachMetaData(entry -> append(entry.name, entry.value, anchor, OPDMNamespaces.OPDM_OBJECT_MODEL));
	}

}
