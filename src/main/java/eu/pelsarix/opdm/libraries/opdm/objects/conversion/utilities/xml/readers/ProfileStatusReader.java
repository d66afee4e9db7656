/*
 * Reads a profile element into ProfileStatus by pairing two things, each read through parent: the
 * ShortMetaData read from the same element, and each dependency element from
 * OPDM_OBJECT_MODEL.children read as a ProfileStatus.Dependency.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.ProfileStatus;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

public class ProfileStatusReader extends AbstractObjectReader<ProfileStatus> {

    public ProfileStatusReader() {
        super(ProfileStatus.class);
    }

    @Override
    public ProfileStatus read(Element profile) {
        Objects.requireNonNull(profile);
        ShortMetaData sm = parent.read(profile, ShortMetaData.class);
        Collection<Element> elements = OPDMNamespaces.OPDM_OBJECT_MODEL.children("dependency", profile);
        // The dependencies are collected into a set, so ones equal to each other collapse to one
        // and document order is lost. With no dependency elements the set is empty.
        Collection<ProfileStatus.Dependency> dependencies = elements.stream().
                map(d -> parent.read(d, ProfileStatus.Dependency.class)).
                collect(Collectors.toSet());
        return new ProfileStatus(sm, dependencies);
    }
}
