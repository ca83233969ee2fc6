package ads;

/** Told when the online parameters have been loaded. */
public interface ConfigSuccessListener {
    void onConfigSuccess();
}
