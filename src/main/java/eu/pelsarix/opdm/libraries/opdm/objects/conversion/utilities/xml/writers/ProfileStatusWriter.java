/*
 * Writes a profile status as a Profile element in the OPDM object model namespace, containing its
 * metadata followed by each of its dependencies.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.ProfileStatus;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ProfileStatusWriter extends AbstractObjectWriter<ProfileStatus> {

    public ProfileStatusWriter() {
        super(ProfileStatus.class);
    }

    @Override
    public void write(ProfileStatus profileStatus, Node anchor) {
        Objects.requireNonNull(anchor);
        Objects.requireNonNull(profileStatus);

        Element el = append("Profile", anchor, OPDMNamespaces.OPDM_OBJECT_MODEL);

        parent.write(profileStatus.metadata, el);
        // Dependencies come after the metadata, in iteration order, and each is delegated through
        // parent under the same Profile element.
        profileStatus.forEach(dependency -> parent.write(dependency, el));
    }
}
