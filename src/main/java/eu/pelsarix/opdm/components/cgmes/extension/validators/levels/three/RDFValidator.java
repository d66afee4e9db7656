/*
 * Maps each known set of CGMES model profiles to an XSL grammar resource and runs that grammar on
 * a file whose header declares exactly that set. validate compares the file's profile set with
 * every constant. On a match, the grammar is loaded through the class loader and applied with SAX,
 * and each error gathered by XSLTReportHandler becomes a 3_13 violation. A set that matches no
 * constant produces no violation at all.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.three;

import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;
import eu.pelsarix.opdm.interfaces.runtimeapi.logging.Logger;
import eu.pelsarix.opdm.interfaces.runtimeapi.osgi.OSGIHelper;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;
import eu.pelsarix.opdm.libraries.toolbox.io.IOHelper;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Validates the content of an RDF file against the grammar of its declared model profiles. Each item associates a set of model profiles, as declared
 * in the model:profile properties of the file header, with the XSL grammar used to check the content of files declaring exactly this set.
 */
enum RDFValidator {

    EQUIPMENT_BOUNDARY_PROFILE("grammar/EquipmentBoundaryProfileRDFSAugmented-v2_4_15-16Feb2016.xsl", "http://pelsarix.eu/CIM/EquipmentBoundary/3/1"),
    TOPOLOGY_BOUNDARY_PROFILE("grammar/TopologyBoundaryProfileRDFSAugmented-v2_4_15-16Feb2016.xsl", "http://pelsarix.eu/CIM/TopologyBoundary/3/1"),

    EQUIPMENT_CORE_PROFILE("grammar/EquipmentProfileCoreRDFSAugmented-v2_4_15-4Jul2016.xsl", "http://pelsarix.eu/CIM/EquipmentCore/3/1"),
    /**
     * A combined constant lists every profile the file must declare, so a file declaring
     * EquipmentOperation and EquipmentCore together matches this constant and not
     * EQUIPMENT_CORE_PROFILE.
     */
    EQUIPMENT_OPERATION_PROFILE("grammar/EquipmentProfileCoreOperationRDFSAugmented-v2_4_15-4Jul2016.xsl", "http://pelsarix.eu/CIM/EquipmentOperation/3/1",
            "http://pelsarix.eu/CIM/EquipmentCore/3/1"),
    EQUIPMENT_SHORT_CIRCUIT_PROFILE("grammar/EquipmentProfileCoreShortCircuitRDFSAugmented-v2_4_15-4Jul2016.xsl", "http://pelsarix.eu/CIM/EquipmentShortCircuit/3/1",
            "http://pelsarix.eu/CIM/EquipmentCore/3/1"),
    EQUIPMENT_SHORT_CIRCUIT_OPERATION_PROFILE("grammar/EquipmentProfileCoreShortCircuitOperationRDFSAugmented-v2_4_15-4Jul2016.xsl",
            "http://pelsarix.eu/CIM/EquipmentCore/3/1", "http://pelsarix.eu/CIM/EquipmentOperation/3/1", "http://pelsarix.eu/CIM/EquipmentShortCircuit/3/1"),

    SSH_PROFILE("grammar/SteadyStateHypothesisProfileRDFSAugmented-v2_4_15-16Feb2016.xsl", "http://pelsarix.eu/CIM/SteadyStateHypothesis/1/1"),

    TOPOLOGY_PROFILE("grammar/TopologyProfileRDFSAugmented-v2_4_15-16Feb2016.xsl", "http://pelsarix.eu/CIM/Topology/4/1"),

    SV_PROFILE("grammar/StateVariablesProfileRDFSAugmented-v2_4_15-16Feb2016.xsl", "http://pelsarix.eu/CIM/StateVariables/4/1"),

    DIAGRAM_LAYOUT_PROFILE("grammar/DiagramLayoutProfileRDFSAugmented-v2_4_15-16Feb2016.xsl", "http://pelsarix.eu/CIM/DiagramLayout/3/1"),

    GEOGRAPHICAL_LOCATION_PROFILE("grammar/GeographicalLocationProfileRDFSAugmented-v2_4_15-16Feb2016.xsl", "http://pelsarix.eu/CIM/GeographicalLocation/2/1"),

    DYNAMICS_PROFILE("grammar/DynamicsProfileRDFSAugmented-v2_4_15-16Feb2016.xsl", "http://pelsarix.eu/CIM/Dynamics/3/1");

    /**
     * Stored as a set, so the match in validate ignores the order of the constructor arguments and
     * of the header elements.
     */
    private final Collection<String> modelProfiles = new HashSet<>();
    private final String grammar;

    RDFValidator(String grammar, String... modelProfiles) {
        this.grammar = grammar;
        this.modelProfiles.addAll(CollectionHelper.asSet(modelProfiles));
    }

    public static void validate(File file, Collection<String> modelProfiles, LocalQualityReport.Builder report) {
        for (RDFValidator validator : RDFValidator.values()) {
            // Set equality, not containment: a file declaring only EquipmentCore matches
            // EQUIPMENT_CORE_PROFILE alone, and a file declaring EquipmentCore and Topology
            // matches none.
            if (validator.modelProfiles.equals(modelProfiles)) {
                validator.validateRDFSyntax(file, report);
            }
        }
    }

    /**
     * Validate the RDF content of a file against the grammar of this profile.
     *
     * @param file    the RDF content
     * @param report  a report to decorate with defect detected
     */
    protected void validateRDFSyntax(File file, LocalQualityReport.Builder report) {
        // Try-with-resources closes the grammar stream once the transformation ends, whether or
        // not it fails.
        try (InputStream grammarStream = getResourceAsStream(grammar)) {
            Collection<String> errors = new ArrayList<>();
            XmlHelper.applyXSLTTransformationUsingSAX(file, grammarStream, new XSLTReportHandler(errors));
            // Each collected error becomes its own violation, reading "RDF schema validation
            // error: <type> - <message> in the class:<class>.".
            errors.forEach(error -> report.addRuleViolationWithMessage("3_13", "3", QualityIndicators.INVALID_CGMES_FILE,
                    "RDF schema validation error: " + error + "."));
        } catch (Exception e) {
            // Any exception while loading or applying the grammar is only logged with the file
            // name, and the report receives no violation for it.
            Logger.log(Logger.error(OSGIHelper.bundleName(this.getClass())).runtimeCategory()
                    .mainMessage("Problem occurred when executing level three validation for '" + file.getName() + "' profile.").cause(e));
        }
    }

    private static InputStream getResourceAsStream(String grammarUri) {
        return IOHelper.getResourceAsStream(grammarUri, RDFValidator.class.getClassLoader());
    }


}
