/*
 * Fans crash and exception reporting out to every BuglyProvider registered in ModuleRegistry. Each
 * static method fetches the provider list afresh and skips all work when that list is null or
 * empty. Otherwise it forwards the call unchanged to each provider in list order. The two boolean
 * queries stop at the first provider that answers true, and return false when no provider is
 * registered. The class keeps no state of its own, so it imposes no order on its calls.
 */
package app.analytics;

import android.content.Context;

import com.common.route.statistic.bugly.BuglyProvider;

import app.lifecycle.ModuleRegistry;

import java.util.List;
import java.util.Map;

public class BuglyHelper {
    /**
     * Hands the same context to each registered provider; with no providers this is a no-op.
     */
    public static void initBugly(final Context context) {
        List<BuglyProvider> iStatisticModules = ModuleRegistry.getInstance().getProviders(BuglyProvider.class);
        if (iStatisticModules != null && !iStatisticModules.isEmpty()) {
            for (BuglyProvider iStatisticModule : iStatisticModules) {
                iStatisticModule.initBugly(context);
            }
        }
    }

    /**
     * Every provider receives the identical key/value pair, so an extra set here shows up in each
     * backend's exception reports.
     */
    public static void setExceptionExtras(String keyStatic, String valueStatic) {
        List<BuglyProvider> iStatisticModules = ModuleRegistry.getInstance().getProviders(BuglyProvider.class);
        if (iStatisticModules != null && !iStatisticModules.isEmpty()) {
            for (BuglyProvider iStatisticModule : iStatisticModules) {
                iStatisticModule.setExceptionExtrasFromGameStatic(keyStatic, valueStatic);
            }
        }
    }

    /**
     * Alias for setExceptionExtras with no extra handling.
     */
    public static void setExtras(String key, String value) {
        setExceptionExtras(key, value);
    }

    /**
     * Forwards the throwable to each provider as a caught exception; the helper neither logs nor
     * rethrows it.
     */
    public static void reportCrash(Throwable e) {
        List<BuglyProvider> iStatisticModules = ModuleRegistry.getInstance().getProviders(BuglyProvider.class);
        if (iStatisticModules != null && !iStatisticModules.isEmpty()) {
            for (BuglyProvider iStatisticModule : iStatisticModules) {
                iStatisticModule.postCatchedException(e);
            }
        }
    }

    /**
     * Short-circuits: with providers [A answers false, B answers true], B's true is returned and
     * any provider after B is never asked.
     */
    public static boolean isApmSupported() {
        List<BuglyProvider> iStatisticModules = ModuleRegistry.getInstance().getProviders(BuglyProvider.class);
        if (iStatisticModules != null && !iStatisticModules.isEmpty()) {
            for (BuglyProvider iStatisticModule : iStatisticModules) {
                if (iStatisticModule.isSupportAPM()) return true;
            }
        }
        return false;
    }

    /**
     * Same first-true rule as isApmSupported, applied to whether a provider has recorded an
     * exception.
     */
    public static boolean hasException() {
        List<BuglyProvider> iStatisticModules = ModuleRegistry.getInstance().getProviders(BuglyProvider.class);
        if (iStatisticModules != null && !iStatisticModules.isEmpty()) {
            for (BuglyProvider iStatisticModule : iStatisticModules) {
                if (iStatisticModule.isHappenException()) return true;
            }
        }
        return false;
    }

    /**
     * Each provider receives the same params map reference, not a separate map per provider.
     */
    public static void reportActiveEvent(String eventName, Map<String, Object> params) {
        List<BuglyProvider> iStatisticModules = ModuleRegistry.getInstance().getProviders(BuglyProvider.class);
        if (iStatisticModules != null && !iStatisticModules.isEmpty()) {
            for (BuglyProvider iStatisticModule : iStatisticModules) {
                iStatisticModule.reportActiveEvent(eventName, params);
            }
        }
    }

    /**
     * All five arguments, including the print flag, pass through untouched to each provider.
     */
    public static void reportException(int category, String eventName, String message, String stackTrace, boolean print) {
        List<BuglyProvider> iStatisticModules = ModuleRegistry.getInstance().getProviders(BuglyProvider.class);
        if (iStatisticModules != null && !iStatisticModules.isEmpty()) {
            for (BuglyProvider iStatisticModule : iStatisticModules) {
                iStatisticModule.reportException(category, eventName, message, stackTrace, print);
            }
        }
    }
}
