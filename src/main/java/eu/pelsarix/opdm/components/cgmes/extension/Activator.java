/*
 * Declares the CGMES extension component, publishing the metadata extractor and the validator as
 * its services, and ties the CGMES content type to the component's life: onStart registers it in
 * the shared ContentTypeRegistry and onStop releases it.
 */
package eu.pelsarix.opdm.components.cgmes.extension;

import eu.pelsarix.opdm.components.cgmes.extension.extractors.CGMESMetaDataExtractor;
import eu.pelsarix.opdm.components.cgmes.extension.validators.CGMESValidator;
import eu.pelsarix.opdm.interfaces.content.type.ContentTypeRegistry;
import eu.pelsarix.opdm.interfaces.runtimeapi.Component;
import eu.pelsarix.opdm.interfaces.runtimeapi.ComponentDefinition;

import org.osgi.framework.BundleContext;

@ComponentDefinition(name = Constants.COMPONENT_NAME,
	services = { @ComponentDefinition.ServiceDefinition(implementation = CGMESMetaDataExtractor.class),
			@ComponentDefinition.ServiceDefinition(implementation = CGMESValidator.class) })
public class Activator extends Component {

	@Override
	public void onStart(final BundleContext bundleContext) {

		ContentTypeRegistry.registerContentType(Constants.CGMES_CONTENT_TYPE_KEY);
	}

	@Override
	protected void onStop(BundleContext context) {

		// Releases the same key that onStart registered, so the registration is undone when the
		// component stops.
		ContentTypeRegistry.releaseContentType(Constants.CGMES_CONTENT_TYPE_KEY);
	}

}
