/*
 * Writes a quality report by returning the map from the report's own asMap, with no conversion of
 * keys or values here.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers;

import eu.pelsarix.opdm.interfaces.model.object.QualityReport;

import java.util.Map;

public class QualityReportWriter implements MetadataWriter<QualityReport> {

    private static final QualityReportWriter INSTANCE = new QualityReportWriter();

    private QualityReportWriter() {

    }

    public static QualityReportWriter getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<String, Object> write(QualityReport report) {
        return report.asMap();
    }
}
