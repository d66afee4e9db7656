/*
 * Turns a ValidateResult operation element into a ValidateResultOperation. read finds the
 * 'identifier' and 'report' parts and takes the dataset type from the identifier's first child,
 * then reads the 'processible' flag under the report. buildOperation chooses the global or local
 * form from that type. The local form is built from QAReport and SingleProfile: appendMetadata
 * copies profile attributes and scanForReportElements turns each profile child into a
 * ReportElement.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.operations;

import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.GlobalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;
import eu.pelsarix.opdm.interfaces.model.object.QualityReport;
import eu.pelsarix.opdm.interfaces.model.object.ReportElement;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.ValidateResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.AbstractObjectReader;
import eu.pelsarix.opdm.libraries.toolbox.date.ISODateTimes;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;

import org.w3c.dom.Element;

public class ValidateResultOperationReader extends AbstractObjectReader<ValidateResultOperation> {

	public ValidateResultOperationReader() {
		super(ValidateResultOperation.class);
	}

	@Override
	public final ValidateResultOperation read(final Element anchor) {
		Objects.requireNonNull(anchor);

		checkOperationNode(anchor, OperationsTypes.ValidateResult);

		// Parts are matched by the filters at the end of the class: identifierFilter checks only
		// the name attribute, while reportFilter also requires a specific type attribute.
		final Optional<Element> identifierPart = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part",
				this::identifierFilter, anchor);
		final Element identifierElement = identifierPart
				.orElseThrow(() -> new RuntimeException("Invalid ValidateResult Operation. Part 'identifier' must be present"));

		final Optional<Element> reportPart = OPDMNamespaces.OPDE_SERVICE_MODEL.element("part", this::reportFilter,
				anchor);
		final Element reportElement = reportPart
				.orElseThrow(() -> new RuntimeException("Invalid ValidateResult Operation. Part 'report' must be present"));

		final Element report = XmlHelper.getFirstChild(reportElement);

		// The same first child is used twice: its content becomes the ShortMetaData, and its local
		// name must exactly match a DataSetType constant, or valueOf throws
		// IllegalArgumentException.
		final ShortMetaData identifier = parent.read(XmlHelper.getFirstChild(identifierElement), ShortMetaData.class);
		final DataSet.DataSetType target = DataSet.DataSetType.valueOf(XmlHelper.getFirstChild(identifierElement).getLocalName());

		final Element processibleElement = XmlHelper.child("processible", report)
				.orElseThrow(
						() -> new IllegalArgumentException("Invalid Validation Result: element 'processible' must be present"));

		// Boolean.valueOf gives true only for 'true' in any letter case, so 'TRUE' is true while '
		// true', '1' or 'yes' silently give false.
		final Boolean processable = Boolean.valueOf(processibleElement.getTextContent());

		return buildOperation(identifier, target, processable, report);
	}

	/**
	 * Only OPDMObject produces a global result carrying the flag and the raw report element; every
	 * other type is parsed into a local report from the report element alone.
	 */
	private ValidateResultOperation buildOperation(final ShortMetaData identifier, final DataSet.DataSetType dataSetType,
			final boolean processable, final Element report) {

		if (DataSet.DataSetType.OPDMObject.equals(dataSetType)) {
			return ValidateResultOperation.global(identifier, globalQualityReport(processable, report));
		}
		return ValidateResultOperation.local(identifier, localQualityReport(report));

	}

	/**
	 * Throws RuntimeException if QAReport or SingleProfile is missing; the builder starts from
	 * QAReport's 'created' attribute parsed as ISO 8601, then gets profile metadata, then the rule
	 * violations.
	 */
	private static LocalQualityReport localQualityReport(final Element report) {

		final Element qar = XmlHelper.child("QAReport", report)
				.orElseThrow(() -> new RuntimeException("Invalid Validation Result: element 'QAReport' must be present when the report is not valid."));
		final Element profile = XmlHelper.child("SingleProfile", qar)
				.orElseThrow(() -> new RuntimeException("Invalid Validation Result: element 'SingleProfile' must be present when the report is not valid."));

		final Date date = ISODateTimes.parseISO8601(qar.getAttribute("created"));
		final LocalQualityReport.Builder builder = new LocalQualityReport.Builder(date);

		appendMetadata(profile, builder);

		final Collection<ReportElement> entries = scanForReportElements(profile);
		entries.forEach(builder::addNewReportElement);

		return builder.build();
	}

	private static GlobalQualityReport globalQualityReport(final boolean processable, final Element report) {
		return new GlobalQualityReport.Builder()
				.withProcessable(processable)
				.withContent(report)
				.build();
	}

	/**
	 * Optional attributes are copied only when present and non-empty; a missing or empty
	 * qualityIndicator becomes PROCESSIBLE, otherwise it goes through QualityIndicators.from.
	 */
	private static void appendMetadata(final Element profile, final LocalQualityReport.Builder builder) {
		if (hasAttribute(profile, "created")) {
			builder.creationDate(profile.getAttribute("created"));
		}
		if (hasAttribute(profile, "resource")) {
			builder.resourceId(profile.getAttribute("resource"));
		}
		if (!hasAttribute(profile, "qualityIndicator")) {
			builder.setIndicatorIfNotPresent(QualityIndicators.PROCESSIBLE);
		} else {
			builder.setIndicatorIfNotPresent(QualityIndicators.from(profile.getAttribute("qualityIndicator")));
		}
		if (hasAttribute(profile, "tso")) {
			builder.tso(profile.getAttribute("tso"));
		}
		if (hasAttribute(profile, "version")) {
			builder.version(profile.getAttribute("version"));
		}
		if (hasAttribute(profile, "processType")) {
			builder.processType(profile.getAttribute("processType"));
		}
		if (hasAttribute(profile, "profile")) {
			builder.profile(profile.getAttribute("profile"));
		}
		if (hasAttribute(profile, "scenarioTime")) {
			builder.scenarioTime(profile.getAttribute("scenarioTime"));
		}
	}

	/**
	 * getAttribute returns the empty string for a missing attribute, so an attribute set to an
	 * empty value counts as absent.
	 */
	private static boolean hasAttribute(final Element profile, final String attribute) {
		return profile.hasAttribute(attribute) && !profile.getAttribute(attribute).isEmpty();
	}

	/**
	 * Every child element counts as a violation, whatever its tag; the HashSet drops child order
	 * and merges entries equal under ReportElement's equals.
	 */
	private static Collection<ReportElement> scanForReportElements(final Element profileNode) {
		final Collection<ReportElement> elements = new HashSet<>();
		final Collection<Element> children = XmlHelper.children(profileNode);

		children.forEach(element -> {
			final String level = element.getAttribute("validationLevel");
			final String ruleId = element.getAttribute("ruleId");
			// Upper-casing lets 'warning' and 'Warning' resolve to the same constant name; a
			// missing severity gives an empty string and valueOf throws IllegalArgumentException.
			final ReportElement.Severity severity = ReportElement.Severity.valueOf(element.getAttribute("severity")
					.toUpperCase());
			final String message = XmlHelper.getFirstChild(element).getTextContent();

			final ReportElement.Builder entry = new ReportElement.Builder()
					.ruleId(ruleId)
					.level(level)
					.message(message)
					.severity(severity);

			elements.add(entry.build());
		});

		return elements;

	}

	private boolean identifierFilter(final Element e) {
		return "identifier".equals(e.getAttribute("name"));
	}

	/**
	 * The expected type is the qualified name of QualityReport in the object-model namespace, so a
	 * part named 'report' with another type is not matched.
	 */
	private boolean reportFilter(final Element e) {
		final String qName = OPDMNamespaces.OPDE_OBJECT_MODEL.qualifiedName(QualityReport.class);
		return "report".equals(e.getAttribute("name")) && e.getAttribute("type")
				.equals(qName);
	}

}
