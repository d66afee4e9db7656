/*
 * Reads an element into ShortMetaData. The text of its Id element becomes the identifier, and
 * every other child that passes the filter below is read through parent as a MetaDataEntry.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;

import org.w3c.dom.Element;

public class ShortMetadataReader extends AbstractObjectReader<ShortMetaData> {

    public ShortMetadataReader() {
        super(ShortMetaData.class);
    }

    @Override
    public final ShortMetaData read(Element anchor) {
        Objects.requireNonNull(anchor);
        // The Id text is used untrimmed, so any whitespace inside the element stays part of the
        // identifier.
        String identifier = OPDMNamespaces.OPDE_OBJECT_MODEL.element("Id", anchor).getTextContent();
        Objects.requireNonNull(identifier);
        // Entries go into a HashSet, so entries equal to each other collapse to one and their
        // order is not kept.
        Collection<MetaDataEntry> entries = new HashSet<>();
        XmlHelper.children(anchor).forEach(
                child -> {
                    String name = child.getLocalName();
                    // Id is skipped because it is already held as the identifier. The check here
                    // uses the local name, while the filter compares Dependencies and Content
                    // through XmlHelper.nameOf.
                    if (belongsToShortMetadata(child) && !"Id".equals(name)) {
                        entries.add(parent.read(child, MetaDataEntry.class));
                    }
                }
        );
        return new ShortMetaData(identifier, entries);
    }

    /**
     * Only attribute-free leaf elements in the object model namespace count. Elements with
     * attributes or children are ignored here even when they are in the namespace, and so are the
     * Dependencies and Content elements by name.
     */
    private boolean belongsToShortMetadata(Element child) {
        return OPDMNamespaces.OPDE_OBJECT_MODEL.isNamespaceFor(child) &&
                XmlHelper.children(child).isEmpty() &&
                child.getAttributes().getLength() == 0 &&
                !"Dependencies".equals(XmlHelper.nameOf(child)) &&
                !"Content".equals(XmlHelper.nameOf(child));
    }
}
