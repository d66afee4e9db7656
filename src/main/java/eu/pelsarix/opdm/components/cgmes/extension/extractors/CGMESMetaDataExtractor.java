/*
 * Turns a CGMES profile file into a MetaData object wrapped in a MayBe. MetadataParser reads the
 * file's XML header into a flat map, and every entry of that map is copied into the builder's
 * ProfileMetaData section. The model id becomes the Identifier, and the parsed dependencies are
 * added again as typed references. Next, the file name is checked against CGMESModelPatterns, and
 * the first pattern that matches adds its fields, replacing header values that use the same keys.
 * The builder then validates the mandatory keys and converts its map to a Component, and any
 * exception is returned as a MayBe error.
 */
package eu.pelsarix.opdm.components.cgmes.extension.extractors;

import static eu.pelsarix.opdm.components.cgmes.extension.Constants.CGMES_PROFILE_KEY;
import static eu.pelsarix.opdm.components.cgmes.extension.Constants.DEPENDENCIES_KEY;
import static eu.pelsarix.opdm.components.cgmes.extension.Constants.FILE_NAME_KEY;
import static eu.pelsarix.opdm.components.cgmes.extension.Constants.MODEL_PART_REFERENCE_KEY;
import static eu.pelsarix.opdm.components.cgmes.extension.Constants.PROFILE_METADATA_KEY;
import static eu.pelsarix.opdm.components.cgmes.extension.Constants.TIME_HORIZON_KEY;
import static eu.pelsarix.opdm.components.cgmes.extension.Constants.TSO_KEY;
import static eu.pelsarix.opdm.components.cgmes.extension.Constants.VALID_FROM_KEY;
import static eu.pelsarix.opdm.components.cgmes.extension.Constants.VERSION_NUMBER_KEY;

