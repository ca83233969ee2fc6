/*
 * Plays short sound effects through one Android SoundPool, loading each file on first use and
 * caching its sample id per path. play either starts a cached sample at once, or loads it, parks a
 * SoundTask in pendingLoads and blocks up to 500 ms while SoundLoadListener starts playback and
 * wakes the caller. Every started stream id is recorded per path under streamLock, so volume,
 * pause, resume, stop and unload can reach all live streams. Volume is one stored left/right pair,
 * seeded from the system music volume and applied as zero while disabled. release tears the pool
 * down and builds a fresh one.
 */
package app.resource;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import app.channel.AppLog;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.common.common.UserApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoundEffectPlayer {
    /**
     * Expansion zip shared by all instances; each initSoundPool overwrites it, and it stays null
     * if opening fails, so loadSound falls back to APK assets.
     */
    private static ZipResourceFile expansionFile = null;
    private final Context appContext;
    private float leftVolume;
    private float rightVolume;
    private boolean enabled = true;
    private SoundPool soundPool;
    /**
     * Path to every stream id started for it; read and written only while holding streamLock.
     */
    private final HashMap<String, ArrayList<Integer>> playingStreams = new HashMap<>();
    private final Object streamLock = new Object();
    /**
     * Path to SoundPool sample id, holding only successful loads; getSoundId fills it and unload
     * removes entries.
     */
    private final HashMap<String, Integer> loadedSoundIds = new HashMap<>();
    /**
     * Sample id to the play request waiting on that load; concurrent because the load callback
     * reads it while play adds and removes entries.
     */
    private ConcurrentHashMap<Integer, SoundTask> pendingLoads = new ConcurrentHashMap<>();

    public SoundEffectPlayer(Context context) {
        this.appContext = context;
        initSoundPool();
    }

    private float clamp(float f, float f2, float f3) {
        // Returns f limited to the range f2..f3, for example clamp(1.4, 0, 1) gives 1.
        return Math.max(f2, Math.min(f, f3));
    }

    private void applyVolumeToAll(float f, float f2) {
        // Sets both channels on every recorded stream without changing the stored leftVolume and
        // rightVolume, so callers decide what is kept.
        synchronized (this.streamLock) {
            if (!this.playingStreams.isEmpty()) {
                for (Map.Entry<String, ArrayList<Integer>> next : this.playingStreams.entrySet()) {
                    Iterator<Integer> it = next.getValue().iterator();
                    while (it.hasNext()) {
                        int intValue = it.next().intValue();
                        this.soundPool.setVolume(intValue, f, f2);
                        AudioManager audioManager = (AudioManager) this.appContext.getSystemService("audio");
                    }
                }
            }
        }
    }

    public void resumeStream(int i) {
        this.soundPool.resume(i);
    }

    public void pauseStream(int i) {
        this.soundPool.pause(i);
    }

    /**
     * Returns the SoundPool stream id, or -1 when the file cannot be loaded or the load does not
     * finish and start playback within the wait.
     */
    public int play(String filePath, boolean loop, float rate, float pan, float volume) {
        Integer soundId = loadedSoundIds.get(filePath);
        if (soundId != null) {
            return playSound(filePath, soundId, loop, rate, pan, volume);
        } else {
            Integer soundIdAsync = getSoundId(filePath);
            if (soundIdAsync == -1) {
                return -1;
            }

            // Not loaded yet: the load listener plays it and wakes this thread, waited for at most 500 ms
            SoundTask soundTask = new SoundTask(filePath, loop, rate, pan, volume);
            // putIfAbsent keeps an earlier waiter for the same sample; the load listener finds the
            // task by the sample id loadSound returned.
            pendingLoads.putIfAbsent(soundIdAsync, soundTask);

            synchronized (soundTask) {
                try {
                    soundTask.wait(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag for callers; the method still returns whatever
                    // streamId holds, -1 if playback had not started.
                    Thread.currentThread().interrupt();
                }
            }
            int streamId = soundTask.streamId;
            // Removed after the wait in every case, so a load callback arriving later finds no
            // task and does not play the sound.
            pendingLoads.remove(soundIdAsync);
            return streamId;
        }
    }

/**
 * Clamps to 0..1, so 1.3 becomes 1.0, and stores it for both channels; while disabled the value is
 * only stored and takes effect at the next setEnabled(true).
 */
public void setVolume(float f) {
    if (f < 0.0f) {
        f = 0.0f;
    }
    if (f > 1.0f) {
        f = 1.0f;
    }
    this.rightVolume = f;
    this.leftVolume = f;
    if (this.enabled) {
        applyVolumeToAll(f, f);
        return;
    }
    return;
}
/**
 * Returns the cached sample id or loads the file; -1 is not cached, so a failing path is retried
 * on every call.
 */
public int getSoundId(String filePath) {
    Integer soundId = loadedSoundIds.get(filePath);

    if (soundId == null) {
        soundId = loadSound(filePath);

        if (soundId != -1) {
            loadedSoundIds.put(filePath, soundId);
        }
    }
    return soundId;
}
/**
 * Mean of the two channel volumes; setVolume and refreshVolume keep them equal, so this is
 * normally that shared value.
 */
public float getVolume() {
    return (this.leftVolume + this.rightVolume) / 2.0f;
}
/**
 * Disabling mutes live streams with zero volume instead of stopping them; enabling reapplies the
 * stored volumes.
 */
public void setEnabled(boolean z) {
    this.enabled = z;
    float volume = z ? this.leftVolume : 0.0f;
    applyVolumeToAll(volume, z ? this.rightVolume : 0.0f);
}

    /**
     * Carries a play call's arguments across the asynchronous load; streamId starts at -1 and the
     * load listener writes it before notifying.
     */
    private class SoundTask {
        public float pan;
        public String soundName;
        public boolean loop;
        public float rate;
        public int streamId;
        public float volume;

        public SoundTask(String soundName, boolean loop, float rate, float pan, float volume) {
            this.soundName = soundName;
            this.loop = loop;
            this.rate = rate;
            this.pan = pan;
            this.volume = volume;
            this.streamId = -1;
        }
    }

    /**
     * On a successful load (status 0) with a waiting task, plays the sample with the saved
     * arguments and wakes the thread waiting in play; other loads are ignored here.
     */
    public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            SoundTask soundTask;
            if (status == 0 && (soundTask = pendingLoads.get(sampleId)) != null) {
                int streamId = playSound(soundTask.soundName, sampleId, soundTask.loop, soundTask.rate, soundTask.pan, soundTask.volume);
                soundTask.streamId = streamId;
                synchronized (soundTask) {
                    soundTask.notifyAll();
                }
            }
        }
    }

    /**
     * Seeds both channels from the music stream (type 3) as a fraction of its maximum, so 6 of 15
     * gives 0.4; zero becomes 0.1, and if the query throws the previous leftVolume is kept.
     */
    private void refreshVolume() {
        AudioManager audioManager = (AudioManager) this.appContext.getSystemService("audio");
        try {
            this.leftVolume = (float) audioManager.getStreamVolume(3) / audioManager.getStreamMaxVolume(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        float f = this.leftVolume;
        if (f == 0.0f) {
            f = 0.1f;
        }
        this.leftVolume = f;
        this.rightVolume = f;
    }

    /**
     * Absolute paths load from the file system, other paths from the expansion zip when one is
     * open, else from APK assets; SoundPool's 0 for failure and any exception both become -1.
     */
    private int loadSound(String str) {
        int i = -1;
        try {
            if (str.startsWith("/")) {
                i = this.soundPool.load(str, 0);
            } else if (getExpansionFile() != null) {
                i = this.soundPool.load(getExpansionFile().getAssetFileDescriptor(str), 0);
            } else {
                i = this.soundPool.load(this.appContext.getAssets().openFd(str), 0);
            }
        } catch (Exception e) {
            AppLog.error("C2dxSound", "error: " + e.getMessage(), e);
        }
        return i == 0 ? -1 : i;
    }

    /**
     * Plays one sample and records its stream id under the path. With both channel volumes 0.8,
     * volume 0.5 and pan 0.5, left is 0.8*0.5*(1-0.5)=0.2 and right stays 0.4. Rate is held to
     * 0.5..2.0, and loop true maps to SoundPool's -1 (repeat forever), false to 0 (play once).
     */
    private synchronized int playSound(String str, int i, boolean z, float f, float f2, float f3) {
        int play;
        // pan moves volume from one channel to the other; without the audio focus nothing is heard
        float f4 = (this.enabled ? this.leftVolume : 0.0f) * f3;
        float clamp = f4 * (1.0f - clamp(f2, 0.0f, 1.0f));
        float f5 = f3 * (this.enabled ? this.rightVolume : 0.0f) * (1.0f - clamp(-f2, 0.0f, 1.0f));
        float clamp2 = clamp(f * 1.0f, 0.5f, 2.0f);
        float clamp3 = clamp(clamp, 0.0f, 1.0f);
        float clamp4 = clamp(f5, 0.0f, 1.0f);
        SoundPool soundPool = this.soundPool;
        int i2 = 0;
        if (z) {
            i2 = -1;
        }
        play = soundPool.play(i, clamp3, clamp4, 1, i2, clamp2);
        synchronized (this.streamLock) {
            ArrayList<Integer> arrayList = this.playingStreams.get(str);
            if (arrayList == null) {
                arrayList = new ArrayList<>();
                this.playingStreams.put(str, arrayList);
            }
            arrayList.add(Integer.valueOf(play));
        }
        return play;
    }

    /**
     * Builds the pool with a stream limit chosen from the device model and music-stream
     * attributes. The load listener is registered before any load can run. It then seeds the
     * volume and opens the expansion zip for the app's version code with patch version 0.
     */
    private void initSoundPool() {
        int i = Build.MODEL.contains("") ? 30 : 50;
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setLegacyStreamType(3);
        AudioAttributes build = builder.build();
        SoundPool.Builder builder2 = new SoundPool.Builder();
        builder2.setMaxStreams(i);
        builder2.setAudioAttributes(build);
        this.soundPool = builder2.build();
        this.soundPool.setOnLoadCompleteListener(new SoundLoadListener());
        refreshVolume();
        try {
            expansionFile = APKExpansionSupport.getAPKExpansionZipFile(this.appContext, UserApp.getVersionCode(this.appContext), 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ZipResourceFile getExpansionFile() {
        return expansionFile;
    }

/**
 * Pauses every recorded stream but keeps the records, so resumeAll can restart the same streams.
 */
public void pauseAll() {
    synchronized (this.streamLock) {
        if (!this.playingStreams.isEmpty()) {
            for (Map.Entry<String, ArrayList<Integer>> next : this.playingStreams.entrySet()) {
                Iterator<Integer> it = next.getValue().iterator();
                while (it.hasNext()) {
                    this.soundPool.pause(it.next().intValue());
                }
            }
        }
    }
}

public void resumeAll() {
    synchronized (this.streamLock) {
        if (!this.playingStreams.isEmpty()) {
            for (Map.Entry<String, ArrayList<Integer>> next : this.playingStreams.entrySet()) {
                Iterator<Integer> it = next.getValue().iterator();
                while (it.hasNext()) {
                    this.soundPool.resume(it.next().intValue());
                }
            }
        }
    }
}

/**
 * Stops the stream and removes its first recorded entry; the search ends at the first path whose
 * list holds the id.
 */
public void stopStream(int i) {
    this.soundPool.stop(i);
    synchronized (this.streamLock) {
        for (String str : this.playingStreams.keySet()) {
            if (this.playingStreams.get(str).contains(Integer.valueOf(i))) {
                this.playingStreams.get(str).remove(this.playingStreams.get(str).indexOf(Integer.valueOf(i)));
                return;
            }
        }
        
    }
}

/**
 * Stops every recorded stream and forgets them, but keeps loaded samples, so later play calls
 * start without reloading.
 */
public void stopAll() {
    synchronized (this.streamLock) {
        if (!this.playingStreams.isEmpty()) {
            for (Map.Entry<String, ArrayList<Integer>> next : this.playingStreams.entrySet()) {
                Iterator<Integer> it = next.getValue().iterator();
                while (it.hasNext()) {
                    this.soundPool.stop(it.next().intValue());
                }
            }
        }
        this.playingStreams.clear();
    }
}

/**
 * Stops and forgets the path's streams, then frees its sample, so the next play of that path loads
 * the file again.
 */
public void unload(String str) {
    synchronized (this.streamLock) {
        ArrayList<Integer> arrayList = this.playingStreams.get(str);
        if (arrayList != null) {
            Iterator<Integer> it = arrayList.iterator();
            while (it.hasNext()) {
                this.soundPool.stop(it.next().intValue());
            }
            
        }
        this.playingStreams.remove(str);
    }
    Integer num = this.loadedSoundIds.get(str);
    if (num != null) {
        this.soundPool.unload(num.intValue());
        this.loadedSoundIds.remove(str);
    }
}

/**
 * Releasing invalidates all sample and stream ids, so every map is emptied before a new pool is
 * built; the 0.5 volumes remain only if refreshVolume cannot read the system volume.
 */
public void release() {
    this.soundPool.release();
    synchronized (this.streamLock) {
        this.playingStreams.clear();
    }
    this.loadedSoundIds.clear();
    this.pendingLoads.clear();
    this.leftVolume = 0.5f;
    this.rightVolume = 0.5f;
    initSoundPool();
}
}
