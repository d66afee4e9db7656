/*
 * Wraps a payload with a required Context and a set of extra context objects, so services can run
 * functions or commands on the payload with whichever context type they ask for. apply and invoke
 * first check whether the requested type can hold the main Context, and otherwise use the first
 * matching extended context object. apply reports the outcome as a MayBe: a value, empty when no
 * context matches, or the caught exception. transform keeps both contexts and replaces only the
 * content.
 */
package eu.pelsarix.opdm.interfaces.model.service;

import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;
import eu.pelsarix.opdm.libraries.toolbox.optional.PartialBiFunction;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

public class OPDMMessage<T> {
    private final Context              context;
    private final Set<Object>          extendedContext;
    private final T                    content;

    public OPDMMessage(Context context, T content, Object... extendedContext) {
        this(context, content, Arrays.asList(extendedContext));
    }

    public OPDMMessage(Context context, T content, Collection<Object> extendedContext) {
        Objects.requireNonNull(context, "Unable to build a message from an empty context.");
        Objects.requireNonNull(content, "Invalid content for an OPDM Message.");

        this.context = context;
        this.content = content;
        // Copying into a HashSet drops duplicate context objects and the caller's order, so when
        // several entries match a type, the one picked depends on the set's iteration order.
        this.extendedContext = new HashSet<>(extendedContext);
    }

    public <U> OPDMMessage<U> transform(Function<T, U> transformation) {
        // The transformation must not return null, or the constructor throws NullPointerException.
        return new OPDMMessage<>(this.context, transformation.apply(this.content), extendedContext);
    }

    public <U, C> MayBe<U> apply(Class<C> contextType, PartialBiFunction<C, T, U, Exception> evaluator) {
        Objects.requireNonNull(evaluator, "Unable to evaluate a null function on an OPDM Message: " + this);

        // isAssignableFrom means asking for Context or any supertype, even Object, always yields
        // the main context and never an extended one.
        try {
            //Parameterize the operation with the right context.
            if (contextType.isAssignableFrom(Context.class)) {
                C ctx = contextType.cast(context);
                return MayBe.of(evaluator.apply(ctx, content));
            } else {
                for (Object o : extendedContext) {
                    if(contextType.isInstance(o)) {
                        C ctx = contextType.cast(o);
                        return MayBe.of(evaluator.apply(ctx, content));
                    }

                }

                // No extended object matched, so the evaluator is never called.
                return MayBe.empty();
            }
        } catch (Exception ex) {
            // Exceptions from the evaluator are returned as an error instead of being thrown.
            return MayBe.error(ex);
        }
    }

    public <C> void invoke(Class<C> contextType, BiConsumer<C, T> command) {

        // A null command is ignored, unlike apply, which throws on a null evaluator.
        if(command == null)
            return;

        //Parameterize the operation with the right context
        if (contextType.isAssignableFrom(Context.class)) {
            C ctx = contextType.cast(context);
            command.accept(ctx, content);
        } else {
            for (Object o : extendedContext) {
                if (contextType.isInstance(o)) {
                    C ctx = contextType.cast(o);
                    command.accept(ctx, content);
                    // Only the first match is used, so the command runs at most once; with no
                    // match nothing runs.
                    return;
                }
            }
        }
    }

    public void invoke(Consumer<Context> executor){
        executor.accept(context);
    }

    public static class Context {
        public final String conversationId;
        public final OperationsTypes operation;
        public final String origin;

        public Context(String conversationId, OperationsTypes operation, String origin){

            // All three fields are non-null, which lets equals and hashCode dereference them
            // without checks.
            Objects.requireNonNull(conversationId);
            Objects.requireNonNull(operation);
            Objects.requireNonNull(origin);

            this.origin = origin;
            this.operation = operation;
            this.conversationId = conversationId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Context context = (Context) o;

            return origin.equals(context.origin) && operation == context.operation && conversationId.equals(context.conversationId);
        }

        @Override
        public int hashCode() {
            int result = origin.hashCode();
            result = 31 * result + operation.hashCode();
            result = 31 * result + conversationId.hashCode();
            return result;
        }
    }
}
