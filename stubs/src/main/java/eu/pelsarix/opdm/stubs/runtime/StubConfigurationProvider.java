// Stand-in for the platform runtime, which is not part of this code base (see README, "The OSGi components").
package eu.pelsarix.opdm.stubs.runtime;

import eu.pelsarix.opdm.interfaces.runtimeapi.configuration.Configuration;
import eu.pelsarix.opdm.interfaces.runtimeapi.configuration.ConfigurationProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for the platform's configuration provider, which is not part of this code base: an in-memory
 * Configuration with the single module "system", kept only while the framework runs.
 */
public class StubConfigurationProvider implements ConfigurationProvider {

    private static final StubConfigurationProvider INSTANCE = new StubConfigurationProvider();

    private final Configuration configuration;

    private StubConfigurationProvider() {
        Map<String, Configuration.Module> modules = new HashMap<>();
        modules.put("system", new Configuration.Module("system", new ArrayList<>()));
        configuration = new Configuration(modules);
    }

    public static StubConfigurationProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public <T> Optional<T> getProperty(String name, String property, Class<T> type) {
        return configuration.get(name, property, type);
    }

    @Override
    public void setProperty(String module, String property, Object value) {
        configuration.set(module, property, value);
    }

    /**
     * No component sets a property with a listener.
     */
    @Override
    public void setProperty(String module, String property, Object value, ConfigurationListener listener) {
        throw new UnsupportedOperationException("Not used by the components");
    }

    /**
     * No component writes the configuration out.
     */
    @Override
    public void writeConfiguration(Appendable target) {
        throw new UnsupportedOperationException("Not used by the components");
    }

    @Override
    public Configuration configuration() {
        return configuration;
    }
}
