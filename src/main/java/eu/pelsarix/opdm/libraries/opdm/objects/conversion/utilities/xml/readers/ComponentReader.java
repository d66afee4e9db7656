/*
 * Builds a Component from one XML element by asking the shared reader service for its parts in
 * turn: the short identifier and profile metadata from the anchor itself, one Dependency per child
 * of every Dependencies container, and the contextual metadata map. OPDMObjectMetadataReader
 * follows the same steps and adds components.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.Component;
import eu.pelsarix.opdm.interfaces.model.object.ContextualMetadata;
import eu.pelsarix.opdm.interfaces.model.object.Dependency;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.ProfileMetaData;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Element;

public class ComponentReader extends AbstractObjectReader<Component> {

    public ComponentReader() {
        super(Component.class);
    }

    @Override
    public Component read(final Element anchor) {
        Objects.requireNonNull(anchor);

        ShortMetaData identifier = parent.read(anchor, ShortMetaData.class);
        ProfileMetaData metadata = parent.read(anchor, ProfileMetaData.class);
        // A HashSet, so dependencies equal to one another collapse to one and document order is
        // not kept.
        Collection<Dependency> dependencies = new HashSet<>();
        // Each Dependencies wrapper holds dependency elements of any name; the wildcard takes them
        // all, and each child's local name decides its type in DependencyReader.
        Collection<Element> dps = OPDMNamespaces.OPDE_OBJECT_MODEL.children("Dependencies", anchor);
        dps.forEach(ds -> OPDMNamespaces.OPDE_OBJECT_MODEL.children("*", ds)
            .forEach(d -> dependencies.add(parent.read(d, Dependency.class))));

        // Requested by raw Map.class, the supported type of ContextualMetadataReader, so the
        // result is an unchecked map keyed by context kind.
        Map<ContextualMetadata, MetaData> contexts = parent.read(anchor, Map.class);

        return new Component(identifier, metadata, dependencies, contexts);
    }
}
