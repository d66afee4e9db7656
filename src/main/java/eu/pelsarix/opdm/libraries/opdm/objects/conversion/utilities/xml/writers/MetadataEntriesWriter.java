/*
 * Writes each metadata entry as a child of the anchor, named after the entry, in the OPDE
 * object-model namespace; setTextContent formats any Date values.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.MetadataEntries;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Node;

public class MetadataEntriesWriter extends AbstractObjectWriter<MetadataEntries> {

	public MetadataEntriesWriter() {
		super(MetadataEntries.class);
	}

	@Override
	public void write(final MetadataEntries metadata, final Node anchor) {
		Objects.requireNonNull(anchor);
		metadata.forEach(m -> append(m.name, m.value, anchor, OPDMNamespaces.OPDE_OBJECT_MODEL));
	}

}
