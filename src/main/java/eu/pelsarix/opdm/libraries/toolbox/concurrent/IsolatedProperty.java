package eu.pelsarix.opdm.libraries.toolbox.concurrent;

import java.util.Objects;

public class IsolatedProperty<T> {

    private T value;
    private ThreadLocal<T> current;

    public IsolatedProperty(T value) {
        this.value = value;
        this.current = new ThreadLocal<T>() {
            @Override
            public T get() {
                return IsolatedProperty.this.value;
            }
        };
    }

    public IsolatedProperty() {
        this(null);
    }

    /**
     * True only while the held value is null, as after the no-argument constructor.
     */
    public boolean isEmpty() {
        return Objects.isNull(value);
    }

    public void update(T value) {
        this.value = value;
    }

    public T get() {
        return this.current.get();
    }
}
