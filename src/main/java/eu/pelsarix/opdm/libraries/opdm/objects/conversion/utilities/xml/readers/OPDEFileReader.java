/*
 * Builds an OPDEFile from an element's short identifier, read through the shared service, and the
 * text of its Content child used as a file path.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.OPDEFile;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.io.File;
import java.util.Objects;

import org.w3c.dom.Element;

public class OPDEFileReader extends AbstractObjectReader<OPDEFile> {

    public OPDEFileReader() {
        super(OPDEFile.class);
    }

    @Override
    public OPDEFile read(final Element anchor) {
        Objects.requireNonNull(anchor);

        // The text is trimmed, so the indentation of pretty-printed XML stays out of the path.
        String content = OPDMNamespaces.OPDE_OBJECT_MODEL.child("Content", anchor).getTextContent().trim();
        ShortMetaData identifier = parent.read(anchor, ShortMetaData.class);

        // new File only wraps the path string; nothing here checks that the file exists.
        return new OPDEFile(identifier, new File(content));
    }
}
