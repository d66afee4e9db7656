/*
 * The two subscription states used by the SubscriptionStatus factories.
 */
package eu.pelsarix.opdm.interfaces.model.object;

public enum StatusCode {
    SUBSCRIBED,
    NOT_SUBSCRIBED
}
