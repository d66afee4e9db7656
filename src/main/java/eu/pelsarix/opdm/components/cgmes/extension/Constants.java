/*
 * Holds the component name, the CGMES content-type key, and the metadata keys, prefixes and
 * messages shared by the extractor and the header parser.
 */
package eu.pelsarix.opdm.components.cgmes.extension;

import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;

import java.util.Collection;

public class Constants {

	static final String COMPONENT_NAME = "cgmes-extension";
	public static final String CGMES_CONTENT_TYPE_KEY = "CGMES";
	/**
	 * Header property names, after the md:Model. prefix is removed, that the parser reads as
	 * dependency references rather than as text values.
	 */
	public static final Collection<String> DEPENDENCIES = CollectionHelper.asSet("DependentOn", "Supersedes", "Replaces");
	public static final String RDF_METADATA_PREFIX = "md:Model.";
	/**
	 * Removed from rdf:about and rdf:resource values, so 'urn:uuid:<id>' becomes '<id>'.
	 */
	public static final String RDF_UUID_PREFIX = "urn:uuid:";
	public static final String VERSION_KEY = "version";
	public static final String VALID_FROM_KEY = "validFrom";
	public static final String TIME_HORIZON_KEY = "timeHorizon";
	public static final String MODEL_PART_REFERENCE_KEY = "modelPartReference";
	public static final String CGMES_PROFILE_KEY = "cgmesProfile";
	public static final String VERSION_NUMBER_KEY = "versionNumber";
	public static final String FILE_NAME_KEY = "fileName";
	public static final String PROFILE_METADATA_KEY = "ProfileMetaData";
	public static final String DEPENDENCIES_KEY = "Dependencies";
	public static final String TSO_KEY = "TSO";
	public static final String ERROR_MESSAGE = "Should not be happened";

	Constants() {
	}

}
