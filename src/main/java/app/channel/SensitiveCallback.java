package app.channel;

/** The answer of a sensitive-word check. */
public interface SensitiveCallback<T> {
    void onResult(T result);
}
