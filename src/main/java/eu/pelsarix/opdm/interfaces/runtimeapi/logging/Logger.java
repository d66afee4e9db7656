/*
 * Builds structured log messages through a fluent Builder and hands finished ones to the
 * LogMessageConsumer services that OSGIHelper returns. A static factory creates a Message with a
 * subject and level, stamps it with a creation instant, a conversation UUID and a per-thread UUID,
 * and returns its Builder. Builder calls write namespaced details straight into that message,
 * build returns the same message, and log passes it on. A continuation is a new message that
 * shares an earlier message's conversation UUID and measures time against it, for KPI durations
 * and the proc-alive span.
 */
package eu.pelsarix.opdm.interfaces.runtimeapi.logging;

import eu.pelsarix.opdm.interfaces.runtimeapi.osgi.OSGIHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

/**
 * Generic Logger to collect the information about what is happening in the platform and transform
 * This information to human-readable format.
 * In general, message is build in three steps.
 * <ol>
 *  <li>Message is entered here under with verbosity level subject</li>
 *  <li>Information is added to the implemented Message</li>
 *  <li>Message is logged.</li>
 * </ol>
 */
public class Logger {
    private static final String NULL_SUBJECT_MESSAGE = "Unable to create a Log Message for a null subject.";
    private static final String NULL_LOG_MESSAGE = "The continued Log Message must be not null for subject: " + " ";

    /**
     * Gives each thread one random UUID, created on first use and kept for that thread, so all
     * messages from a thread share the same proc-thread value.
     */
    private static final ThreadLocal<UUID> thread = ThreadLocal.withInitial(UUID::randomUUID);

    private Logger() {
    }

    public static Message.Builder info(Object subject) {
        Objects.requireNonNull(subject, NULL_SUBJECT_MESSAGE);
        // Builder is an inner class, so it is created on the new Message and every call on it
        // mutates that message.
        return new Message(subject, LogMessage.Level.INFO).new Builder();
    }

    public static Message.Builder warn(Object subject) {
        Objects.requireNonNull(subject, NULL_SUBJECT_MESSAGE);
        return new Message(subject, LogMessage.Level.WARN).new Builder();
    }

    public static Message.Builder debug(Object subject) {
        Objects.requireNonNull(subject, NULL_SUBJECT_MESSAGE);
        return new Message(subject, LogMessage.Level.DEBUG).new Builder();
    }

    public static Message.Builder error(Object subject) {
        Objects.requireNonNull(subject, NULL_SUBJECT_MESSAGE);
        return new Message(subject, LogMessage.Level.ERROR).new Builder();
    }

    public static Message.Builder info(Object source, LogMessage continued) {
        Objects.requireNonNull(continued, NULL_LOG_MESSAGE + Objects.toString(source));
        // The cast needs continued to be a Logger.Message; any other LogMessage fails with
        // ClassCastException. Continuation is inner to the continued message, so it can reach that
        // message's start instant and KPIs.
        Message message = (Message) continued;
        return message.new Continuation(source, LogMessage.Level.INFO).new Builder();
    }

    public static Message.Builder info(Object source, Message.Builder continued) {
        // build returns the builder's own message, so later calls on that builder still change the
        // message being continued.
        return info(source, continued.build());
    }

    public static Message.Builder warn(Object source, LogMessage continued) {
        Objects.requireNonNull(continued, NULL_LOG_MESSAGE + Objects.toString(source));
        Message message = (Message) continued;
        return message.new Continuation(source, LogMessage.Level.WARN).new Builder();
    }

    public static Message.Builder error(Object source, LogMessage continued) {
        Objects.requireNonNull(continued, NULL_LOG_MESSAGE + Objects.toString(source));
        Message message = (Message) continued;
        return message.new Continuation(source, LogMessage.Level.ERROR).new Builder();
    }

    public static void log(LogMessage message) {
        if(message == null) return;
        // Outside an OSGi container the message is dropped without notice.
        if (OSGIHelper.isRunningInsideOSGIContainer(Logger.class)) {
            Stream<LogMessageConsumer> consumers = OSGIHelper.getServices(LogMessageConsumer.class, Logger.class);
            consumers.forEach(messageConsumer -> messageConsumer.consume(message));
        }
    }

    public static void log(Message.Builder message) {
        if(message == null) return;
        if (OSGIHelper.isRunningInsideOSGIContainer(Logger.class)) {
            Stream<LogMessageConsumer> consumers = OSGIHelper.getServices(LogMessageConsumer.class, Logger.class);
            // build returns the same Message on each call, so every consumer gets the one
            // instance.
            consumers.forEach(messageConsumer -> messageConsumer.consume(message.build()));
        }
    }

    public static class Message implements LogMessage {

