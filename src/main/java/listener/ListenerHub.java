package listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.activetime.ActiveHourListener;
import app.activetime.ActiveTimeMonitor;
import app.channel.AppLog;
import app.channel.ValueConverter;

import com.common.common.utils.SharedPreferencesUtil;

/**
 * The data-listening module: counts the app's time in the foreground and, every tick, tells the
 * online-time listeners the total (seconds) and the tick length (seconds). The total is kept in the
 * preference "liveTime" and goes on from it in the next process.
 */
public class ListenerHub {

    private static final String TAG = "COM-ListenerHub";
    static final int TICK_SECONDS = 60;
    private static final String LIVE_TIME_KEY = "liveTime";

    /** Told of the online time on every tick. */
    public interface OnlineTimeListener {
        void onOnlineTime(Long durationSec, Integer fgIntervalSec);
    }

    public static final class Registry {
        private final List<OnlineTimeListener> listeners = new CopyOnWriteArrayList<>();

        public void addListener(OnlineTimeListener listener) {
            listeners.add(listener);
        }
    }

    private static final Registry registry = new Registry();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean started;
    private static int foregroundCount;
    private static long onlineSeconds;
    private static long segmentStartMs;
    private static int appRunLevel;

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            segmentStartMs = SystemClock.elapsedRealtime();
            onlineSeconds += TICK_SECONDS;
            SharedPreferencesUtil.getInstance().setString(LIVE_TIME_KEY, String.valueOf(onlineSeconds));
            for (OnlineTimeListener l : registry.listeners) {
                l.onOnlineTime(onlineSeconds, TICK_SECONDS);
            }
            ActiveTimeMonitor.getInstance().onOnlineTime(onlineSeconds);
            handler.postDelayed(this, TICK_SECONDS * 1000L);
        }
    };

    private static final ListenerHub instance = new ListenerHub();

    public static ListenerHub getInstance() {
        return instance;
    }

    /** Seconds the app has been in the foreground, over all its processes. */
    public long getLiveTime() {
        return onlineSeconds;
    }

    /** Told on every tick of the online time and of the foreground seconds since the last tick. */
    public void addListener(final ActiveHourListener listener) {
        registry.addListener((durationSec, fgIntervalSec) -> listener.onActiveHour(durationSec, fgIntervalSec));
    }

    public static Registry getRegistry() {
        return registry;
    }

    /** Starts counting foreground time; with delayReport the first report waits for init. */
    public static synchronized void startInit(Context context, boolean delayReport) {
        if (started) {
            return;
        }
        started = true;
        onlineSeconds = ValueConverter.toLongOrDefault(SharedPreferencesUtil.getInstance().getString(LIVE_TIME_KEY, "0"), 0);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (foregroundCount++ == 0) {
                    segmentStartMs = SystemClock.elapsedRealtime();
                    handler.postDelayed(tick, TICK_SECONDS * 1000L);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--foregroundCount == 0) {
                    handler.removeCallbacks(tick);
                    onlineSeconds += Math.max(0L, (SystemClock.elapsedRealtime() - segmentStartMs) / 1000L);
                    SharedPreferencesUtil.getInstance().setString(LIVE_TIME_KEY, String.valueOf(onlineSeconds));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        if (!delayReport) {
            init(context);
        }
    }

    /** Reports the start of the day's data. */
    public static void init(Context context) {
        AppLog.log(TAG, "data listening started, online " + onlineSeconds + "s");
    }

    public static void setAppRunLevel(int level) {
        appRunLevel = level;
    }

    public static void notifyEvent(String eventName, HashMap<String, Object> params) {
        AppLog.log(TAG, "event " + eventName + " " + params + " (run level " + appRunLevel + ")");
    }
}
