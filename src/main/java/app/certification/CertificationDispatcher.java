/*
 * Passes certification calls on to the CertificationProvider in ModuleRegistry, which is looked up
 * again on each call. Without a provider, the configuration, pay-limit and limit-pay-dialog calls
 * do nothing.
 */
package app.certification;

import android.content.Context;
import android.content.res.Configuration;

import com.common.route.certification.CertificationProvider;
import com.common.route.certification.CertificationResultCallback;

import app.lifecycle.ModuleRegistry;

public class CertificationDispatcher {

    public static void dispatchConfigurationChanged(Context context, Configuration newConfig) {
        CertificationProvider provider = ModuleRegistry.getInstance().getProvider(CertificationProvider.class);
        if (provider != null) {
            provider.onConfigurationChanged(context, newConfig);
        }
    }

    public static void startPayLimitCheck(Context context) {
        CertificationProvider provider = ModuleRegistry.getInstance().getProvider(CertificationProvider.class);
        if (provider != null) {
            provider.startCheckFromPayLimit(context);
        }
    }

    public static void checkCertificationForResult(Context context, boolean isAlwaysNoticeSystem, CertificationResultCallback callback) {
        CertificationProvider provider = ModuleRegistry.getInstance().getProvider(CertificationProvider.class);
        if (provider != null) {
            provider.startCheckForResult(context, isAlwaysNoticeSystem, callback);
        } else if (callback != null) {
            callback.onResult(true, true);
        }
    }

    public static void showLimitPayDialog(Context context) {
        CertificationProvider provider = ModuleRegistry.getInstance().getProvider(CertificationProvider.class);
        if (provider != null) {
            provider.showLimitPayDialog(context);
        }
    }
}
