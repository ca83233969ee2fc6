/*
 * Forwards GDPR consent queries and dialogs to a GDPRProvider module, looked up in ModuleRegistry
 * on every call rather than cached. When no provider is registered, each method falls back to a
 * fixed answer. Data collection, personal ads and UMP use then count as allowed, location in the
 * EEA or unknown and engagement count as false, and the state code is 0. Init and listener setup
 * do nothing, and both dialog methods complete the delegate at once with -1 and 1.
 */
package app.privacy;

import android.content.Context;

import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;

import app.lifecycle.ModuleRegistry;

/**
 * Gdpr相关的方法都放到这里处理
 */
public class GdprHelper {

    public static void setUmpResultListener(UmpResultListener require){
         GDPRProvider provider= ModuleRegistry.getInstance().getModule(GDPRProvider.class);
         // Without a provider the listener is dropped and will never be called.
         if(provider!=null){
             provider.setUmpResultListener(require);
         }
    }

    public static boolean canCollectData(Context context){
        GDPRProvider provider = ModuleRegistry.getInstance().getModule(GDPRProvider.class);
        if(provider!=null){
           return provider.canCollectDataInEEA(context);
        }
        return true;
    }

    public  static void showGdprInApp(Context context, int gdprStatus, String str, NewGDPRDelegate callback){
        GDPRProvider provider = ModuleRegistry.getInstance().getModule(GDPRProvider.class);
        if(provider!=null){
            provider.showGDPRInApp(context,gdprStatus,str,callback);
        }else{
            // A null callback is accepted; nothing is reported then.
            if(callback!=null){
                // The delegate still completes without a provider, so a caller waiting on it does
                // not hang; the message says GDPR is not needed by default.
                callback.onComplete(-1,1,"默认不需要GDPR");
            }
        }
    }

    public static boolean isLocationInEeaOrUnknown(){
        GDPRProvider provider = ModuleRegistry.getInstance().getModule(GDPRProvider.class);
        if(provider!=null){
            return provider.locationInEeaOrUnknown();
        }
        return false;
    }

    public static boolean isAllowShowPersonalAds(Context context){
        GDPRProvider provider = ModuleRegistry.getInstance().getModule(GDPRProvider.class);
        if(provider!=null){
           return provider.isAllowShowPersonalAds(context);
        }
        return true;
    }

    public static void initGdpr(Context context){
        GDPRProvider provider = ModuleRegistry.getInstance().getModule(GDPRProvider.class);
        if(provider!=null){
            provider.init(context);
        }
    }

    public static int getGdprStateCode(Context context){
        GDPRProvider provider = ModuleRegistry.getInstance().getModule(GDPRProvider.class);
        if(provider!=null){
            return  provider.getGDPRStateCode(context);
        }
        return 0;
    }


    public static boolean isSatisfiedGdprEngagement(){
        GDPRProvider provider = ModuleRegistry.getInstance().getModule(GDPRProvider.class);
        if(provider!=null){
            return provider.isSatisfiedGDPREngagement();
        }
        return false;
    }

    public static boolean isUseUmp(){
        GDPRProvider provider = ModuleRegistry.getInstance().getModule(GDPRProvider.class);
        if(provider!=null){
            return provider.isUseUmp();
        }
        return true;
    }


    public static void showGdprInLauncher(Context context, NewGDPRDelegate callback) {
        GDPRProvider provider = ModuleRegistry.getInstance().getModule(GDPRProvider.class);
        if(provider!=null){
            provider.showGDPRInLauncher(context,callback);
        }else{
            // Same fallback as showGdprInApp: the delegate completes at once with -1 and 1.
            if(callback!=null){
                callback.onComplete(-1,1,"默认不需要GDPR");
            }
        }
    }
}
