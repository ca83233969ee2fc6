package resource;

import android.content.Context;

/** The app's resources looked up by name. */
public class ResourceLookup {

    /** The string resource of that name, "" when the app has none. */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
