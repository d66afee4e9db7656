/*
 * Writes an OperationFailure message: an OperationFailure element in the service-model namespace
 * with one error part, typed with the qualified name of Error, holding an Error element. Unlike
 * the other operation writers, this one writes the error's fields directly rather than through the
 * parent writer. It writes level, description and process-context as child elements, followed by a
 * technical-details container.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.object.Error;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.OperationFailure;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import java.util.Arrays;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OperationFailureWriter extends AbstractObjectWriter<OperationFailure> {
    public OperationFailureWriter() {
        super(OperationFailure.class);
    }

    @Override
    public void write(OperationFailure object, Node anchor) {
        Objects.requireNonNull(object);

        // This is checked only with assertions enabled; the failure element is expected to be the
        // document root.
        assert anchor instanceof Document;

        Element root = append(OperationsTypes.OperationFailure.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);
        Element part = append("part", root, OPDMNamespaces.OPDE_SERVICE_MODEL);
        part.setAttribute("name", "error");
        part.setAttribute("type", OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(Error.class));

        Element errorElement = append("Error", part, OPDMNamespaces.OPDE_OBJECT_MODEL);

        // The error fields are written in a fixed order: level, description, process-context, then
        // technical-details.
        Error error = object.error;
        append("level", error.level, errorElement, OPDMNamespaces.OPDE_OBJECT_MODEL);
        append("description", error.description, errorElement, OPDMNamespaces.OPDE_OBJECT_MODEL);
        append("process-context", error.context, errorElement, OPDMNamespaces.OPDE_OBJECT_MODEL);

        Element details = append("technical-details", errorElement, OPDMNamespaces.OPDE_OBJECT_MODEL);
        // Null entries are skipped, so details {"a", null, "b"} produce two technical-detail
        // elements. The technical-details container is appended even when no entry remains.
        Arrays.stream(error.technicalDetails).forEach(detail -> {
            if(!Objects.isNull(detail))
                append("technical-detail", detail, details, OPDMNamespaces.OPDE_OBJECT_MODEL);
        });
    }
}
