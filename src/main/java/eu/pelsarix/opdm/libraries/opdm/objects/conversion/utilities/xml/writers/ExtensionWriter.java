/*
 * Writes an Extension into the anchor: first its metadata through the writer service, then a
 * Content element pointing at the artifact file.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.Extension;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.io.File;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExtensionWriter extends AbstractObjectWriter<Extension> {

	public ExtensionWriter() {
		super(Extension.class);
	}

	@Override
	public void write(final Extension object, final Node anchor) {
		parent.write(object.metadata, anchor);

		final Element content = append("Content", anchor, OPDMNamespaces.OPDM_OBJECT_MODEL);
		final File artifact = object.content;
		// For a relative file data/a.xml, uri is a.xml and the text is that path made absolute
		// against the working directory.
		OPDMNamespaces.OPDE_SERVICE_MODEL.setAttribute("uri", artifact.getName(), content);
		content.setTextContent(artifact.getAbsolutePath());
	}

}
