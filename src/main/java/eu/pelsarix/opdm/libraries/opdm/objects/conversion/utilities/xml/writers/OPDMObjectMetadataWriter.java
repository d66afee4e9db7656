/*
 * Serializes object metadata in a fixed order, each part delegated through parent: identifier,
 * metadata, one Component element per component, a Dependencies element with its links, and then
 * the optional contextual metadata.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.ContextualMetadata;
import eu.pelsarix.opdm.interfaces.model.object.OPDMObjectMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OPDMObjectMetadataWriter extends AbstractObjectWriter<OPDMObjectMetaData> {

    private static final String ACTIVE_OFFICIAL_BDS = ContextualMetadata.ACTIVE_OFFICIAL_BDS.getMetadataName();

    public OPDMObjectMetadataWriter() {
        super(OPDMObjectMetaData.class);
    }

    @Override
    public final void write(OPDMObjectMetaData om, Node anchor) {
        Objects.requireNonNull(om);
        Objects.requireNonNull(anchor);

        // When the anchor is itself the active official BDS element, everything is written
        // straight into it. Otherwise it goes into a new element named after the metadata type.
        Node root = ACTIVE_OFFICIAL_BDS.equals(XmlHelper.nameOf(anchor))
                ? anchor
                : append(om.type.name(), anchor, OPDMNamespaces.OPDM_OBJECT_MODEL);

        parent.write(om.identifier, root);
        parent.write(om.metadata, root);

        om.forEachComponent(component -> {
            Element cmp = append("Component", root, OPDMNamespaces.OPDE_OBJECT_MODEL);
            parent.write(component, cmp);
        });

        // Dependencies is appended even when there are no links, which leaves an empty element.
        Element dependencies = append("Dependencies", root, OPDMNamespaces.OPDE_OBJECT_MODEL);
        om.forEachDependency(link -> parent.write(link, dependencies));

        // Context is written last, and only when the metadata carries it.
        if (om.hasContextualMetadata()) {
            parent.write(om.getContext(), root);
        }
    }
}
