/*
 * Writes a metadata model as a flat list of MetadataDefinition elements under the anchor, one per
 * definition visited by foreach. Each element carries the name, type and mandatory flag as
 * attributes.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.MetaDataModel;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MetaDataModelWriter extends AbstractObjectWriter<MetaDataModel> {

	public MetaDataModelWriter() {
		super(MetaDataModel.class);
	}

	@Override
	public void write(final MetaDataModel model, final Node anchor) {
		Objects.requireNonNull(anchor);
		Objects.requireNonNull(model);

		model.foreach((name, type, mandatory, values, pattern) -> {
			final Element definition = append("MetadataDefinition", anchor, OPDMNamespaces.OPDE_OBJECT_MODEL);
			definition.setAttribute("name", name);
			definition.setAttribute("type", type);
			definition.setAttribute("mandatory", String.valueOf(mandatory));

			// defaultValues appears only when there are defaults; each value is then written into
			// it through the writer service.
			if (!values.isEmpty()) {
				final Element valuesNode = append("defaultValues", definition, OPDMNamespaces.OPDE_OBJECT_MODEL);
				for (Object value : values) {
					parent.write(value, valuesNode);
				}
			}
			return anchor;
		});
	}

}
