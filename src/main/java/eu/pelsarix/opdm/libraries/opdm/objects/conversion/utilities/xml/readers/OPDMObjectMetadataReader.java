/*
 * Builds the full metadata of an OPDM object from one element, gathering through the shared reader
 * service its short identifier, profile metadata, dependencies, components and contextual metadata
 * map. It follows ComponentReader's steps and adds the components, each read as a Component, so a
 * component's parts go through the same readers as a top-level one.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.Component;
import eu.pelsarix.opdm.interfaces.model.object.ContextualMetadata;
import eu.pelsarix.opdm.interfaces.model.object.Dependency;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.OPDMObjectMetaData;
import eu.pelsarix.opdm.interfaces.model.object.ProfileMetaData;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

public class OPDMObjectMetadataReader extends AbstractObjectReader<OPDMObjectMetaData> {

    public OPDMObjectMetadataReader() {
        super(OPDMObjectMetaData.class);
    }

    @Override
    public final OPDMObjectMetaData read(final Element anchor) {
        Objects.requireNonNull(anchor);

        ShortMetaData identifier = parent.read(anchor, ShortMetaData.class);
        ProfileMetaData metadata = parent.read(anchor, ProfileMetaData.class);

        // A HashSet: equal dependencies collapse to one, and the children of every Dependencies
        // container are merged into it.
        Collection<Dependency> dependencies = new HashSet<>();
        Collection<Element> dps = OPDMNamespaces.OPDE_OBJECT_MODEL.children("Dependencies", anchor);
        dps.forEach(dp -> OPDMNamespaces.OPDE_OBJECT_MODEL.children("*", dp)
            .forEach(d -> dependencies.add(parent.read(d, Dependency.class))));


        // Each Component element is only a wrapper: its first child element is what gets read as a
        // Component, e.g. two wrappers give two components unless they read as equal, since they
        // are collected into a set.
        Collection<Component> components = OPDMNamespaces.OPDE_OBJECT_MODEL.children("Component", anchor).stream()
            .map(cmp -> parent.read(XmlHelper.getFirstChild(cmp), Component.class))
            .collect(Collectors.toSet());

        // Raw Map.class matches ContextualMetadataReader's supported type; the map is keyed by
        // context kind and is empty when there is no Context element.
        Map<ContextualMetadata, MetaData> contexts = parent.read(anchor, Map.class);

        return new OPDMObjectMetaData(identifier, dependencies, metadata, components, contexts);
    }
}
