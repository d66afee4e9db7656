// Stand-in for the platform runtime, which is not part of this code base (see README, "The OSGi components").
package eu.pelsarix.opdm.stubs.runtime;

import eu.pelsarix.opdm.interfaces.runtimeapi.Component;
import eu.pelsarix.opdm.interfaces.runtimeapi.ComponentDefinition;

/**
 * Stand-in for the platform runtime, which is not part of this code base: a bundle that registers a configuration
 * provider, a message router and a log consumer, the services that the components look up.
 */
@ComponentDefinition(name = "platform-runtime-stub", needsConfiguration = false,
        services = {@ComponentDefinition.ServiceDefinition(implementation = StubConfigurationProvider.class),
                @ComponentDefinition.ServiceDefinition(implementation = StubMessageRouter.class),
                @ComponentDefinition.ServiceDefinition(implementation = StderrLogMessageConsumer.class)})
public class Activator extends Component {
}
