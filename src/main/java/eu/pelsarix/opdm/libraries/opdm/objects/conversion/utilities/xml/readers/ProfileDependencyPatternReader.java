/*
 * Turns a profile dependency pattern element into a DependencyPattern.ProfileDependencyPattern.
 * The element's text becomes the pattern, its local name the dependency type, and its transitive
 * attribute the transitivity flag.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.DependencyType;
import eu.pelsarix.opdm.interfaces.model.pattern.DependencyPattern;

import java.util.Objects;

import org.w3c.dom.Element;

public class ProfileDependencyPatternReader extends AbstractObjectReader<DependencyPattern.ProfileDependencyPattern> {

    public ProfileDependencyPatternReader() {
        super(DependencyPattern.ProfileDependencyPattern.class);
    }

    @Override
    public DependencyPattern.ProfileDependencyPattern read(Element anchor) {
        Objects.requireNonNull(anchor);
        return DependencyPattern.newProfileDependencyPattern(
                anchor.getTextContent(),
                readDependencyType(anchor),
                readTransitivityValue(anchor)
        );
    }

    private Boolean readTransitivityValue(Element anchor) {
        String transitive = anchor.getAttribute("transitive");
        // A missing attribute reads as an empty string, and Boolean.valueOf gives true only for
        // "true" in any letter case, so an absent value or "yes" both yield false.
        return Boolean.valueOf(transitive);
    }

    private DependencyType readDependencyType(Element anchor) {
        String name = anchor.getLocalName();
        // The local name must match a DependencyType constant exactly, or valueOf throws
        // IllegalArgumentException; a null local name throws NullPointerException.
        DependencyType type = DependencyType.valueOf(name);
        if (type != DependencyType.Replaces) return type;
        else throw new IllegalArgumentException("Profile metadata pattern does not support Replaces as a dependency type");
    }
}
