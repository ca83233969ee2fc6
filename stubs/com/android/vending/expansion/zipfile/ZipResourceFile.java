// Stand-in for the APK expansion library's zip reader (not rebuilt here).
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the APK expansion library's zip reader: gives a file descriptor for an entry of the
 * expansion zips (a later patch file wins), extracted once into the cache folder. Called members only.
 */
public class ZipResourceFile {
    private final Context context;
    private final List<File> zips = new ArrayList<>();

    ZipResourceFile(Context context, File zip) {
        this.context = context;
        zips.add(zip);
    }

    void addPatchFile(File zip) {
        zips.add(0, zip);
    }

    /** Returns null when no expansion zip holds the entry. */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) throws IOException {
        for (File f : zips) {
            try (ZipFile zip = new ZipFile(f)) {
                ZipEntry entry = zip.getEntry(assetPath);
                if (entry == null) {
                    continue;
                }
                File out = new File(context.getCacheDir(), "obb/" + f.getName() + "/" + assetPath);
                if (!out.isFile() || out.length() != entry.getSize()) {
                    out.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            os.write(buf, 0, n);
                        }
                    }
                }
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY);
                return new AssetFileDescriptor(pfd, 0, out.length());
            }
        }
        return null;
    }
}