        private final Object subject;
        private final Level level;
        private final Map<String, Object> details;
        final Instant timestamp;
        private final UUID conversation;
        /**
         * KPI names entered on this message; exitKpi here or on a continuation measures from this
         * message's timestamp.
         */
        private final Set<String> execKpi = new HashSet<>();

        private Message(Object subject, Level level) {
            this.subject = Objects.requireNonNull(subject, "The Source of a Log Message must be not null.");
            this.level = Objects.requireNonNull(level, "The Level of Log Message must be not null.");
            this.details = new HashMap<>();
            this.timestamp = Instant.now();
            // A root message starts a new conversation.
            this.conversation = UUID.randomUUID();
            setDetail("proc", "thread", thread.get().toString());
        }


        private Message(Object source, Level level, Message continued) {
            this.subject = Objects.requireNonNull(source, "The Source of a Log Message must be not null.");
            this.level = Objects.requireNonNull(level, "The Level of Log Message must be not null.");
            this.details = new HashMap<>();
            this.timestamp = Instant.now();
            // Only the conversation id is shared; details and KPIs of the continued message are
            // not copied.
            this.conversation = Objects.requireNonNull(continued, "Continued Message must be not null").conversation;
            // Continuations record their own thread too, which may differ from the continued
            // message's thread.
            setDetail("proc", "thread", thread.get().toString());
        }

        /**
         * Visits the basic information of the message. A null visitor is ignored.
         *
         * @param v visitor to use to inspect the base details of the message. The visitor can not modify the message.
         */
        @Override
        public void eval(BasicVisitor v) {
            if (v == null) return;
            v.accept(conversation, subject, level, timestamp);
        }

        /**
         * <p>Iterate over the details of the log message. If there is
         * a clash does the value should be specified with the nested Namespace and its
         * name separated by a linear connection: `-`. For instance, the cause details should
         * be put under cause namespace using the `cause-message` or `cause-stacktrace` keys.</p>
         * <p>
         * A null iterator is ignored.
         *
         * @param iterator consumer receiving the log details
         */
        @Override
        public void forEachDetail(BiConsumer<String, Object> iterator) {
            if (iterator == null) return;
            this.details.forEach(iterator);
        }


        protected void setDetail(String namespace, String key, Object value) {
            Objects.requireNonNull(namespace, "Name space must be valid for key: " + Objects.toString(key) + " value: " + Objects.toString(value));
            Objects.requireNonNull(key, " Key must be valid and not null for namespace: " + namespace);
            Objects.requireNonNull(value, "Value must be valid for NameSpace: " + namespace + " key: " + key);
            // Keys are flattened as namespace-key, so ("java", "caller") becomes java-caller;
            // writing the same key again overwrites the earlier value.
            this.details.put(namespace + "-" + key, value);
        }


        protected void setDetail(String key, Object value) {
            // Plain details go under the log namespace: key "reference" becomes log-reference.
            setDetail("log", key, value);
        }


        /**
         * Continuation overrides this to return the timestamp of the first message in its chain.
         */
        protected Instant conversationStartInstant() {
            return timestamp;
        }


        protected Optional<Instant> creationInstant(String kpi) {
            // Only KPIs entered on this message count here; Continuation widens the search to
            // earlier messages.
            if (kpi != null && execKpi.contains(kpi)) {
                return Optional.of(timestamp);
            } else return Optional.empty();
        }


        private class Continuation extends Message implements  LogMessage {

            private Continuation(Object subject, Level level) {
                // Message.this is the message the continuation was created on, and the constructor
                // copies its conversation id.
                super(subject, level, Message.this);
            }

            @Override
            public void forEachDetail(BiConsumer<String, Object> iterator) {
                if (iterator == null) return;
                super.forEachDetail(iterator);
                // A root at t and a continuation at t plus 1.5 seconds report proc-alive as
                // PT1.5S. The value is produced during iteration and never stored in details,
                // though asMap still sees it.
                Duration dur = Duration.between(this.conversationStartInstant(), timestamp);
                iterator.accept("proc-alive", dur);
            }


            @Override
            protected Instant conversationStartInstant() {
                // Delegating upward lets a continuation of a continuation still reach the first
                // message.
                return Message.this.conversationStartInstant();
            }


             @Override
            protected Optional<Instant> creationInstant(String kpi) {
                Optional<Instant> t = super.creationInstant(kpi);
                // The continuation's own KPI wins; otherwise the continued message is asked, which
                // recurses through the chain.
                return t.isPresent() ? t : Message.this.creationInstant(kpi);
            }
        }

        public class Builder {

            private Builder() {
            }

            public Builder mainMessage(CharSequence content) {
                if (content == null) return this;
                // the message is stored in the "log" namespace by setDetail
                CharSequence previous = (CharSequence) details.get("log-message");
                // Calling with "a" and then "b" leaves log-message as "a\nb".
                CharSequence message = previous == null ? content : previous.toString() + "\n" + content;
                setDetail("message", message);
                return this;
            }

