/*
 * Holds a value per thread. Each thread starts from the value given at construction, and update
 * changes only the calling thread's copy.
 */
package eu.pelsarix.opdm.libraries.toolbox.concurrent;

import java.util.Objects;

public class IsolatedProperty<T> {

    private T value;
    private ThreadLocal<T> current;

    public IsolatedProperty(T value) {
        this.value = value;
        this.current = new ThreadLocal<T>() {
            @Override
            protected T initialValue() {
                // Runs on each thread's first get, so a thread sees the constructor value until it
                // calls update.
                return IsolatedProperty.this.value;
            }
        };
    }

    public IsolatedProperty() {
        this(null);
    }

    /**
     * True only while this thread's value is null, as after the no-argument constructor.
     */
    public boolean isEmpty() {
        return Objects.isNull(get());
    }

    public void update(T value) {
        this.current.set(value);
    }

    public T get() {
        return this.current.get();
    }
}
