// Stand-in for the platform runtime, which is not part of this code base (see README, "The OSGi components").
package eu.pelsarix.opdm.stubs.runtime;

import eu.pelsarix.opdm.interfaces.runtimeapi.configuration.Configuration;
import eu.pelsarix.opdm.interfaces.runtimeapi.configuration.ConfigurationProvider;

import java.io.IOException;
import java.io.UncheckedIOException;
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

    @Override
    public void setProperty(String module, String property, Object value, ConfigurationListener listener) {
        setProperty(module, property, value);
        if (listener.accept(module, property)) {
            listener.handle(module, property, value);
        }
    }

    @Override
    public void writeConfiguration(Appendable target) {
        configuration.forEach(module -> module.accept((name, entries) -> entries.forEach(entry -> {
            try {
                target.append(name).append('.').append(entry.getName()).append('=')
                        .append(String.valueOf(entry.getValue())).append('\n');
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        })));
    }

    @Override
    public Configuration configuration() {
        return configuration;
    }
}
