package eu.pelsarix.opdm.libraries.toolbox.optional;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * <b>Advanced</b> container object which  may or may not contain a non-null value or an exception.<p>
 * This is similar to {@link java.util.Optional}, except that in addition to a value, it may describe a <i>exception</i>.<br>
 *
 * <p>On one hand, it allows for a more <b>functional</b> way of programming, relying on <i>lambda expressions</i>.<br>
 * On the other hand, when a value is absent, an exception describing the absence is held.</p>
 *
 * A value is considered <i>present</i> iff it is distinct from the <code>null</code> reference or produced by an
 * expression that <b>did not raise an error</b>.
 *
 */
public class MayBe<T> {
    private final T value;
    private final Exception error;

    /**
     * A value and an error never coexist; every factory sets at most one.
     */
    private MayBe(T value, Exception error) {
        if (value != null && error != null) {
            throw new AssertionError("Not possible to build a non empty MayBe corresponding to an error.");
        }
        this.value = value;
        this.error = error;
    }

    /**
     * Returns a {@code MayBe} with the specified present non-null value.
     *
     * @param <T>   the class of the value
     * @param value the value to be present, which must be non-null
     * @return a {@code MayBe} with the value present
     * @throws NullPointerException if value is null
     */
    public static <T> MayBe<T> of(T value) {
        // of never accepts null; use ofNullable for possibly-null values.
        Objects.requireNonNull(value, "Unable to build an MayBe from a null value.");

        return new MayBe<>(value, null);
    }
    /**
     * Returns a {@code MayBe} with the specified error.
     *
     * @param <T>   the class of the value
     * @param ex the error
     * @return a {@code MayBe} with the error described by ex.
     */
    public static <T> MayBe<T> error(Exception ex) {
        return new MayBe<>(null, ex);
    }
    /**
     * Returns an empty {@code MayBe} instance.  No value is present for this MayBe.
     *
     * @param <T> Type of the non-existent value
     * @apiNote Though it may be tempting to do so, avoid testing if an object
     * is empty by comparing with {@code ==} against instances returned by
     * {@code MayBe.empty()}. There is no guarantee that it is a singleton.
     * Instead, use {@link #isPresent()}.
     */
    public static <T> MayBe<T> empty() {
        // empty() holds a fresh NoSuchElementException, so an empty MayBe also answers isError()
        // with true.
        return new MayBe<>(null, new NoSuchElementException("No value present."));
    }
    /**
     * Returns a {@code MayBe} describing the specified value, if non-null,
     * otherwise returns an empty {@code MayBe}.
     *
     * @param <T>   the class of the value
     * @param value the possibly-null value to describe
     * @return a {@code MayBe} with a present value if the specified value
     * is non-null, otherwise an empty {@code MayBe}
     */
    public static <T> MayBe<T> ofNullable(T value) {
        return value == null ? empty() : of(value);
    }


