/*
 * Delegates the privacy-policy and terms pages and the show-privacy check to a PrivacyBaseProvider
 * module, kept in a static field after the first successful lookup. The remaining methods never
 * consult the provider. Agreement and acceptance report true, needsPrivacy reports false, and the
 * show and dismiss methods have empty bodies.
 */
package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import app.channel.AppLog;
import com.common.common.managers.PrivacyDelegate;
import com.common.route.privacy.PrivacyBaseProvider;

import app.lifecycle.ModuleRegistry;

/**
 * Privacy 相关的方法都放在这里
 */
public class PrivacyHelper {

    /**
     * Filled lazily by getProvider and stays null while no module is registered.
     */
    private static PrivacyBaseProvider provider;

    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic(Activity activity) {
        AppLog.logDebug("COM-PrivacyHelper","method gotoPrivacyPolicyStatic");
        PrivacyBaseProvider provider=getProvider();
        if(provider!=null){
            provider.gotoPrivacyPolicy(activity);
        }
    }

    @JavascriptInterface
    public static void gotoTermsServiceStatic(Activity activity) {
        AppLog.logDebug("COM-PrivacyHelper","method gotoTermsServiceStatic");
        PrivacyBaseProvider provider=getProvider();
        if(provider!=null){
            provider.gotoTermsService(activity);
        }
    }

    private static PrivacyBaseProvider getProvider(){
        // The lookup repeats on each call until a provider is found; once set, the field is never
        // reset here.
        if(provider==null){
            provider=ModuleRegistry.getInstance().getModule(PrivacyBaseProvider.class);
        }
        return provider;
    }
    public static  boolean isShowPrivacy(Context context){
        AppLog.logDebug("COM-PrivacyHelper","method isShowPrivacy");
        PrivacyBaseProvider provider=getProvider();
        if(provider!=null){
            return  provider.isShowPrivacy(context);
        }
        // Without a provider the privacy screen is reported as not needed.
        return false;
    }

    public static void showPrivacy( Context context, final PrivacyDelegate delegate) {
    }
    public static boolean isPrivacyAgreed(){
       return true;
    }

    public static boolean isPrivacyAccepted(){
        return true;
    }


    public static void dismissPrivacy() {
    }

    public static boolean needsPrivacy() {
        return false;
    }

    public static void showPrivacyInLauncher(Context context, final PrivacyDelegate delegate) {
    }
}
