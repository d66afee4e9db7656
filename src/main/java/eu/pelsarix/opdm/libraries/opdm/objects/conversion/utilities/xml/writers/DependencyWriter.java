/*
 * Writes a Dependency as an element named after its type and passes the referenced value to the
 * writer service, either directly or wrapped in a dataset-type element.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.Dependency;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DependencyWriter extends AbstractObjectWriter<Dependency> {

	public DependencyWriter() {
		super(Dependency.class);
	}

	@Override
	public final void write(final Dependency dependency, final Node anchor) {
		Objects.requireNonNull(dependency);

		final Element dep = append(dependency.type.name(), anchor, OPDMNamespaces.OPDE_OBJECT_MODEL);
		final Object reference = dependency.reference;

		// Reference dependencies get a wrapper element: an Object target maps to OPDMObject, and
		// every other target maps to Profile.
		if (dependency instanceof Dependency.Reference) {
			final DataSet.DataSetType target =
					dependency.target == Dependency.Target.Object ? DataSet.DataSetType.OPDMObject : DataSet.DataSetType.Profile;
			final Element o = append(target.name(), dep, OPDMNamespaces.OPDM_OBJECT_MODEL);
			parent.write(reference, o);
		} else {
			parent.write(reference, dep);
		}

	}

}
