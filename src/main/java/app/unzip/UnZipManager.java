/*
 * Extracts a zip archive into a folder on one shared worker thread and reports the outcome through
 * an UnZipCallback. unzip only queues the job and returns at once. extract does all the file work
 * and throws on any problem, and unzip turns that into onFail. Jobs run one at a time, in the
 * order they were queued.
 */
package app.unzip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips an archive into a folder on a background thread. The callback gets the caller's mark in its
 * path slot (the game tells its requests apart by it) and the output folder or the error as info.
 */
public class UnZipManager {
    private static final UnZipManager INSTANCE = new UnZipManager();
    /**
     * With a single thread, two unzips never write at the same time, and a long archive delays
     * every job queued behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static UnZipManager getInstance() {
        return INSTANCE;
    }

    public void unzip(final String srcZip, final String outDir, final String mark, final UnZipCallback callback) {
        executor.execute(() -> {
            try {
                // Both callbacks run on this worker thread, not on the thread that called unzip.
                extract(srcZip, outDir);
                callback.onSuccess(mark, outDir);
            } catch (Exception e) {
                // getMessage can be null; String.valueOf turns that into the text "null" instead
                // of passing null on.
                callback.onFail(mark, String.valueOf(e.getMessage()));
            }
        });
    }

    private static void extract(String srcZip, String outDir) throws IOException {
        File out = new File(outDir);
        // An existing folder is reused: entries overwrite files with the same name, and other
        // files are left in place.
        if (!out.isDirectory() && !out.mkdirs()) {
            throw new IOException("cannot create " + outDir);
        }
        // Canonical paths resolve ".." and links, so the check below compares where an entry
        // really lands. Example: with base /data/x, the entry ../y resolves to /data/y, which
        // neither equals /data/x nor starts with /data/x/, so extraction stops; entries written
        // before it stay on disk.
        String base = out.getCanonicalPath();
        byte[] buf = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(srcZip))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(out, entry.getName());
                String path = target.getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("entry outside " + outDir + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // An archive may list a file without a separate entry for its folder, so the
                // parent folder is made here.
                target.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(target)) {
                    int n;
                    // read returns -1 at the end of the current entry, so this loop copies one
                    // entry only; getNextEntry then moves to the next.
                    while ((n = zip.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
