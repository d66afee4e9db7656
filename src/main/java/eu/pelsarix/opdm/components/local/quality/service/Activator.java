package eu.pelsarix.opdm.components.local.quality.service;

import eu.pelsarix.opdm.interfaces.runtimeapi.Component;
import eu.pelsarix.opdm.interfaces.runtimeapi.ComponentDefinition;

/**
 * The component's activator
 *
 */
@ComponentDefinition(
        name = Constants.COMPONENT_NAME,
        services = @ComponentDefinition.ServiceDefinition(
                implementation = QualityService.class))
public class Activator extends Component {
}
