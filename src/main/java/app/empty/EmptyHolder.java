/*
 * Declares a final class with no fields or methods of its own.
 */
package app.empty;

public final class EmptyHolder {
}
