/*
 * Writes a profile status dependency as a dependency element that carries its identifier and
 * status as attributes.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.ProfileStatus;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ProfileStatusDependencyWriter extends AbstractObjectWriter<ProfileStatus.Dependency> {

    public ProfileStatusDependencyWriter() {
        super(ProfileStatus.Dependency.class);
    }


    @Override
    public void write(ProfileStatus.Dependency dependency, Node anchor) {
        Objects.requireNonNull(anchor);
        Objects.requireNonNull(dependency);

        Element el = append("dependency", anchor, OPDMNamespaces.OPDM_OBJECT_MODEL);
        el.setAttribute("identifier", dependency.identifier);
        // The status is stored as its enum constant name.
        el.setAttribute("status", dependency.status.name());
        // A nested profile status is optional. When present, it is written inside this element
        // through parent, so status trees nest in the XML.
        if (dependency.profileStatus != null) {
            parent.write(dependency.profileStatus, el);
        }
    }
}
