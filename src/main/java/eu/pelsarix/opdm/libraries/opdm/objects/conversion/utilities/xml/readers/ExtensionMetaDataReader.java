/*
 * Reads the metadata of an extension: its short identifier plus one MetaDataEntry per child
 * element, skipping the Content element that carries the service-model uri attribute, which
 * ExtensionReader reads separately as a file path.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.ExtensionMetaData;
import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

public class ExtensionMetaDataReader extends AbstractObjectReader<ExtensionMetaData> {

    public ExtensionMetaDataReader() {
        super(ExtensionMetaData.class);
    }

    @Override
    public ExtensionMetaData read(final Element anchor) {
        Objects.requireNonNull(anchor);

        ShortMetaData identifier = parent.read(anchor, ShortMetaData.class);
        // Collected into a List, so duplicate entries are kept rather than merged.
        Collection<MetaDataEntry> metadata = OPDMNamespaces.OPDM_OBJECT_MODEL.children("*", anchor).stream()
            .filter(this::isAContentTag)
            .map(e -> parent.read(e, MetaDataEntry.class))
            .collect(Collectors.toList());

        return new ExtensionMetaData(identifier, metadata);
    }

    /**
     * True for every element except one named Content that also has the uri attribute; a Content
     * without uri is still read as an entry.
     */
    private boolean isAContentTag(final Element element) {
        return !"Content".equals(element.getLocalName()) ||
            !element.hasAttribute(OPDMNamespaces.OPDE_SERVICE_MODEL.qualifiedName("uri"));
    }
}
