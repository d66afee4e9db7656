/*
 * Lists the two subscription actions, SUBSCRIBE and UNSUBSCRIBE.
 */
package eu.pelsarix.opdm.interfaces.model.object;

public enum SubscriptionAction {
    SUBSCRIBE,
    UNSUBSCRIBE
}
