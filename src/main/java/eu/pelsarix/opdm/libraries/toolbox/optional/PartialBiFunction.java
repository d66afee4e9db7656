/*
 * Two-argument function that may throw a checked exception; asFunction maps a null result to an
 * empty MayBe and any thrown exception to an error MayBe.
 */
package eu.pelsarix.opdm.libraries.toolbox.optional;

import java.util.Objects;
import java.util.function.BiFunction;

@FunctionalInterface
public interface PartialBiFunction<D1, D2, R, E extends Exception> {
    R apply(D1 d1, D2 d2) throws E;

    default BiFunction<D1, D2, MayBe<R>> asFunction() {
        return (v1, v2) -> {
            try {
                R r = PartialBiFunction.this.apply(v1, v2);
                return (r == null) ? MayBe.empty() : MayBe.of(r);
            } catch (Exception e) {
                return MayBe.error(e);
            }
        };
    }

    /**
     * A null from the plain BiFunction becomes a NullPointerException, so asFunction reports it as
     * an error, not empty.
     */
    static <D1, D2, R> PartialBiFunction<D1, D2, R, NullPointerException> as(BiFunction<D1, D2, R> regular) {
        return (v1, v2) -> Objects.requireNonNull(regular.apply(v1, v2));
    }
}
