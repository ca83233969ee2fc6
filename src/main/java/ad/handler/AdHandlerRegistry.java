/*
 * Keeps one process-wide registry of ad handlers in three string-keyed maps, one per handler type:
 * rewarded video, interstitial video and new-style interstitial. Callers store a handler with a
 * put method and later fetch the same instance by the same key. The single instance is created
 * through a nested holder class, so it is built only when getInstance is first called.
 */
package ad.handler;

import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;

import java.util.HashMap;
import java.util.Map;

public final class AdHandlerRegistry {
    /**
     * Each map holds at most one handler per key, so putting again under an existing key replaces
     * the earlier handler.
     */
    private Map<String, MBRewardVideoHandler> rewardVideoHandlers = new HashMap<>();
    private Map<String, MBInterstitialVideoHandler> interstitialVideoHandlers = new HashMap<>();
    private Map<String, MBNewInterstitialHandler> newInterstitialHandlers = new HashMap<>();

    public static AdHandlerRegistry getInstance() {
        return SingletonHolder.getInstance();
    }

    public void putInterstitialVideoHandler(String str, MBInterstitialVideoHandler handler) {
        if (this.interstitialVideoHandlers != null) {
            this.interstitialVideoHandlers.put(str, handler);
        }
    }

    /**
     * Returns null both when the key was never stored and when null was stored under it; the
     * containsKey check makes the first case explicit.
     */
    public MBRewardVideoHandler getRewardVideoHandler(String str) {
        if (this.rewardVideoHandlers == null || !this.rewardVideoHandlers.containsKey(str)) {
            return null;
        }
        return this.rewardVideoHandlers.get(str);
    }

    public void putRewardVideoHandler(String str, MBRewardVideoHandler handler) {
        if (this.rewardVideoHandlers != null) {
            this.rewardVideoHandlers.put(str, handler);
        }
    }

    public void putNewInterstitialHandler(String str, MBNewInterstitialHandler handler) {
        if (this.newInterstitialHandlers != null) {
            this.newInterstitialHandlers.put(str, handler);
        }
    }

    public MBInterstitialVideoHandler getInterstitialVideoHandler(String str) {
        if (this.interstitialVideoHandlers == null || !this.interstitialVideoHandlers.containsKey(str)) {
            return null;
        }
        return this.interstitialVideoHandlers.get(str);
    }

    public MBNewInterstitialHandler getNewInterstitialHandler(String str) {
        if (this.newInterstitialHandlers == null || !this.newInterstitialHandlers.containsKey(str)) {
            return null;
        }
        return this.newInterstitialHandlers.get(str);
    }

    /**
     * The private constructor leaves the holder's INSTANCE as the only way to obtain a registry.
     */
    private AdHandlerRegistry() {
    }

    /**
     * The JVM initialises this class only on first access, which makes INSTANCE lazy and created
     * exactly once without explicit locking.
     */
    private static final class SingletonHolder {
        private static final AdHandlerRegistry INSTANCE = new AdHandlerRegistry();

        public static AdHandlerRegistry getInstance() {
            return INSTANCE;
        }
    }
}