import eu.pelsarix.opdm.components.cgmes.extension.Constants;
import eu.pelsarix.opdm.interfaces.content.type.extractors.ExtractionException;
import eu.pelsarix.opdm.interfaces.content.type.extractors.MetaDataExtractor;
import eu.pelsarix.opdm.interfaces.model.object.CGMESProfiles;
import eu.pelsarix.opdm.interfaces.model.object.Component;
import eu.pelsarix.opdm.interfaces.model.object.DependencyType;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.MetadataConversionHelper;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;
import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;
import eu.pelsarix.opdm.libraries.toolbox.pattern.PatternMatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.PatternSyntaxException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class CGMESMetaDataExtractor implements MetaDataExtractor {

	private static final CGMESMetaDataExtractor INSTANCE = new CGMESMetaDataExtractor();

	private CGMESMetaDataExtractor() {
		// Singleton
	}

	public static CGMESMetaDataExtractor getInstance() {

		return INSTANCE;
	}

	@Override
	public Boolean recognize(String contentType) {

		return Constants.CGMES_CONTENT_TYPE_KEY.equals(contentType);
	}

	@Override
	public MayBe<MetaData> extractMetaDataFrom(File file) {

		try {
			final CGMESMetaDataBuilder builder = new CGMESMetaDataBuilder();
			extractFromContent(file, builder);
			extractFromFileName(file.getName(), builder);
			// Runs before build; a missing mandatory key throws ExtractionException, which the
			// catch below returns as the error.
			builder.validate();
			return builder.build();
		} catch (Exception e) {
			return MayBe.<MetaData>error(e);
		}
	}

	/**
	 * Runs only the file-name step, with no parsing or validation, and returns the builder's raw
	 * map: empty when no pattern matches, otherwise holding a ProfileMetaData sub-map. Exceptions
	 * such as an unknown profile in OTHERS reach the caller.
	 */
	Map<String, Object> extractMetaDataFromFileName(String fileName) {

		final CGMESMetaDataBuilder builder = new CGMESMetaDataBuilder();
		extractFromFileName(fileName, builder);
		return builder.metadata;
	}

	private void extractFromContent(File profile, CGMESMetaDataBuilder builder)
			throws IOException, SAXException, ParserConfigurationException {

		final Map<String, Object> metadata = parse(profile);
		// Copies every parsed key, including isFullModel, modelid and the raw Dependencies list,
		// into ProfileMetaData, where validate later looks for them.
		buildProfileMetaData(builder, metadata);
		buildIdentifier(builder, metadata);
		buildDependencies(builder, metadata);
	}

	private void extractFromFileName(String fileName, CGMESMetaDataBuilder builder) {

		Optional<CGMESModelPatterns> pattern = CGMESModelPatterns.from(fileName);
		pattern.ifPresent(value -> value.collectMetadataFrom(fileName, builder));
	}

	private Map<String, Object> parse(File file) throws ParserConfigurationException, SAXException, IOException {

		final Map<String, Object> metadata = new HashMap<>();
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// Do not resolve external entities of the parsed file
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		final SAXParser saxParser = factory.newSAXParser();
		final MetadataParser parser = new MetadataParser(metadata);
		saxParser.parse(file, parser);
		return metadata;
	}

	private void buildDependencies(final CGMESMetaDataBuilder builder, Map<String, Object> metadata) {

		// The parser stores each dependency as a one-entry map from reference id to
		// DependencyType; the list is absent when the header had no dependency element.
		final Collection<Map<String, DependencyType>> dependencies = (Collection<Map<String, DependencyType>>) CollectionHelper.get(DEPENDENCIES_KEY, metadata);

		if (!Objects.isNull(dependencies)) {
			// appendDependency re-wraps each reference as a ShortMetaData map keyed by the type
			// name, the reverse of the parsed entry's key order.
			dependencies.forEach(dep -> dep.entrySet().forEach(e -> builder.appendDependency(e.getKey(), e.getValue())));
		}
	}

	private void buildIdentifier(final CGMESMetaDataBuilder builder, final Map<String, Object> metadata) {

		// Set by the parser from the header's rdf:about for both full and difference models, with
		// the urn:uuid: prefix removed.
		final Object modelId = metadata.get("modelid");

		if (!Objects.isNull(modelId)) {
			builder.appendIdentifier(modelId.toString());
		}
	}

	@SuppressWarnings("unchecked")
	private void buildProfileMetaData(final CGMESMetaDataBuilder builder, final Map<String, Object> metadata) {

		metadata.entrySet().forEach(m -> builder.appendProfileMetaData(m.getKey(), m.getValue()));
	}

	/**
	 * Each constant pairs a file-name regex with the fields it reads from the name split on '_'.
	 * from() tries them in declaration order, so order matters: <stamp>_1D_CGMCE_SV_001.xml
	 * matches both SV_CGM and OTHERS, and SV_CGM wins. In each pattern '(?i)' applies only to what
	 * follows it, so only the extension ignores case.
	 */
	enum CGMESModelPatterns {

		/**
		 * <stamp>_ENTSO-E_TP_BD_001.xml splits into [<stamp>, ENTSO-E, TP, BD, 001.xml], giving
		 * validFrom <stamp>, profile TP_BD and versionNumber 001; the time horizon and model part
		 * are fixed.
		 */
		BOUNDARY_SET("\\d{8}T\\d{4}Z_ENTSO-E_(TP|EQ)_BD_\\d+\\.(?i)(xml)$") {

			@Override
			void collectMetadataFrom(String fileName, CGMESMetaDataBuilder builder) {

				if (matches(fileName, pattern)) {
					String[] fields = fileName.split("_");
					builder.appendProfileMetaData(VALID_FROM_KEY, fields[0]);
					builder.appendProfileMetaData(TIME_HORIZON_KEY, "1D");
					builder.appendProfileMetaData(MODEL_PART_REFERENCE_KEY, "ENTSO-E");
					builder.appendProfileMetaData(CGMES_PROFILE_KEY, "TP".equals(fields[2]) ? CGMESProfiles.TP_BD : CGMESProfiles.EQ_BD);
					final String version = fields[fields.length - 1].split("\\.")[0];
					builder.appendProfileMetaData(VERSION_NUMBER_KEY, version);
					builder.appendProfileMetaData(FILE_NAME_KEY, fileName);
				} else {
					// from() returns a constant only after its pattern matched, so the else
					// branches in this enum run only on a direct call with a name of another
					// shape.
					throw new PatternSyntaxException(Constants.ERROR_MESSAGE, BOUNDARY_SET.pattern, -1);
				}
			}
		},
		/**
		 * The lookahead rejects a second field that starts with one of the listed CGM codes;
		 * [a-zA-Z0-9]+ excludes '_', so fields[1] is that whole field.
		 */
		EQUIPMENT("\\d{8}T\\d{4}Z_((?!(CGMCE|CGMNO|CGMBA|CGMUK|CGMIN|CGMEU))[a-zA-Z0-9]+)_EQ_\\d+\\.(?i)(zip|xml)$") {

			@Override
			void collectMetadataFrom(String fileName, CGMESMetaDataBuilder builder) {

				if (matches(fileName, pattern)) {
					extractEQProfilesMetadata(fileName, builder);
				} else {
					throw new PatternSyntaxException(Constants.ERROR_MESSAGE, "\\d{8}T\\d{4}Z_\\w+_EQ_\\d+\\.(?i)(xml)$", -1);
				}
			}
		},
		/**
		 * Cannot overlap EQUIPMENT: that pattern needs digits right after _EQ_, so an _EQ_DIFF_
		 * name fails it and reaches this one.
		 */
		EQUIPMENT_DIFF("\\d{8}T\\d{4}Z_((?!(CGMCE|CGMNO|CGMBA|CGMUK|CGMIN|CGMEU))[a-zA-Z0-9]+)_EQ_DIFF_\\d+\\.(?i)(zip|xml)$") {

			@Override
			void collectMetadataFrom(String fileName, CGMESMetaDataBuilder builder) {

				if (matches(fileName, pattern)) {
					extractEQProfilesMetadata(fileName, builder);
				} else {
					throw new PatternSyntaxException(Constants.ERROR_MESSAGE, "\\d{8}T\\d{4}Z_\\w+_EQ_DIFF_\\d{3}\\.(?i)(zip|xml)$", -1);
				}
			}
		},
		// \d{8}T\d{4}Z_\w{2}_(CGMCE|CGMNO|CGMBA|CGMUK|CGMIN|CGMEU)_SV_\d{3}\.(?i)(xml)$
		SV_CGM("\\d{8}T\\d{4}Z_\\w{2}_(CGMCE|CGMNO|CGMBA|CGMUK|CGMIN|CGMEU)_SV_\\d{3}\\.(?i)(xml)$") {

			@Override
			void collectMetadataFrom(String fileName, CGMESMetaDataBuilder builder) {

				if (matches(fileName, pattern)) {
					// <stamp>_1D_CGMCE_SV_001.xml gives time horizon 1D, model part CGMCE and
					// versionNumber 001; unlike OTHERS, no TSO entry is set.
					String[] fields = fileName.split("_");
					builder.appendProfileMetaData(VALID_FROM_KEY, fields[0]);
					builder.appendProfileMetaData(TIME_HORIZON_KEY, fields[1]);
					builder.appendProfileMetaData(MODEL_PART_REFERENCE_KEY, fields[2]);
					builder.appendProfileMetaData(CGMES_PROFILE_KEY, CGMESProfiles.SV_CGM);
					final String version = fields[fields.length - 1].split("\\.")[0];
					builder.appendProfileMetaData(VERSION_NUMBER_KEY, version);
					builder.appendProfileMetaData(FILE_NAME_KEY, fileName);
				} else {
					throw new PatternSyntaxException(Constants.ERROR_MESSAGE, "\\d{8}T\\d{4}Z_\\w{2}_\\w{5}_\\w+_SV_\\d{3}\\.(?i)(xml)$", -1);
				}
			}
		},
		/**
		 * fields[3] must be the exact name of a CGMESProfiles constant; otherwise valueOf throws
		 * IllegalArgumentException, which extractMetaDataFrom returns as an error.
		 */
		OTHERS("\\d{8}T\\d{4}Z_\\w{2}_\\w+_\\D{2,3}_\\d+\\.(?i)(xml)$") {

			@Override
			void collectMetadataFrom(String fileName, CGMESMetaDataBuilder builder) {

				if (matches(fileName, pattern)) {
					String[] fields = fileName.split("_");
					builder.appendProfileMetaData(VALID_FROM_KEY, fields[0]);
					builder.appendProfileMetaData(TIME_HORIZON_KEY, fields[1]);
					builder.appendProfileMetaData(MODEL_PART_REFERENCE_KEY, fields[2]);
					builder.appendProfileMetaData(CGMES_PROFILE_KEY, CGMESProfiles.valueOf(fields[3]));
					final String version = fields[fields.length - 1].split("\\.")[0];
					builder.appendProfileMetaData(VERSION_NUMBER_KEY, version);
					builder.appendProfileMetaData(FILE_NAME_KEY, fileName);
					builder.appendProfileMetaData(TSO_KEY, fields[2]);
				} else {
					throw new PatternSyntaxException(Constants.ERROR_MESSAGE, "\\d{8}T\\d{4}Z_\\w{2}_\\w+_\\D{2,3}_\\d+\\.(?i)(xml)$", -1);
				}
			}
		};

		protected final String pattern;

		CGMESModelPatterns(String pattern) {

			this.pattern = pattern;
		}

		abstract void collectMetadataFrom(String fileName, CGMESMetaDataBuilder builder);

		static Optional<CGMESModelPatterns> from(String fileName) {

			for (CGMESModelPatterns model : CGMESModelPatterns.values()) {
				if (matches(fileName, model.pattern)) {
					return Optional.of(model);
				}
			}

			return Optional.empty();
		}

		/**
		 * Shared by both equipment constants, so full and difference files both get profile EQ.
		 * For example, <stamp>_TSOA_EQ_DIFF_002.zip gives model part and TSO TSOA and
		 * versionNumber 002.
		 */
		protected void extractEQProfilesMetadata(String fileName, CGMESMetaDataBuilder builder) {

			String[] fields = fileName.split("_");
			builder.appendProfileMetaData(VALID_FROM_KEY, fields[0]);
			builder.appendProfileMetaData(TIME_HORIZON_KEY, "1D");
			builder.appendProfileMetaData(CGMES_PROFILE_KEY, CGMESProfiles.EQ);
			builder.appendProfileMetaData(MODEL_PART_REFERENCE_KEY, fields[1]);
			builder.appendProfileMetaData(TSO_KEY, fields[1]);
			final String version = fields[fields.length - 1].split("\\.")[0];
			builder.appendProfileMetaData(VERSION_NUMBER_KEY, version);
			builder.appendProfileMetaData(FILE_NAME_KEY, fileName);
		}

	}

	private static boolean matches(String input, String pattern) {

		return PatternMatcher.matches(input, pattern);
	}

	/**
	 * Helper class that can be used to collect metadata for CGMES profile
	 */
	private static class CGMESMetaDataBuilder {

		private static final String ERROR_MESSAGE = "ERROR: Missing mandatory metadata";
		/**
		 * Holds at most the top-level keys Identifier, ProfileMetaData and Dependencies, and build
		 * converts this whole map.
		 */
		private final Map<String, Object> metadata = new HashMap<>();
		private final AtomicBoolean sealed = new AtomicBoolean(false);

		void appendIdentifier(final String identifier) {

			if (sealed.get()) {
				throw new IllegalArgumentException();
			}

			if (metadata.containsKey("Identifier")) {
				throw new IllegalArgumentException("Identifier key '" + identifier + "' already exists.");
			}

			metadata.put("Identifier", MetadataConversionHelper.toMap(new ShortMetaData(identifier)));
		}

		void appendProfileMetaData(final String name, final Object value) {

			if (sealed.get()) {
				throw new IllegalArgumentException();
			}

			// The ProfileMetaData map is created on first use with contentType CGMES, so any
			// profile entry brings the content type with it; a later entry named contentType would
			// replace it.
			if (!metadata.containsKey(PROFILE_METADATA_KEY)) {
				final Map<String, Object> entries = new HashMap<>();
				entries.put("contentType", Constants.CGMES_CONTENT_TYPE_KEY);
				metadata.put(PROFILE_METADATA_KEY, entries);
			}

			((Map<String, Object>) metadata.get(PROFILE_METADATA_KEY)).put(name, value);
		}

		void appendDependency(final String reference, final DependencyType type) {

			if (sealed.get()) {
				throw new IllegalArgumentException();
			}

			if (!metadata.containsKey(DEPENDENCIES_KEY)) {
				metadata.put(DEPENDENCIES_KEY, new ArrayList<>());
			}

			// Each dependency becomes a one-entry map from the type's enum name to the reference's
			// ShortMetaData map; repeated references are each added.
			final Map<String, Object> map = MetadataConversionHelper.toMap(new ShortMetaData(reference));
			((Collection<Map<String, Object>>) metadata.get(DEPENDENCIES_KEY)).add(Collections.singletonMap(type.name(), map));
		}

		MayBe<MetaData> build() {
			try {
				return MayBe.<MetaData>of(MetadataConversionHelper.fromMap(metadata, Component.class));
			} catch (Exception e) {
				return MayBe.<MetaData>error(e);
			}
		}

		void validate() {
			// ProfileMetaData is absent when neither the header nor the file name added an entry;
			// map is then null, and the exception from the check below is returned as an error by
			// extractMetaDataFrom.
			final Map<String, Object> map = (Map) metadata.get(PROFILE_METADATA_KEY);
			validateMandatoryMetadata(map);
		}

		private void validateMandatoryMetadata(final Map<String, Object> map) {

			// At least one of the two ids must be non-empty, and only the first failing check
			// below is reported. The header's md:Model.version is stored as 'version', so
			// versionNumber normally comes from a file-name pattern.
			if ((map.containsKey("fullModel_ID") && !map.get("fullModel_ID").toString().isEmpty())
					|| (map.containsKey("differentialModel_ID") && !map.get("differentialModel_ID").toString().isEmpty())) {
				if (!map.containsKey("modelProfile") || map.get("modelProfile").toString().isEmpty()) {
					throw new ExtractionException(ERROR_MESSAGE + ": 'modelProfile'.");
				} else if (!map.containsKey(VERSION_NUMBER_KEY) || map.get(VERSION_NUMBER_KEY).toString().isEmpty()) {
					throw new ExtractionException(ERROR_MESSAGE + ": 'versionNumber'.");
				} else if (CGMESProfiles.EQ_BD.equals(map.get(CGMES_PROFILE_KEY)) && map.containsKey(DEPENDENCIES_KEY)) {
					throw new ExtractionException(ERROR_MESSAGE + ": 'dependentFile' for this type of CGEMS profile.");
				}

			} else {

				throw new ExtractionException(ERROR_MESSAGE + ":'fullModel_ID/differentialModel_ID'.");
			}

		}

	}

}
