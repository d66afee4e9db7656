/*
 * Serializes an OPDEFile as an element named after its type, in the OPDM object model namespace.
 * The element holds the identifier and a Content child.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.OPDEFile;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OPDEFileWriter extends AbstractObjectWriter<OPDEFile> {

    public OPDEFileWriter() {
        super(OPDEFile.class);
    }

    @Override
    public final void write(OPDEFile file, Node anchor) {
        Objects.requireNonNull(file);
        Objects.requireNonNull(anchor);

        Element element = append(file.type.name(), anchor, OPDMNamespaces.OPDM_OBJECT_MODEL);

        // The identifier is delegated through parent and nested inside the new element, before
        // Content.
        parent.write(file.identifier, element);
        // Content holds only the absolute path of the file content, not the data itself.
        Element content = OPDMNamespaces.OPDE_OBJECT_MODEL.appendChild("Content", element);
        content.setTextContent(file.content.getAbsolutePath());
    }
}
