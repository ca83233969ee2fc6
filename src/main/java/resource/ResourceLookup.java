package resource;

import android.content.Context;

import app.lifecycle.UserAppHelper;

/**
 * Finds the app's resources by type and name.
 */
public class ResourceLookup {

    /** The resource id, or 0 when the app has no such resource. */
    public static int getId(String type, String name) {
        Context context = UserAppHelper.getApplication();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(String type, String name) {
        return getId(type, name);
    }

    /** The string resource of that name, "" when the app has none. */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** The resource id, or -1 when the app has no such resource. */
    public static int getIdentifier(String type, String name) {
        int id = getId(type, name);
        return id == 0 ? -1 : id;
    }
}
