/*
 * Builds a MetaDataModel field by field: each child element of the anchor becomes one entry with
 * its name, type and mandatory flag taken from attributes, plus optional default values read
 * through the shared service as the class each value names.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.MetaDataModel;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import org.w3c.dom.Element;

public class MetaDataModelReader extends AbstractObjectReader<MetaDataModel> {

    public MetaDataModelReader() {
        super(MetaDataModel.class);
    }

    @Override
    public MetaDataModel read(final Element anchor) {
        Objects.requireNonNull(anchor);

        MetaDataModel.Builder builder = new MetaDataModel.Builder();
        OPDMNamespaces.OPDE_OBJECT_MODEL.children("*", anchor)
            .forEach(element -> {
                // A missing attribute reads as an empty string, which parses to false; only "true"
                // in any letter case gives true.
                boolean mandatory = Boolean.parseBoolean(element.getAttribute("mandatory"));
                Collection<Object> values = new ArrayList<>();
                Collection<Element> dfs = OPDMNamespaces.OPDE_OBJECT_MODEL.elements("defaultValues", element);
                if (!dfs.isEmpty()) {
                    // Only the first defaultValues element is used; each value element's type
                    // attribute must be a loadable class name, as the service reads the value as
                    // that class.
                    OPDMNamespaces.OPDE_OBJECT_MODEL.children("*", dfs.iterator().next())
                        .forEach(v -> values.add(parent.read(v, loadClass(v.getAttribute("type")))));
                }
                builder.append(element.getAttribute("name"), element.getAttribute("type"), mandatory, values);
            });

        return builder.build();
    }

    /**
     * Class.forName failures, such as an unknown or empty name, are rethrown as
     * IllegalArgumentException keeping the cause.
     */
    private Class<?> loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
