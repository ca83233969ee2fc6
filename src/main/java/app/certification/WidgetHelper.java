package app.certification;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Collections;
import java.util.List;

/**
 * Desktop widgets of the app: whether it has any, whether the launcher can pin one, and the info the
 * game hands to them (kept in preferences and pushed to the widgets with an update broadcast).
 */
public class WidgetHelper {
    private static final String PREFS = "extern_widget";

    private static List<AppWidgetProviderInfo> providers(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null || Build.VERSION.SDK_INT < 26) {
            return Collections.emptyList();
        }
        return manager.getInstalledProvidersForPackage(context.getPackageName(), null);
    }

    public static boolean isShowExternWidget(Context context) {
        return !providers(context).isEmpty();
    }

    public static boolean isSupportQuickAdd(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        return Build.VERSION.SDK_INT >= 26 && manager != null && manager.isRequestPinAppWidgetSupported() && isShowExternWidget(context);
    }

    public static void setExternWidgetInfo(Context context, String json) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("info", json).apply();
        for (AppWidgetProviderInfo info : providers(context)) {
            int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(info.provider);
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(update);
        }
    }
}
