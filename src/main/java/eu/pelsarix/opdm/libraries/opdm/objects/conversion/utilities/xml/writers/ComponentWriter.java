/*
 * Writes a Component as an element named after its type. Inside it, in this order, go the
 * identifier, the profile, a Dependencies element with one child per dependency, and the optional
 * context, all written through the writer service.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.Component;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ComponentWriter extends AbstractObjectWriter<Component> {

	public ComponentWriter() {
		super(Component.class);
	}

	@Override
	public void write(final Component component, final Node anchor) {
		Objects.requireNonNull(anchor);
		Objects.requireNonNull(component);

		final Element componentNode = append(component.type.name(), anchor, OPDMNamespaces.OPDM_OBJECT_MODEL);
		parent.write(component.identifier, componentNode);
		parent.write(component.profile, componentNode);

		// Dependencies is appended even when the component has none, so it can be empty.
		final Element dependencies = append("Dependencies", componentNode, OPDMNamespaces.OPDE_OBJECT_MODEL);
		component.forEachDependency(dependency -> parent.write(dependency, dependencies));

		// The context goes inside the component node, where the readers look for it.
		if (component.hasContextualMetadata()) {
			parent.write(component.getContext(), componentNode);
		}
	}

}
