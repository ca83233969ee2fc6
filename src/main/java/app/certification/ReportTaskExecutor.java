package app.certification;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Ad reports that wait for the mediation's own fields (the "reflect" reports): run later on the main
 * thread, and carry the mediation unit they came through.
 */
public class ReportTaskExecutor {
    private static final ReportTaskExecutor INSTANCE = new ReportTaskExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ReportTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void postDelayed(Runnable task, long delayMs, int upType) {
        handler.postDelayed(task, delayMs);
    }

    public void appendReflectParams(HashMap<String, Object> params, String unionId, int upType) {
        params.put("unionId", unionId);
        params.put("reflect", 1);
    }
}
