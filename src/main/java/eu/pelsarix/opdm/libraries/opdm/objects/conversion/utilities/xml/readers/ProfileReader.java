/*
 * Reads a profile in two steps: it first reads the same element as a Component through parent,
 * then attaches the path taken from the element's Content element.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.Component;
import eu.pelsarix.opdm.interfaces.model.object.Profile;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.io.File;
import java.util.Objects;

import org.w3c.dom.Element;

public class ProfileReader extends AbstractObjectReader<Profile> {

    public ProfileReader() {
        super(Profile.class);
    }


    @Override
    public final Profile read(Element anchor) {
        Objects.requireNonNull(anchor);
        Element content = OPDMNamespaces.OPDE_OBJECT_MODEL.element("Content", anchor);
        // Whitespace around the Content text is trimmed before the text becomes a path, so a value
        // wrapped in newlines still gives a usable path.
        File file = new File(content.getTextContent().trim());
        final Component cmp = parent.read(anchor, Component.class);
        return cmp.asProfile(file.toPath());
    }
}
