/*
 * A subscription state with detail strings, made only through two factories: subscribed leaves
 * details as an empty array, while notSubscribed stores the varargs array it receives, so a caller
 * that passes an array shares it.
 */
package eu.pelsarix.opdm.interfaces.model.object;

public class SubscriptionStatus {
    public final StatusCode status;
    public final String[] details;

    private SubscriptionStatus(StatusCode status, String... details) {
        this.status = status;
        this.details = details;
    }

    public static SubscriptionStatus notSubscribed(String... details) {
        return new SubscriptionStatus(StatusCode.NOT_SUBSCRIBED, details);
    }

    public static SubscriptionStatus subscribed() {
        return new SubscriptionStatus(StatusCode.SUBSCRIBED);
    }


}
