/*
 * Declares installing bundles from bytes, uninstalling, starting and stopping them by name, and
 * updating configuration by PID.
 */
package eu.pelsarix.opdm.interfaces.runtimeapi;

import java.util.Properties;

public interface RuntimeEnvironment {

    void install(byte data[]);

    void uninstall(String bundleName);

    void start(String bundleName);

    void stop(String bundleName);

    void updateConfig(String pid, Properties properties);

}
