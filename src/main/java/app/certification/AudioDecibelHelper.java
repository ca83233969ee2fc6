/*
 * Measures microphone loudness on a background thread. startGetDecibel runs only when
 * getMicSupportStatus is 1. It opens an 8000 Hz mono 16-bit recorder, then starts a worker that
 * keeps reading buffers and storing the level in the volatile field decibel, which getDecibel
 * reads. stopGetDecibel clears running and interrupts the worker, and the worker stops and
 * releases the recorder itself. start and stop are synchronized on the class, so they share
 * running and worker. When the permission must be asked for, the host activity has to pass the
 * answer to onRequestPermissionsResult.
 */
package app.certification;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.callback.GameCallbackHelper;
import app.channel.AppLog;
import app.lifecycle.UserAppHelper;
import app.permission.PermissionChecker;

/**
 * The microphone's loudness for the game: records in the background and keeps the last level in
 * decibels (10 * log10 of the mean power of 16-bit samples). The record-permission result goes to the
 * game (callback 119).
 */
public class AudioDecibelHelper {
    static final String PERMISSION = "android.permission.RECORD_AUDIO";
    public static final int REQUEST_CODE = 7150;
    private static final int RATE = 8000;
    private static volatile int decibel;
    private static volatile boolean running;
    private static Thread worker;

    public static int getDecibel() {
        return decibel;
    }

    /** -1 no microphone, 0 no record permission, 1 ready. */
    public static int getMicSupportStatus() {
        Context context = UserAppHelper.getApplication();
        // Without microphone hardware the result is -1, and permission is not checked.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            return -1;
        }
        return PermissionChecker.hasPermission(context, PERMISSION) ? 1 : 0;
    }

    public static void requestRecordAudioPermission() {
        Context context = UserAppHelper.getInstance().getContext();
        if (PermissionChecker.hasPermission(context, PERMISSION)) {
            // When the permission is already granted, or no activity is available to ask, the game
            // gets its answer at once with no dialog.
            GameCallbackHelper.getInstance().notifyRecordAudioPermission(true);
        } else if (context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{PERMISSION}, REQUEST_CODE);
        } else {
            GameCallbackHelper.getInstance().notifyRecordAudioPermission(false);
        }
    }

    /** The game activity hands the answer of the permission request here. */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // An empty result array, for example when the request is interrupted, counts as
            // denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            GameCallbackHelper.getInstance().notifyRecordAudioPermission(granted);
        }
    }

    public static synchronized boolean startGetDecibel() {
        if (running) {
            return true;
        }
        if (getMicSupportStatus() != 1) {
            return false;
        }
        // getMinBufferSize returns a negative error code when the setup is not supported. The max
        // with 1024 keeps the buffer positive. The buffer is sized in bytes, so size / 2 gives the
        // number of 16-bit samples.
        final int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1024);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            try {
                // If recording cannot start, the recorder is released before the exception is
                // thrown again. The outer catch then logs it and returns false without keeping a
                // recorder open.
                record.startRecording();
            } catch (RuntimeException e) {
                record.release();
                throw e;
            }
        } catch (RuntimeException e) {
            AppLog.error("COM-AudioDecibel", "start failed: " + e.getMessage());
            return false;
        }
        running = true;
        worker = new Thread(() -> {
            short[] buf = new short[size / 2];
            // The loop ends when stopGetDecibel clears running or interrupts this thread.
            while (running && !Thread.currentThread().isInterrupted()) {
                int n = record.read(buf, 0, buf.length);
                if (n > 0) {
                    double power = 0;
                    for (int i = 0; i < n; i++) {
                        power += buf[i] * (double) buf[i];
                    }
                    power /= n;
                    // The mean of the squared samples, in dB. All samples at 100 give power 10000,
                    // so 40; a full-scale 32767 gives about 90. Silence gives power 0 and is
                    // stored as 0, because log10(0) is negative infinity.
                    decibel = power > 0 ? (int) Math.round(10 * Math.log10(power)) : 0;
                }
            }
            // The recorder is stopped and released on the worker thread, after its last read, and
            // not by stopGetDecibel.
            record.stop();
            record.release();
        }, "COM-AudioDecibel");
        worker.start();
        return true;
    }

    public static synchronized boolean stopGetDecibel() {
        if (!running) {
            return false;
        }
        running = false;
        // Returns without waiting for the worker to finish. decibel keeps its last value after the
        // stop.
        worker.interrupt();
        worker = null;
        return true;
    }
}
