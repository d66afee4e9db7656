/*
 * Writes a profile first as a component under the anchor, then adds a Content element. Content
 * holds the profile content and a uri attribute chosen by content type.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.Profile;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ProfileWriter extends AbstractObjectWriter<Profile> {

    public ProfileWriter() {
        super(Profile.class);
    }

    @Override
    public final void write(Profile profile, Node anchor) {
        Objects.requireNonNull(profile);
        Objects.requireNonNull(anchor);

        parent.write(profile.asComponent(), anchor);

        // child is used rather than append, so the element named after the profile type is
        // obtained from the anchor instead of being newly added here.
        Element element = OPDMNamespaces.OPDM_OBJECT_MODEL.child(profile.type.name(), anchor);
        Element content = append("Content", element, OPDMNamespaces.OPDE_OBJECT_MODEL);
        writeContent(profile, content);
    }

    private void writeContent(Profile profile, Element content) {
        // Metadata values are cast to String, so other types fail here.
        String contentType = (String) profile.profileMetadata.get("contentType");

        // For CGMES content the uri is the fileName metadata; otherwise it is the content type
        // string itself. For example, contentType "CGMES" with fileName "a.xml" gives uri="a.xml".
        if ("CGMES".equals(contentType)) {
            String fileName = (String) profile.profileMetadata.get("fileName");
            OPDMNamespaces.OPDE_SERVICE_MODEL.setAttribute("uri", fileName, content);
        } else {
            OPDMNamespaces.OPDE_SERVICE_MODEL.setAttribute("uri", contentType, content);
        }

        content.setTextContent(profile.content.toString());
    }
}
