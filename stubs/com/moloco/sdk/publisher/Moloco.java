/* Stand-in for the Moloco SDK entry point: in-process init, a bid token naming the SDK session, and the
   creation of banner and native ads that load from a bid payload. No network. */
package com.moloco.sdk.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class Moloco {

    public interface InitListener {
        void onMolocoInitializationStatus(boolean success, String description);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;
    static Context appContext;
    private static final String SESSION = UUID.randomUUID().toString();

    public static void initialize(Context context, final String appKey, MediationInfo mediationInfo,
                                  final InitListener listener) {
        appContext = context.getApplicationContext();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty app key counts as a successful init here, while the Moloco SDK
                // initializes against its servers.
                initialized = !TextUtils.isEmpty(appKey);
                if (listener != null) listener.onMolocoInitializationStatus(initialized, initialized ? "" : "app key is empty");
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Answers at once, on the caller's thread. */
    public static void getBidToken(MediationInfo mediationInfo, Context context, MolocoBidTokenListener listener) {
        if (initialized) {
            // One fixed token for the whole process, unlike the Moloco SDK's token, which is built
            // for each request.
            listener.onBidTokenResult("moloco." + SESSION, null);
        } else {
            listener.onBidTokenResult("", MolocoAdError.ErrorType.SDK_INIT_ERROR);
        }
    }

    public static void createBanner(MediationInfo mediationInfo, String adUnitId, String watermark,
                                    Function2<Banner, MolocoAdError.AdCreateError, Unit> callback) {
        MolocoAdError.AdCreateError error = createError(adUnitId);
        callback.invoke(error == null ? new Banner(appContext, adUnitId) : null, error);
    }

    public static void createNativeAd(MediationInfo mediationInfo, String adUnitId, String watermark,
                                      Function2<NativeAd, MolocoAdError.AdCreateError, Unit> callback) {
        MolocoAdError.AdCreateError error = createError(adUnitId);
        callback.invoke(error == null ? new NativeAd(appContext, adUnitId) : null, error);
    }

    private static MolocoAdError.AdCreateError createError(String adUnitId) {
        if (!initialized) return MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED;
        return TextUtils.isEmpty(adUnitId) ? MolocoAdError.AdCreateError.INVALID_AD_UNIT_ID : null;
    }

    /** Loads a bid payload for an ad unit on the main looper: it must be the payload of a bid for that unit. */
    static void load(final String adUnitId, final String payload, final AdLoad.Listener listener, final Runnable onLoaded) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A payload counts as a bid for the unit when it merely contains the unit id; the
                // Moloco SDK parses the bid response itself.
                if (payload == null || !payload.contains(adUnitId)) {
                    if (listener != null) listener.onAdLoadFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_BID_PARSE_ERROR));
                    return;
                }
                onLoaded.run();
                if (listener != null) listener.onAdLoadSuccess(new MolocoAd(adUnitId));
            }
        });
    }
}
