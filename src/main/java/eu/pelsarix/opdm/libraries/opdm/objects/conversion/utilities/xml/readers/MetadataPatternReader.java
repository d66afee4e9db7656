/*
 * Reads a metadata pattern whose shape depends on the anchor's local name: OPDMObject, Profile or
 * DataSet. All three start from the profile-metadata entries; a Profile pattern adds profile
 * dependency patterns, and an OPDMObject pattern adds object-link and component patterns plus a
 * required Object-Type value. Nested patterns come from the children of a Dependencies or
 * Components container and are read through the shared service as the pattern class the target
 * needs.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;
import eu.pelsarix.opdm.interfaces.model.pattern.DependencyPattern;
import eu.pelsarix.opdm.interfaces.model.pattern.MetaDataPattern;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MetadataPatternReader extends AbstractObjectReader<MetaDataPattern> {

    public MetadataPatternReader() {
        super(MetaDataPattern.class);
    }

    @Override
    public final MetaDataPattern read(final Element anchor) {
        Objects.requireNonNull(anchor);

        // valueOf throws IllegalArgumentException for a local name that is no DataSetType
        // constant, before the switch is reached.
        DataSet.DataSetType target = DataSet.DataSetType.valueOf(anchor.getLocalName());
        switch (target) {
            case OPDMObject:
                return newObjectMetadataPattern(anchor);
            case Profile:
                return newProfileMetadataPattern(anchor);
            case DataSet:
                return defaultPattern(anchor);
            // Reached only by a DataSetType constant without its own case above.
            default:
                throw new IllegalArgumentException("Unsupported DataSet type:" + target);
        }
    }

    /**
     * A DataSet pattern carries metadata entries only; any Dependencies or Components children are
     * not read.
     */
    private MetaDataPattern defaultPattern(final Element anchor) {
        Collection<MetaDataEntry> pmd = readProfileMetadata(anchor);
        return MetaDataPattern.defaultPattern(pmd);
    }

    private MetaDataPattern newProfileMetadataPattern(final Element anchor) {
        Collection<MetaDataEntry> pmd = readProfileMetadata(anchor);
        Collection<DependencyPattern.ProfileDependencyPattern> dependencies = readProfileDependencies(anchor);
        return MetaDataPattern.newProfileMetadataPattern(pmd, dependencies);
    }

    private MetaDataPattern newObjectMetadataPattern(final Element anchor) {
        Collection<MetaDataEntry> pmd = readProfileMetadata(anchor);
        Collection<DependencyPattern.ObjectLinksPattern> ols = readObjectLinksPattern(anchor);
        Collection<DependencyPattern.ObjectComponentsPattern> ocp = readObjectComponentPattern(anchor);
        // Object-Type is kept apart from the other entries and is required here; without it an
        // IllegalArgumentException is thrown after the other parts have already been read.
        String ot = readObjectType(anchor).orElseThrow(() -> new IllegalArgumentException("The 'Object-Type' metadata should be present !!!"));
        return MetaDataPattern.newObjectMetadataPattern(ot, pmd, ols, ocp);
    }

    /**
     * Reads the same Dependencies container as readObjectLinksPattern, but as profile dependency
     * patterns; which one runs depends only on the target type.
     */
    private Collection<DependencyPattern.ProfileDependencyPattern> readProfileDependencies(final Element anchor) {
        // A HashSet, so equal patterns collapse to one and order is lost.
        Collection<DependencyPattern.ProfileDependencyPattern> all = new HashSet<>();
        forEachChildOf("Dependencies",
            d -> all.add(parent.read(d, DependencyPattern.ProfileDependencyPattern.class)),
            anchor);
        return all;
    }

    private Collection<DependencyPattern.ObjectLinksPattern> readObjectLinksPattern(final Element anchor) {
        Collection<DependencyPattern.ObjectLinksPattern> all = new HashSet<>();
        forEachChildOf("Dependencies",
            d -> all.add(parent.read(d, DependencyPattern.ObjectLinksPattern.class)),
            anchor);
        return all;
    }

    private Collection<DependencyPattern.ObjectComponentsPattern> readObjectComponentPattern(final Element anchor) {
        Collection<DependencyPattern.ObjectComponentsPattern> all = new HashSet<>();
        forEachChildOf("Components",
            d -> all.add(parent.read(d, DependencyPattern.ObjectComponentsPattern.class)),
            anchor);
        return all;
    }

    /**
     * findAny picks one match when several Object-Type elements exist; the text is not trimmed.
     */
    private Optional<String> readObjectType(final Element anchor) {
        return OPDMNamespaces.PROFILE_METADATA
            .children("Object-Type", anchor).stream()
            .map(Node::getTextContent)
            .findAny();
    }

    /**
     * Takes every profile-metadata element except Object-Type, so the object type never appears
     * twice; collected into a set, so equal entries merge, e.g. two identical entries give one.
     */
    private Collection<MetaDataEntry> readProfileMetadata(final Element anchor) {
        Collection<Element> nodes = OPDMNamespaces.PROFILE_METADATA.elements("*",
            e -> !e.getLocalName().equals("Object-Type"), anchor);
        return nodes.stream()
            .map(node -> parent.read(node, MetaDataEntry.class))
            .collect(Collectors.toSet());
    }

    /**
     * Finds a container named parentName in the OPDE object-model namespace, with a filter that
     * accepts any element, and applies action to each of its child elements; when the container is
     * absent nothing happens and the callers return empty sets.
     */
    private void forEachChildOf(final String parentName,
                                final Consumer<Element> action,
                                final Element anchor) {
        final Optional<Element> e = OPDMNamespaces.OPDE_OBJECT_MODEL.element(parentName, element -> true, anchor);
        e.ifPresent(element -> {
            Collection<Element> dependencies = OPDMNamespaces.OPDE_OBJECT_MODEL.elements("*", element);
            dependencies.forEach(action);
        });
    }
}
