/*
 * A minimal present-or-absent holder that stores absence as a null value. Every empty result
 * shares one instance, and equality compares the held values.
 */
package com.taltelin.mobile.util.app;

import java.util.NoSuchElementException;

/**
 * A value that may be absent.
 *
 * @param <T> the type of the value
 */
public final class Optional<T> {

    /**
     * A single shared empty instance. empty() casts it to any type, which cannot fail at use
     * because it holds no value.
     */
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    /**
     * @throws NullPointerException for null
     */
    public static <T> Optional<T> of(T value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        // Null maps to the shared EMPTY instance, so no new object is created for absence.
        return value == null ? Optional.<T>empty() : new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public boolean isEmpty() {
        return value == null;
    }

    /**
     * @throws NoSuchElementException when there is no value
     */
    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Two empties are equal, and values are compared with their own equals, so
        // Optional.of("a") equals Optional.ofNullable("a").
        return o instanceof Optional && java.util.Objects.equals(value, ((Optional<?>) o).value);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for an empty Optional, matching equals.
        return java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value == null ? "Optional.empty" : "Optional[" + value + "]";
    }
}
