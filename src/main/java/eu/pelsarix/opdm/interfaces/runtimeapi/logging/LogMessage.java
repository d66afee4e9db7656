package eu.pelsarix.opdm.interfaces.runtimeapi.logging;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

/**
 * A log message exposes fixed header fields through eval and free-form details through
 * forEachDetail.
 */
public interface LogMessage {
    /**
     * Visits the basic information of the message.
     *
     * @param v visitor to use to inspect the base details of the message. The visitor can not modify the message.
     */
    void eval(BasicVisitor v);

    /**
     * <p>Iterate over the details of the log message. If there is
     * a clash does the value should be specified with the nested Namespace and its
     * name separated by a linear connection: `-`. For instance, the cause details should
     * be put under cause namespace using the `cause-message` or `cause-stacktrace` keys.</p>
     *
     * @param iterator consumer receiving the log details
     */
    void forEachDetail(BiConsumer<String, Object> iterator);

    /**
     * Collects the basic information and the details into a map.
     * @return map
     */
    default Map<String, Object> asMap() {
        Map<String, Object> source = new HashMap<>();
        // The header fields are written first and the details after them. A detail whose key is
        // "timestamp", "source", "conversation" or "level" therefore replaces the header value.
        eval((conversation, subject, level, timestamp) -> {
            source.put("timestamp", timestamp);
            source.put("source", subject);
            source.put("conversation", conversation);
            // The level is stored as its name, for example "WARN", and not as the enum constant.
            source.put("level", level.name());
        });
        forEachDetail(source::put);
        return source;
    }

    /**
     * Basic visitor for the exchange messages.
     */
    @FunctionalInterface
    interface BasicVisitor {
        /**
         * Visits the start of the message.
         *
         * @param conversation conversation ID of the Log Message
         * @param source       Source of the log message. It is not a String, but an Object to allow the
         *                     implementers use their own needs to ensure it
         * @param level        level of the log message
         * @param timestamp    when the message was created
         */
        void accept(UUID conversation, Object source, Level level, Instant timestamp);
    }

    /**
     * Plain and Simple enumeration of the LogMessage Levels.
     */
    enum Level {
        /**
         * Declaration order is not severity order, since DEBUG comes after WARN. Ordinals must not
         * be used to compare severity.
         */
        INFO, WARN, DEBUG, ERROR
    }

}
