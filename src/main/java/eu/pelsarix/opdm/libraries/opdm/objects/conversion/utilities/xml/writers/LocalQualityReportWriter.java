/*
 * Writes a LocalQualityReport as a QualityReport tree without namespaces. It holds the processable
 * flag and a QAReport carrying the creation date. Inside that is a SingleProfile whose attributes
 * hold the metadata and whose children are the rule violations. This is the same shape that
 * ValidateResultOperationReader's local path reads back.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LocalQualityReportWriter extends AbstractObjectWriter<LocalQualityReport> {

	public LocalQualityReportWriter() {
		super(LocalQualityReport.class);
	}

	@Override
	public void write(final LocalQualityReport qaReport, final Node anchor) {
		// QualityReport > QAReport > SingleProfile, one RuleViolation per report element
		final Element report = XmlHelper.appendChild("QualityReport", anchor);

		XmlHelper.appendChild("processible", Boolean.toString(qaReport.isProcessable()), report);

		final Element qr = XmlHelper.appendChild("QAReport", report);
		qr.setAttribute("xmlns", "http://pelsarix.eu/checks");
		qr.setAttribute("schemeVersion", "2.0");

		final Element profile = XmlHelper.appendChild("SingleProfile", qr);

		// Date metadata values use the shared date formatting; any other value is written with
		// toString.
		qaReport.accept((creationDate, elements, metadata) -> {
			qr.setAttribute("created", dateToString(creationDate));
			qr.setAttribute("serviceProvider", "Local");

			metadata.forEach(m ->
					profile.setAttribute(m.name, m.value instanceof Date ? dateToString((Date) m.value) :
							m.value.toString()));

			elements.forEach(e -> {
				final Element rv = XmlHelper.appendChild("RuleViolation", profile);
				rv.setAttribute("validationLevel", e.level);
				rv.setAttribute("ruleId", e.ruleId);
				// Severity is written with toString, and the reader upper-cases it before lookup.
				rv.setAttribute("severity", e.severity.toString());

				XmlHelper.appendChild("Message", rv).setTextContent(e.message);
			});
		});

	}

}