    /**
     * If a value is present, returns {@code true}, otherwise {@code false}.
     *
     * @return {@code true} if a value is present, otherwise {@code false}
     */
    public boolean isPresent() {
        // Present means a non-null value; empty and error instances both return false.
        return value != null;
    }
    /**
     * If an error is present, returns {@code true}, otherwise {@code false}.
     *
     * @return {@code true} if an error is present, otherwise {@code false}
     */
    public boolean isError() {
        // True for empty() as well as error(), since empty carries a NoSuchElementException.
        return error != null;
    }
    /**
     * If a value is present, invoke the specified consumer with the value,
     * otherwise do nothing.
     *
     * @param consumer block to be executed if a value is present
     * @throws NullPointerException if value is present and {@code consumer} is
     *                              null
     */
    public void ifPresent(Consumer<T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    /**
     * If a value is present, returns the value, otherwise throws
     * the error.
     *
     * @return the value described by this {@code MayBe}
     * @throws Exception if an error is present
     */
    public T get() throws Exception {
        // Only error(null) leaves both fields null and reaches the last throw.
        if (value != null) return value;

        if (error != null) throw error;

        throw new NoSuchElementException("No value present.");
    }
    /**
     * If a value is present, returns the value, otherwise throws
     * {@link AssertionError}.
     *
     * @return the non-null value described by this {@code MayBe}
     * @throws AssertionError if no value is present. This indicates a programming error.
     */
    public T assertPresent() {
        if (value != null) return value;

        // The stored error is kept as the cause, so the original stack trace survives.
        throw new AssertionError("Value is expected to be present but describes an error: " + error, error);
    }



    /**
     * If a value is present, and the value matches the given predicate,
     * return an {@code MayBe} describing the value, otherwise return an
     * empty {@code MayBe}. If no value is present, this instance is returned.
     *
     * @param predicate a predicate to apply to the value, if present
     * @return a {@code MayBe} describing the value of this
     * {@code MayBe} if a value is present and the value matches the
     * given predicate, otherwise an empty {@code MayBe}
     * @throws NullPointerException if the predicate is null
     */
    public MayBe<T> filter(Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        if (!isPresent()) {
            return this;
        } else {
            // A value failing the predicate gives empty(), and the value is dropped.
            return predicate.test(value) ? this : empty();
        }
    }
    /**
     * If a value is present, apply the provided mapping function to it,
     * and if the result is non-null, return an {@code MayBe} describing the
     * result.  Otherwise return an empty {@code MayBe}.
     *
     * @param <U> The type of the result of the mapping function
     * @param mapper a mapping function to apply to the value, if present
     * @return a {@code MayBe} describing the result of applying a mapping
     * function to the value of this {@code MayBe}, if a value is
     * present, otherwise an empty {@code MayBe}
     * @throws NullPointerException if the mapping function is null
     *
     */
    public <U> MayBe<U> map(PartialFunction<? super T, ? extends U, ? extends Exception> mapper) {
        Objects.requireNonNull(mapper);
        // Covers empty() too: its NoSuchElementException is carried on as an error.
        if (isError()) return error(error);
        if (!isPresent()) return empty();

        try {
            U apply = mapper.apply(value);

            // A null result from the mapper yields empty(), not an error.
            return MayBe.ofNullable(apply);
        } catch (Exception ex) {
            return error(ex);
        }
    }
    /**
     * If a value is present, apply the provided {@code MayBe}-bearing
     * mapping function to it and return that result, otherwise return an
     * empty {@code MayBe}.  This method is similar to {@link #map(PartialFunction)},
     * but the provided mapper is one whose result is already an {@code MayBe},
     * and if invoked, {@code flatMap} does not wrap it with an additional
     * {@code MayBe}.
     *
     * As for other methods provided here, error are catched.
     *
     * @param <U> The type parameter to the {@code MayBe} returned by
     * @param mapper a mapping function to apply to the value, if present
     * the mapping function
     * @return the result of applying an {@code MayBe}-bearing mapping
     * function to the value of this {@code MayBe}, if a value is
     * present, otherwise an empty {@code MayBe}
     * @throws NullPointerException if the mapping function is null or returns
     * a null result
     *
     */
    public <U> MayBe<U> flatMap(PartialFunction<? super T, MayBe<U>, ? extends Exception> mapper) {
        Objects.requireNonNull(mapper);
        // As in map, the error of an earlier step is carried forward.
        if (isError()) return error(error);
        if (!isPresent()) return empty();
        else {
            MayBe<U> v;
            try {
                v = mapper.apply(value);
            } catch (Exception ex) {
                return error(ex);
            }
            // A mapper returning null throws NullPointerException here, outside the try.
            return Objects.requireNonNull(v);
        }
    }

    /**
     * Return this instance if no error is present, otherwise a {@code MayBe} describing {@code other}.
     *
     * @param other the value to be returned, if no value is present
     * @return this instance, if no error is present, otherwise {@code other}
     */
    public MayBe<T> orElse(T other) {
        // empty() holds an error too, so an empty MayBe is replaced by other as well.
        if (error != null) return MayBe.ofNullable(other);
        return this;
    }
    /**
     * Equivalent to {@link #orElse(Object)} except that a exception consumer is called.<br>
     * Useful for logging.
     *
     * @param other the value to be returned, if no value is present
     * @param callback function to be ran when an error is present. Consumer that will process the error.
     * @return this instance, if no error is present, otherwise {@code other}
     */
    public MayBe<T> orElse(T other, Consumer<Exception> callback) {
        if (error != null) {
            callback.accept(error);
            return MayBe.ofNullable(other);
        }
        return this;
    }

    /**
     * Return the contained value, if present, otherwise throw an exception
     * to be created by the provided supplier.
     *
     * @param <X> Type of the exception to be thrown
     * @param exceptionSupplier The supplier which will return the exception to
     *                          be thrown
     * @return the present value
     * @throws X if there is no value present
     */
    public <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X {
        if (value != null) return value;

        // The supplier is only called when no value is present, whether empty or in error.
        throw exceptionSupplier.get();
    }

    /**
     * When a value is present, executes the given consumer on this value if no error occurred.
     * When a error has occurred, the following expressions are skipped.
     *
     * @param consumer the consumer to be chained to this {@code MayBe}
     * @return the MayBe instance on which the method is called, describing the same value or an error
     *         if one occurred
     */
    public MayBe<T> andThen(PartialConsumer<T, ? extends Exception> consumer) {
        // Error and empty instances pass through unchanged and the consumer is not called.
        if (value != null) {
            try {
                consumer.accept(value);
                return this;
            } catch (Exception ex) {
                // The consumer's exception replaces the value, so later andThen calls are skipped.
                return error(ex);
            }
        }
        return this;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (!(obj instanceof MayBe)) return false;

        MayBe<?> other = (MayBe<?>) obj;

        // Exceptions compare by identity, so two separate empty() results are not equal.
        return Objects.equals(this.value, other.value) && Objects.equals(this.error, other.error);
    }

    /**
     * Returns a hash code combining the hash codes of the value and of the error.
     *
     * @return hash code value of this instance
     */
    @Override
    public int hashCode() {
        // Example: value hash 5 and error hash 2 give 5 + 31 * 2 = 67; a null field counts as 0.
        return Objects.hashCode(value) + 31 * Objects.hashCode(error);
    }
    /**
     * Returns a non-empty string representation of this {@code MayBe}
     * suitable for debugging.  The exact presentation format is unspecified and
     * may vary between implementations and versions.
     *
     * @implSpec If a value is present the result must include its string
     * representation in the result.  Empty and present Optionals must be
     * unambiguously differentiable if the error state is contained in the description.
     *
     * @return the string representation of this instance
     */
    @Override
    public String toString() {
        // "MayBe.empty" is only printed for error(null); empty() prints as Error[...].
        return value != null
                ? String.format("MayBe[%s]", value)
                : (error != null) ? String.format("Error[%s]", error) : "MayBe.empty";
    }

    /**
     * Packs up an exception with the given description if such an exception occurred.
     *
     * This serves like a <i>rethrow</i> mechanism when checked exceptions occurred : useful when using this class with lambdas,
     * which cannot throw checked exceptions.
     * When this happens, the RuntimeException built wraps the original exception.
     *
     * @param message The description to attach to the RuntimeException built.
     * @return this instance if no exception occurred, throws otherwise.
     * @throws RuntimeException if a exception occurred.
     */
    public MayBe<T> onException(String message) {
        // Empty instances also throw here, because empty() carries an error.
        if (error != null) throw new RuntimeException(message, error);
        return this;
    }
    /**
     * Same as {@link #onException(String)}, except that the given handler is run before throwing.
     *
     * @param message The description to attach to the RuntimeException built, if any.
     * @param errorHandler A routine to be called before throwing the exception.
     * @return this instance if no exception occurred, throws otherwise.
     * @throws RuntimeException if a exception occurred.
     */
    public MayBe<T> onException(String message, Runnable errorHandler) {
        Objects.requireNonNull(errorHandler);
        if (error != null) {
            errorHandler.run();
            throw new RuntimeException(message, error);
        }
        return this;
    }
    /**
     * Wraps the exception with the supplied description. Useful when asserting the value of an {@code MayBe} belonging to
     * a wider context than its string value.
     * <p>Mirrors {@link #onException(String)}, but waits for terminal operation <i>assertPresent()</i>.</p>
     *
     * @param message The description to attach to the RuntimeException built.
     * @return this instance if no exception occurred, otherwise a {@code MayBe} describing the wrapped exception.
     */
    public MayBe<T> wrapException(String message) {
        // The wrapped error becomes the cause, so assertPresent still reports the original
        // exception.
        if (error != null) return MayBe.error(new RuntimeException(message, error));
        return this;
    }


    /**
     * Emulates an {@code MayBe} out of a throwing expression.<br>
     * This may be considered as a <b>bridge between regular functions and MayBe-aware functions</b>.
     *
     * This may clearly be viewed as the <i>soul</i> of the class : any exception coming from <code>function</code>
     * is caught and its information stored in the resulting MayBe.
     *
     * @param function the function to be "wrapped".
     * @return an {@code MayBe<T>} wrapping the result (or error) of the throwing expression.
     */
    public static <U, T> Function<U, MayBe<T>> wrap(Function<U, T> function) {
        // function cannot declare checked exceptions, so only runtime exceptions are caught;
        // Errors propagate.
        return u -> {
            try {
                T v = function.apply(u);
                return v != null ? of(v) : empty();
            } catch (Exception e) {
                return error(e);
            }
        };
    }
    /**
     * Emulates an {@code MayBe} out of a throwing expression.<br>
     * This may be considered as a <b>bridge between regular functions and MayBe-aware functions</b>.
     *
     * This may clearly be viewed as the <i>soul</i> of the class : any exception coming from <code>function</code>
     * is caught and its information stored in the resulting MayBe.
     *
     * @param function the function to be "wrapped".
     * @return an {@code MayBe<T>} wrapping the result (or error) of the throwing expression.
     */
    public static <U, V, T> BiFunction<U, V, MayBe<T>> wrap(BiFunction<U, V, T> function) {
        // A null result becomes empty(), and a thrown runtime exception becomes error().
        return (u, v) -> {
            try {
                T r = function.apply(u, v);
                return r != null ? of(r) : empty();
            } catch (Exception e) {
                return error(e);
            }
        };
    }

}
