// Stand-in for the APK expansion (OBB) zip library (not rebuilt here).
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the APK expansion (OBB) zip library: finds the app's main/patch expansion files in its
 * OBB folder and opens them as one ZipResourceFile. Called members only.
 */
public class APKExpansionSupport {

    /** Returns null when neither expansion file exists. */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        File obbDir = ctx.getObbDir();
        if (obbDir == null) {
            return null;
        }
        String pkg = ctx.getPackageName();
        ZipResourceFile zip = null;
        File main = new File(obbDir, "main." + mainVersion + "." + pkg + ".obb");
        File patch = new File(obbDir, "patch." + patchVersion + "." + pkg + ".obb");
        for (File f : new File[]{main, patch}) {
            if (mainVersion > 0 && f.isFile()) {
                if (zip == null) {
                    zip = new ZipResourceFile(ctx, f);
                } else {
                    zip.addPatchFile(f);
                }
            }
        }
        return zip;
    }
}
