package eu.pelsarix.opdm.interfaces.runtimeapi;

/**
 * Components implementing reset offer the possibility to reanimate
 * without restart the container.
 *
 * This should help unresponsible services, for example when connectivity to
 * dependencies failed for a longer time and does not automagically reconnect than
 * a quick reset will revive the component.
 */
@FunctionalInterface
public interface Resettable {
    /**
     *  Reset all internal states and strategies that can eventually
     *  resolve crisis situations (i.e. connectivity timeouts)
     */
    void reset();
}
