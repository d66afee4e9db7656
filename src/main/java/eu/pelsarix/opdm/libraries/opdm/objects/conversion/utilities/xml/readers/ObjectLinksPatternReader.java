/*
 * Builds an object-link dependency pattern from one element: its text content is the pattern
 * value, its local name the DependencyType and its transitive attribute the transitivity flag.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.DependencyType;
import eu.pelsarix.opdm.interfaces.model.pattern.DependencyPattern;

import java.util.Objects;

import org.w3c.dom.Element;

public class ObjectLinksPatternReader extends AbstractObjectReader<DependencyPattern.ObjectLinksPattern> {

    public ObjectLinksPatternReader() {
        super(DependencyPattern.ObjectLinksPattern.class);
    }

    @Override
    public DependencyPattern.ObjectLinksPattern read(final Element anchor) {
        Objects.requireNonNull(anchor);

        return DependencyPattern.newObjectDependencyPattern(
            anchor.getTextContent(), readDependencyType(anchor), readTransitivityValue(anchor));
    }

    private Boolean readTransitivityValue(final Element anchor) {
        // A missing attribute yields an empty string, so Boolean.valueOf gives false; only "true"
        // in any letter case gives true.
        String transitive = anchor.getAttribute("transitive");
        return Boolean.valueOf(transitive);
    }

    private DependencyType readDependencyType(final Element anchor) {
        // valueOf throws IllegalArgumentException when the name is not exactly a DependencyType
        // constant.
        String name = anchor.getLocalName();
        return DependencyType.valueOf(name);
    }
}
