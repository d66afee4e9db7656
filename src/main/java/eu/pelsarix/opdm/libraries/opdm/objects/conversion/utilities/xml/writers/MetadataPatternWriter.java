/*
 * Writes a metadata pattern as an element named after its target. That element holds the pattern's
 * entries as text elements in the profile-metadata namespace, followed by containers for parts
 * specific to the subtype. The public write checks the runtime subtype and dispatches to one of
 * two private overloads.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.pattern.MetaDataPattern;
import eu.pelsarix.opdm.interfaces.model.pattern.ObjectMetadataPattern;
import eu.pelsarix.opdm.interfaces.model.pattern.ProfileMetadataPattern;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MetadataPatternWriter extends AbstractObjectWriter<MetaDataPattern> {

	public MetadataPatternWriter() {
		super(MetaDataPattern.class);
	}

	@Override
	public final void write(final MetaDataPattern mp, final Node anchor) {
		Objects.requireNonNull(mp);
		Objects.requireNonNull(anchor);

		final Element target = append(mp.target.name(), anchor, OPDMNamespaces.OPDM_OBJECT_MODEL);

		mp.forEach(e -> append(e.name, e.value, target, OPDMNamespaces.PROFILE_METADATA));

		// The casts select the private overloads; without them overload resolution would pick this
		// method again and recurse. A pattern that is neither subtype gets only its entries.
		if (mp instanceof ObjectMetadataPattern) {
			write((ObjectMetadataPattern) mp, target);
		} else if (mp instanceof ProfileMetadataPattern) {
			write((ProfileMetadataPattern) mp, target);
		}
	}

	private void write(final ObjectMetadataPattern pattern, final Node anchor) {
		// Components and Dependencies are always appended, even when empty.
		final Element components = append("Components", anchor, OPDMNamespaces.OPDE_OBJECT_MODEL);
		pattern.forEachComponentPatten(c -> parent.write(c, components));

		final Element dependencies = append("Dependencies", anchor, OPDMNamespaces.OPDE_OBJECT_MODEL);
		pattern.forEachObjectLinkPattern(o -> parent.write(o, dependencies));

	}

	private void write(final ProfileMetadataPattern pattern, final Node anchor) {
		final Element dependencies = append("Dependencies", anchor, OPDMNamespaces.OPDE_OBJECT_MODEL);
		pattern.forEachDependencyPattern((o) -> parent.write(o, dependencies));
	}

}
