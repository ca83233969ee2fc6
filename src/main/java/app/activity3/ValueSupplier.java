/*
 * Generic contract that yields a value of type T per call.
 */
package app.activity3;

public interface ValueSupplier<T> {
    T getValue();
}
