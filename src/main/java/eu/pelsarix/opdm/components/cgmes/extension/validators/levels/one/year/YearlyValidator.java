/*
 * Level-one validator for the yearly horizon. It is shared as one eagerly created instance,
 * reached through getInstance because the constructor is private. It supplies the horizon looked
 * up under the key "YR". For a file name the base class does not recognize, it records rule 1_16
 * as an invalid file name.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one.year;

import eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one.HorizonBasedValidator;
import eu.pelsarix.opdm.interfaces.model.object.Horizons;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;
import eu.pelsarix.opdm.interfaces.model.object.TimeHorizon;

public class YearlyValidator extends HorizonBasedValidator {
	
	private static final YearlyValidator INSTANCE = new YearlyValidator();

	private YearlyValidator() {
	}

	@Override
	protected void handleNotRecognizedFileName(String fileName, LocalQualityReport.Builder report) {
		report.addRuleViolation(fileName, "1_16", level(), QualityIndicators.INVALID_FILE_NAME);
	}

	public static YearlyValidator getInstance() {
		return INSTANCE;
	}

	@Override
	protected TimeHorizon horizon() {
		return Horizons.get("YR");
	}

}
