/*
 * Writes short metadata as flat elements under the anchor, in the OPDE object model namespace. An
 * Id element comes first, then one element per entry, named after that entry.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Node;

public class ShortMetadataWriter extends AbstractObjectWriter<ShortMetaData> {

    public ShortMetadataWriter() {
        super(ShortMetaData.class);
    }

    @Override
    public final void write(ShortMetaData sm, Node anchor) {
        Objects.requireNonNull(sm);
        Objects.requireNonNull(anchor);

        append("Id", sm.id, anchor, OPDMNamespaces.OPDE_OBJECT_MODEL);
        // Entries follow Id in the short metadata's iteration order.
        sm.forEach(m -> append(m.name, m.value, anchor, OPDMNamespaces.OPDE_OBJECT_MODEL));
    }
}
