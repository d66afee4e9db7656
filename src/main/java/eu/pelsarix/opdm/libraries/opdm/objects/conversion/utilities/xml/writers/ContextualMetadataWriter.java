/*
 * Writes a context map as one Context element with one child per entry. Each child is named by the
 * key's metadata name, and the writer service fills it from the entry's value.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.ContextualMetadata;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ContextualMetadataWriter extends AbstractObjectWriter<Map<ContextualMetadata, MetaData>> {

	public ContextualMetadataWriter() {
		// Registered with the raw Map class, so canWrite accepts any Map; key and value types are
		// not checked at runtime.
		super(Map.class);
	}

	@Override
	public void write(final Map<ContextualMetadata, MetaData> context, final Node anchor) {
		Objects.requireNonNull(context);
		Objects.requireNonNull(anchor);

		final Element root = append("Context", anchor, OPDMNamespaces.OPDE_OBJECT_MODEL);
		context.forEach((ctx, value) -> {
			Element node = append(ctx.getMetadataName(), root, OPDMNamespaces.OPDE_OBJECT_MODEL);
			parent.write(value, node);
		});
	}

}
