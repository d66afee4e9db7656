/*
 * Receives each message that Logger.log hands to registered consumer services.
 */
package eu.pelsarix.opdm.interfaces.runtimeapi.logging;

@FunctionalInterface
public interface LogMessageConsumer {
    void consume(LogMessage log);
}
