/*
 * Builds an Extension from its metadata, read through the shared service, and the trimmed text of
 * its Content child taken as a file path.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.Extension;
import eu.pelsarix.opdm.interfaces.model.object.ExtensionMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.io.File;

import org.w3c.dom.Element;

public class ExtensionReader extends AbstractObjectReader<Extension> {

    public ExtensionReader() {
        super(Extension.class);
    }

    @Override
    public Extension read(final Element anchor) {
        ExtensionMetaData metadata = parent.read(anchor, ExtensionMetaData.class);
        // Trimming keeps pretty-print whitespace out of the path; new File only wraps the string
        // and does not check that the file exists.
        File content = new File(OPDMNamespaces.OPDM_OBJECT_MODEL.child("Content", anchor).getTextContent().trim());

        return new Extension(metadata, content);
    }
}
