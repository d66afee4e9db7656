/*
 * Single-argument consumer that may throw a checked exception, as taken by MayBe.andThen;
 * asFunction reports success as a MayBe of the shared OK marker.
 */
package eu.pelsarix.opdm.libraries.toolbox.optional;

import java.util.function.Function;

@FunctionalInterface
public interface PartialConsumer<T, E extends Exception> {
    static final Object OK = new Object();

    void accept(T t) throws E;

    default Function<T, MayBe<Object>> asFunction() {
        return v1 -> {
            try {
                PartialConsumer.this.accept(v1);
                return MayBe.of(OK);
            } catch (Exception e) {
                return MayBe.error(e);
            }
        };
    }
}
