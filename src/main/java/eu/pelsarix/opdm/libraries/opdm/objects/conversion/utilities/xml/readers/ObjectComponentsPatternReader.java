/*
 * Turns an element's raw text content, untrimmed, into an object-component dependency pattern;
 * these elements are the children of a Components container read by MetadataPatternReader.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.pattern.DependencyPattern;

import java.util.Objects;

import org.w3c.dom.Element;

public class ObjectComponentsPatternReader extends AbstractObjectReader<DependencyPattern.ObjectComponentsPattern> {

    public ObjectComponentsPatternReader() {
        super(DependencyPattern.ObjectComponentsPattern.class);
    }

    @Override
    public DependencyPattern.ObjectComponentsPattern read(final Element anchor) {
        Objects.requireNonNull(anchor);

        String value = anchor.getTextContent();
        return DependencyPattern.newObjectComponentDependencyPattern(value);
    }
}
