package libloader;

import android.content.Context;

/** Loads the app's native libraries. */
public class LibraryLoader {

    public static void loadLibrary(Context context, String name) {
        System.loadLibrary(name);
    }
}
