/*
 * Level-one validator for the weekly horizon. It is shared as one eagerly created instance,
 * reached through getInstance because the constructor is private. It supplies the horizon looked
 * up under the key "WK". For a file name the base class does not recognize, it records rule 1_22
 * as an invalid file name.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one.weekly;

import eu.pelsarix.opdm.components.cgmes.extension.validators.levels.one.HorizonBasedValidator;
import eu.pelsarix.opdm.interfaces.model.object.Horizons;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;
import eu.pelsarix.opdm.interfaces.model.object.TimeHorizon;

public class WeeklyValidator extends HorizonBasedValidator {
	
	private static final WeeklyValidator INSTANCE = new WeeklyValidator();

	private WeeklyValidator() {
	}

	public static WeeklyValidator getInstance() {
		return INSTANCE;
	}

	@Override
	protected void handleNotRecognizedFileName(String fileName, LocalQualityReport.Builder report) {
		report.addRuleViolation(fileName, "1_22", level(), QualityIndicators.INVALID_FILE_NAME);
	}

	@Override
	protected TimeHorizon horizon() {
		return Horizons.get("WK");
	}

}
