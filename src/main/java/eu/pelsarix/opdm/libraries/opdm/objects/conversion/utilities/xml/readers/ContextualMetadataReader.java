/*
 * Reads the contextual metadata of an object: the children of its first Context element, each
 * keyed by the ContextualMetadata constant its local name maps to and read as that constant's own
 * type.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.ContextualMetadata;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Element;

/**
 * Legge una Map che contiene le metadati, organizzata per tipo di contenuto
 */
public class ContextualMetadataReader extends AbstractObjectReader<Map<ContextualMetadata, MetaData>> {

    public ContextualMetadataReader() {
        super(Map.class);
    }

    @Override
    public Map<ContextualMetadata, MetaData> read(final Element anchor) {
        // An EnumMap keeps keys in ContextualMetadata declaration order; with no Context element
        // the map comes back empty, not null.
        Map<ContextualMetadata, MetaData> metadata = new EnumMap<>(ContextualMetadata.class);
        Objects.requireNonNull(anchor);

        Collection<Element> nodes = OPDMNamespaces.OPDE_OBJECT_MODEL.children("Context", anchor);
        if (!nodes.isEmpty()) {
            // Only the first Context element is used; any further ones are ignored.
            Element context = nodes.iterator().next();
            OPDMNamespaces.OPDE_OBJECT_MODEL.children("*", context)
                .forEach(c -> {
                    String metadataName = c.getLocalName();
                    ContextualMetadata cx = ContextualMetadata.getFromName(metadataName);
                    // If two children map to the same constant, the later put replaces the earlier
                    // value.
                    metadata.put(cx, parent.read(c, cx.getType()));
                });
        }

        return metadata;
    }
}