            public Builder classCaller() {
                // Records the class that called into the Builder; nothing is stored when no such
                // frame is found.
                extractCaller(null).ifPresent(el -> setDetail("java", "caller", el.getClassName()));
                return this;
            }

            public Builder cause(Throwable ex) {
                if (ex == null) return this;

                StringWriter s = new StringWriter();
                PrintWriter p = new PrintWriter(s);
                ex.printStackTrace(p);
                p.flush();
                // This stores "log-cause". A throwable with a null message is recorded by the simple
                // name of its type, such as "NullPointerException".
                setDetail("cause", ex.getMessage() == null ? ex.getClass().getSimpleName() : ex.getMessage());
                // Becomes log-cause-stacktrace; the stored value is the StringWriter, whose
                // toString yields the printed trace.
                setDetail("cause-stacktrace", s);
                return this;
            }

            public Builder classCallerBefore(StackTraceElement point) {
                // Frames before point are ignored, so the match comes from deeper in the stack
                // than point.
                extractCaller(point).ifPresent(el -> setDetail("java", "caller", el.getClassName()));
                return this;
            }

            public Builder detail(String key, Object value) {
                setDetail("log", key, value);
                return this;
            }

            public Builder reference(String reference) {
                return detail("reference", reference);
            }


            // first stack frame outside of the Builder, searched only after the given point if one is supplied
            private Optional<StackTraceElement> extractCaller(StackTraceElement point) {
                // The scan starts at the frame equal to the given point, or at the top when
                // point is null. It returns the first non-Builder frame that follows a Builder
                // frame.
                boolean caller = false, crossPoint = Objects.isNull(point);
                for (StackTraceElement el : Thread.currentThread().getStackTrace()) {
                    if (Objects.equals(el, point)) crossPoint = true;
                    if (crossPoint) {
                        if (caller && el != null && !Objects.equals(el.getClassName(), Builder.class.getName())) {
                            return Optional.of(el);
                        }
                        if (el != null && Objects.equals(el.getClassName(), Builder.class.getName())) {
                            caller = true;
                        }
                    }
                }
                return Optional.empty();
            }


            public Builder enterKpi(String kpi) {
                Objects.requireNonNull(kpi, "A KPI must be not null for message: " + Message.this);
                // The set ignores duplicates, so entering the same KPI again changes nothing; its
                // start stays this message's timestamp.
                execKpi.add(kpi);
                return this;
            }


            /**
             * This does nothing unless the KPI was entered on this message or on one it continues.
             * Otherwise it stores "kpi-<name>" as the duration from the found instant to this
             * message's timestamp.
             */
            public Builder exitKpi(String kpi) {
                Objects.requireNonNull(kpi, "A KPI must be not null for message: " + Message.this);
                Optional<Instant> i = creationInstant(kpi);
                i.ifPresent(t ->
                        setDetail("kpi", kpi, Duration.between(t, timestamp)));
                return this;
            }

            public Builder start() {
                // Adds log-category runtime and java-caller for whoever called start, since every
                // frame in between belongs to Builder.
                runtimeCategory();
                mainMessage("Service " + subject + " started successfully.");
                // Written directly into details, so the key is plain status with no namespace
                // prefix.
                details.put("status", "started");
                return this;
            }

            public Builder stop() {
                runtimeCategory();
                mainMessage("Service " + subject + " stopped successfully.");
                details.put("status", "stopped");
                return this;
            }

            public Message build() {
                // Returns this builder's own message, not a copy.
                return Message.this;
            }

            private Builder category(String name) {
                // Stored as log-category; a later category call replaces it.
                detail("category", name);
                return this;
            }

            public Builder runtimeCategory() {
                category("runtime");
                classCaller();
                return this;
            }

            public Builder securityCategory() {
                // Unlike the runtime and operation categories, no caller class is recorded.
                category("security");
                return this;
            }


            public Builder operationCategory() {
                category("operation");
                classCaller();
                return this;
            }

            public Builder appendObject(String baseName, Object source) {
                Objects.requireNonNull(baseName, "The base name for building details for object "
                    + source + " must be not null.");
                // Only fields declared on the source's own class are read, not inherited ones.
                // Each non-null value is stored under log-baseName-fieldName. A null source throws
                // NullPointerException here.
                for (Field f : source.getClass().getDeclaredFields()) {
                    try {
                        // setAccessible is never called, so a field this class may not read raises
                        // IllegalAccessException; that field is reported through java.util.logging
                        // and left out.
                        Object value = f.get(source);
                        if (!Objects.isNull(value)) {
                            detail(baseName + "-" + f.getName(), value);
                        }
                    } catch (IllegalAccessException e) {
                        java.util.logging.Logger.getAnonymousLogger().log(java.util.logging.Level.INFO,
                            "Problem occurred when accessing to value for field " + f + " ,cause " + e);
                    }
                }
                return this;
            }
        }
    }
}
