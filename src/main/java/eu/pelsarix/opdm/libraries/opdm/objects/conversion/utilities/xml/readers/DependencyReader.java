/*
 * Turns one dependency element into a Dependency: the element's local name gives the
 * DependencyType, and its first child, Profile or OPDMObject, decides which kind of Dependency is
 * built and how that child is read.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.Dependency;
import eu.pelsarix.opdm.interfaces.model.object.DependencyType;
import eu.pelsarix.opdm.interfaces.model.object.OPDMObjectMetaData;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Objects;

import org.w3c.dom.Element;

public class DependencyReader extends AbstractObjectReader<Dependency> {

    public DependencyReader() {
        super(Dependency.class);
    }

    @Override
    public final Dependency read(final Element anchor) {
        Objects.requireNonNull(anchor);

        // Enum valueOf throws IllegalArgumentException when the local name is not exactly a
        // DependencyType constant.
        DependencyType type = DependencyType.valueOf(anchor.getLocalName());
        Element e = XmlHelper.getFirstChild(anchor);
        // A Profile child always gives a Reference to a Profile, whatever the type.
        if (isProfileDependency(anchor)) {
            return new Dependency.Reference(type, parent.read(e, ShortMetaData.class), Dependency.Target.Profile);
        }

        // For an OPDMObject child, Replaces keeps only the short identifier, e.g.
        // <Replaces><OPDMObject>…</OPDMObject></Replaces> yields a Reference with Target.Object;
        // any other type reads full OPDMObjectMetaData into an ObjectLink.
        if (type == DependencyType.Replaces) {
            return new Dependency.Reference(type, parent.read(e, ShortMetaData.class), Dependency.Target.Object);
        } else {
            return new Dependency.ObjectLink(type, parent.read(e, OPDMObjectMetaData.class));
        }
    }

    /**
     * Rejects any first child other than Profile or OPDMObject with IllegalStateException, so read
     * never reaches its branches with an unexpected child.
     */
    private boolean isProfileDependency(final Element anchor) {
        Element e = XmlHelper.getFirstChild(anchor);
        String name = e.getLocalName();
        if (!"Profile".equals(name) && !"OPDMObject".equals(name)) {
            throw new IllegalStateException("INVALID Descriptor for profile/ object dependency!");
        }
        return "Profile".equals(name);
    }
}
