/*
 * Serialises a ValidateResultOperation into DOM under a given anchor node. write adds a
 * ValidateResult element in the service-model namespace with two part elements, identifier and
 * report. Each part has a type attribute holding a qualified object-model class name, and the
 * parent writer fills both parts. The exception is a report on an OPDMObject target, which
 * appendReport copies in as raw XML.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.operations;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.GlobalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.QualityReport;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.ValidateResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.AbstractObjectWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ValidateResultOperationWriter extends AbstractObjectWriter<ValidateResultOperation> {

    public ValidateResultOperationWriter() {
        super(ValidateResultOperation.class);
    }

    @Override
    public void write(ValidateResultOperation operation, Node anchor) {
        Element operationElement = append(OperationsTypes.ValidateResult.name(), anchor, OPDMNamespaces.OPDE_SERVICE_MODEL);
        Element idPart = append("part", operationElement, OPDMNamespaces.OPDE_SERVICE_MODEL);
        idPart.setAttribute("name", "identifier");
        idPart.setAttribute("type", OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(ShortMetaData.class));
        // The wrapper element takes the target type's name, so the parent writer writes the
        // identifier into, for example, an OPDMObject element.
        Element targetElement = append(operation.target.name(), idPart, OPDMNamespaces.OPDM_OBJECT_MODEL);
        parent.write(operation.identifier, targetElement);
        Element reportPart = append("part", operationElement, OPDMNamespaces.OPDE_SERVICE_MODEL);
        reportPart.setAttribute("name", "report");
        reportPart.setAttribute("type", OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(QualityReport.class));
        appendReport(operation, reportPart);
    }

    private void appendReport(ValidateResultOperation operation, Element reportPart) {
        // For OPDMObject targets the report must be a GlobalQualityReport, or the cast throws
        // ClassCastException. importNode with deep set copies its XML subtree into this output
        // document, because a node owned by another document cannot be appended directly.
        if (DataSet.DataSetType.OPDMObject.equals(operation.target)) {
            Element report = ((GlobalQualityReport) operation.report).content;
            reportPart.appendChild(reportPart.getOwnerDocument().importNode(report, true));
        }
        else parent.write(operation.report, reportPart);
    }
}
