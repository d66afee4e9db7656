/*
 * Reads a dependency element into ProfileStatus.Dependency from its identifier attribute and, when
 * there is an opdm:Profile child, that child read as a ProfileStatus through parent.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.ProfileStatus;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

public class ProfileDependencyReader extends AbstractObjectReader<ProfileStatus.Dependency> {

    public ProfileDependencyReader() {
        super(ProfileStatus.Dependency.class);
    }


    @Override
    public ProfileStatus.Dependency read(Element dependency) {
        Objects.requireNonNull(dependency);
        String identifier = dependency.getAttribute("identifier");
        Optional<Element> profile = XmlHelper.child("opdm:Profile", dependency);
        if (profile.isPresent()) {
            ProfileStatus profileStatus = parent.read(profile.get(), ProfileStatus.class);
            return new ProfileStatus.Dependency(identifier, profileStatus);
        }
        // Without an opdm:Profile child the dependency carries only its identifier; a missing
        // identifier attribute arrives as an empty string.
        return new ProfileStatus.Dependency(identifier);
    }
}
