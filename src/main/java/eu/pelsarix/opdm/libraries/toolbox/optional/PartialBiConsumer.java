/*
 * Two-argument consumer that may throw a checked exception; asFunction turns each call into a
 * MayBe holding the shared OK marker or the caught exception.
 */
package eu.pelsarix.opdm.libraries.toolbox.optional;

import java.util.function.BiFunction;

public interface PartialBiConsumer<D1, D2, E extends Exception> {
    static final Object OK = new Object();

    void accept(D1 d1, D2 d2) throws E;

    default BiFunction<D1, D2, MayBe<Object>> asFunction() {
        return (v1, v2) -> {
            try {
                PartialBiConsumer.this.accept(v1, v2);
                return MayBe.of(OK);
            } catch (Exception e) {
                return MayBe.error(e);
            }
        };
    }
}
