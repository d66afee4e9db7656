/*
 * Collects every child element of the anchor in the OPDE object-model namespace, each read as a
 * MetaDataEntry by the shared service, into a MetadataEntries built through its builder.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;
import eu.pelsarix.opdm.interfaces.model.object.MetadataEntries;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Collection;

import org.w3c.dom.Element;

public class MetadataEntriesReader extends AbstractObjectReader<MetadataEntries> {

    public MetadataEntriesReader() {
        super(MetadataEntries.class);
    }

    @Override
    public MetadataEntries read(final Element anchor) {

        MetadataEntries.Builder builder = new MetadataEntries.Builder();
        Collection<Element> nodes = OPDMNamespaces.OPDE_OBJECT_MODEL.children("*", anchor);
        // Entries are appended in the order the children collection returns them; with no such
        // children the builder gets no entries.
        nodes.forEach(node -> builder.append(parent.read(node, MetaDataEntry.class)));

        return builder.build();
    }

}
