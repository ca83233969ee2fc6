package libloader;

import android.content.Context;

/** Loads the app's native libraries. */
public class RandomUtil {

    public static void loadLibrary(Context context, String name) {
        System.loadLibrary(name);
    }
}
