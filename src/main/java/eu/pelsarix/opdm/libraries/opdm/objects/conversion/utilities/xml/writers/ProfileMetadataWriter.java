/*
 * Writes each profile metadata entry as its own element directly under the anchor, in the profile
 * metadata namespace, with no wrapping element.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.ProfileMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Node;

public class ProfileMetadataWriter extends AbstractObjectWriter<ProfileMetaData> {

    public ProfileMetadataWriter() {
        super(ProfileMetaData.class);
    }

    @Override
    public final void write(ProfileMetaData profileMetaData, Node anchor) {
        Objects.requireNonNull(profileMetaData);
        Objects.requireNonNull(anchor);

        // The entry name is passed to append as the element name, and the value goes with it. An
        // empty metadata set adds nothing.
        profileMetaData.forEach(entry -> append(entry.name, entry.value, anchor, OPDMNamespaces.PROFILE_METADATA));
    }
}
