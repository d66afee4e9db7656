/*
 * Single-argument function that may throw a checked exception, as taken by MayBe.map and flatMap;
 * asFunction wraps results with ofNullable, so null becomes empty.
 */
package eu.pelsarix.opdm.libraries.toolbox.optional;

import java.util.Objects;
import java.util.function.Function;

@FunctionalInterface
public interface PartialFunction<D, R, E extends Exception> {
    R apply(D d) throws E;

    default Function<D, MayBe<R>> asFunction() {
        return v -> {
            try {
                return MayBe.ofNullable(PartialFunction.this.apply(v));
            } catch (Exception e) {
                return MayBe.error(e);
            }
        };
    }

    /**
     * A null result becomes a NullPointerException rather than empty.
     */
    static <D, E> PartialFunction<D, E, NullPointerException> as(Function<D, E> regular) {
        return v -> Objects.requireNonNull(regular.apply(v));
    }
}
