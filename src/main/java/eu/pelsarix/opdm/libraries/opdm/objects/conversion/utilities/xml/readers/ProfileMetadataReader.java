/*
 * Reads a profile metadata element into ProfileMetaData. It keeps the leaf children that lie in
 * the PROFILE_METADATA namespace and reads each one through parent as a MetaDataEntry.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;
import eu.pelsarix.opdm.interfaces.model.object.ProfileMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

public class ProfileMetadataReader extends AbstractObjectReader<ProfileMetaData> {

    public ProfileMetadataReader() {
        super(ProfileMetaData.class);
    }

    @Override
    public final ProfileMetaData read(Element anchor) {
        Objects.requireNonNull(anchor);
        // Only the children returned by XmlHelper.children are scanned, and the list keeps
        // duplicates. If no child matches, the result is an empty ProfileMetaData rather than an
        // error.
        Collection<MetaDataEntry> entries = XmlHelper.children(anchor).stream()
                .filter(this::belongsToProfileMetadata)
                .map(ent -> parent.read(ent, MetaDataEntry.class))
                .collect(Collectors.toList());
        return new ProfileMetaData(entries);
    }

    private boolean belongsToProfileMetadata(Element child) {
        // Dependencies is dropped by name even when it is empty; a Dependencies element that has
        // children already fails the leaf check.
        return OPDMNamespaces.PROFILE_METADATA.isNamespaceFor(child) &&
                XmlHelper.children(child).isEmpty() &&
                !"Dependencies".equals(XmlHelper.nameOf(child));
    }
}
