/*
 * Describes the outcome of a validation as a ValidateResult operation, holding the ShortMetaData
 * identifier, a QualityReport and the DataSetType it applies to. The local and global factories
 * pick the target type from the report subtype and delegate to the constructor. The constructor
 * stores all three fields but builds parts only from the identifier and the report.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.GlobalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.QualityReport;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.HashSet;

@Model
public class ValidateResultOperation extends Operation {

    public final ShortMetaData identifier;
    public final QualityReport  report;
    public final DataSet.DataSetType target;

    public ValidateResultOperation(ShortMetaData identifier, QualityReport report, DataSet.DataSetType target) {
        // The target is not turned into a part, so it exists only on this object and not among the
        // parts given to the base class.
        super(OperationsTypes.ValidateResult, asParts(identifier, report));
        this.identifier = identifier;
        this.report = report;
        this.target = target;
    }


    /**
     * A LocalQualityReport always yields target OPDEFile, while global below uses OPDMObject for a
     * GlobalQualityReport.
     */
    public static ValidateResultOperation local(ShortMetaData identifier, LocalQualityReport report) {
        return new ValidateResultOperation(identifier, report, DataSet.DataSetType.OPDEFile);
    }

    public static ValidateResultOperation global(ShortMetaData identifier, GlobalQualityReport report) {
        return new ValidateResultOperation(identifier, report, DataSet.DataSetType.OPDMObject);
    }

    private static Collection<Part> asParts(ShortMetaData identifier, QualityReport report) {
        Collection<Operation.Part> parts = new HashSet<>();
        parts.add(new Part("identifier", ShortMetaData.class.getName(), identifier));
        // The part type name is QualityReport's even when a local or global subclass instance is
        // passed.
        parts.add(new Part("report", QualityReport.class.getName(), report));
        return parts;
    }

}
