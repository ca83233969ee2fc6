/*
 * Maps route interfaces to lists of provider objects, kept in registration order. init walks the
 * MODULES table and loads each route interface and implementation class by name. It builds one
 * instance per implementation class and registers it only if the route has no provider yet.
 * Classes that fail to load are logged and skipped. Lookups return either the first registered
 * provider or a copy of the whole list.
 */
package app.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.channel.AppLog;

/**
 * The SDK's provider registry: each route interface maps to the providers that implement it.
 * init registers the built-in providers and the optional service modules found on the class path.
 */
public class ModuleRegistry {

    private static final ModuleRegistry instance = new ModuleRegistry();
    /** Route interface -> implementation class names, registered by init when present. */
    private static final String[][] MODULES = {
            {"com.common.route.sensitiveword.SensitiveWordProvider", "app.providers.SensitiveWordProviderImpl"},
            {"com.common.route.privacy.GDPRProvider", "app.providers.GdprProviderImpl"},
            {"com.common.route.privacy.PrivacyBaseProvider", "app.providers.PrivacyProviderImpl"},
            {"com.common.route.certification.CertificationProvider", "app.providers.CertificationProviderImpl"},
            {"com.common.route.account.AccountLoginProvider", "app.login.LoginProviderImpl"},
            {"com.common.route.redeem.RedeemProvider", "app.providers.RedeemProviderImpl"},
            {"com.common.route.qrcode.QRCodeProvider", "app.providers.QrCodeProviderImpl"},
            {"com.common.route.share.ShareProvider", "app.providers.ShareProviderImpl"},
            {"com.common.route.statistic.bugly.BuglyProvider", "com.tencent.bugly.BuglyModule"},
            {"com.common.route.statistic.firebase.FirebaseProvider", "com.google.firebase.FirebaseModule"},
            {"com.common.route.statistic.firebase.FCMProvider", "com.google.firebase.FirebaseModule"},
    };

    /**
     * The LinkedHashMap keeps routes in first-registration order. Each list keeps providers in the
     * order register added them, duplicates included.
     */
    private final Map<Class<?>, List<Object>> providers = new LinkedHashMap<>();

    public static ModuleRegistry getInstance() {
        return instance;
    }

    /**
     * A route that already holds a provider is skipped. So a provider registered by hand before
     * init keeps its place, and a second init adds nothing to routes filled by the first.
     */
    public static void init() {
        // one instance per module class, even where it serves several routes
        Map<String, Object> made = new HashMap<>();
        for (String[] module : MODULES) {
            try {
                Class<?> type = Class.forName(module[0]);
                if (instance.getProvider(type) == null) {
                    // When both Firebase routes load, the FirebaseProvider row creates the
                    // FirebaseModule object and the FCMProvider row reuses it from made.
                    Object provider = made.get(module[1]);
                    if (provider == null) {
                        // Needs an accessible no-argument constructor. A private or missing
                        // constructor, or one that throws, raises a ReflectiveOperationException
                        // and is handled below like a missing class.
                        provider = Class.forName(module[1]).getDeclaredConstructor().newInstance();
                        made.put(module[1], provider);
                    }
                    instance.register(type, provider);
                }
            } catch (ReflectiveOperationException e) {
                // The message names the implementation class even when it was the route interface
                // that failed to load.
                AppLog.log("COM-ModuleRegistry", "module not present: " + module[1]);
            }
        }
    }

    /**
     * Appends without checking that provider implements type or is already present. getProvider's
     * unchecked cast surfaces a mismatch only where the caller uses the result.
     */
    public synchronized <T> void register(Class<T> type, Object provider) {
        List<Object> list = providers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            providers.put(type, list);
        }
        list.add(provider);
    }

    public <T> T getModule(Class<T> type) {
        return getProvider(type);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getProvider(Class<T> type) {
        List<Object> list = providers.get(type);
        // An absent or empty list gives null. Otherwise the earliest registration wins, for
        // example a built-in provider from init over one added later through register.
        return list == null || list.isEmpty() ? null : (T) list.get(0);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getProviders(Class<T> type) {
        // Always returns a new list, empty for an unknown route, so callers may change it without
        // affecting the registry.
        List<T> result = new ArrayList<>();
        List<Object> list = providers.get(type);
        if (list != null) {
            for (Object o : list) {
                result.add((T) o);
            }
        }
        return result;
    }

    public <T> T get(Class<T> type) {
        return getProvider(type);
    }
}
