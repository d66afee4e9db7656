/*
 * Writes a dependency pattern as one text element under the anchor; the element's name and
 * attributes depend on the dependency type.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.DependencyType;
import eu.pelsarix.opdm.interfaces.model.pattern.DependencyPattern;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DependencyPatternWriter extends AbstractObjectWriter<DependencyPattern> {

	public DependencyPatternWriter() {
		super(DependencyPattern.class);
	}

	@Override
	public void write(final DependencyPattern dependency, final Node anchor) {
		Objects.requireNonNull(dependency);

		// Contains becomes a 'Component' element with no transitive attribute; any other type X
		// gives an element such as <X transitive="true">value</X>.
		if (dependency.type == DependencyType.Contains) {
			append("Component", dependency.value, anchor, OPDMNamespaces.OPDE_OBJECT_MODEL);
		} else {
			final Element child =
					append(dependency.type.name(), dependency.value, anchor, OPDMNamespaces.OPDE_OBJECT_MODEL);
			child.setAttribute("transitive", dependency.transitive.toString());
		}
	}

}
