/*
 * Holds up to six decoded ad images in memory, keyed by file name, and decodes misses from files
 * in AdFileUtils.getAdvantaDir(). getAsync returns a hit on the calling thread. On a miss it
 * decodes on a background task and posts the result to the main thread. preload runs the same
 * decode without a callback, and files that fail to decode are deleted.
 */
package com.ixnovio.api.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import task.BackgroundTask;
import task.TaskExecutor;

import ad.storage.Logger2;
import ad.storage.AdFileUtils;

public class ApiImageCache {

	private static final String TAG = "ApiImageCache";

	private static final int MAX_COUNT = 6;

	// access-ordered map, so the least recently used bitmap is evicted first
	private static final LinkedHashMap<String, Bitmap> CACHE = new LinkedHashMap<String, Bitmap>(16, .75f, true) {
		@Override
		public boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			// Checked after each put, so adding a seventh entry removes the least recently used
			// one and the size stays at six.
			return size() > MAX_COUNT;
		}
	};

	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	public interface ImageLoadCallback {

		void onBitmap(Bitmap bmp, boolean sync);
	}

	/**
	 * Synchronized even for reads, because in an access-ordered map get moves the entry to the
	 * end.
	 */
	public static synchronized Bitmap get(final String imageName) {
		if (TextUtils.isEmpty(imageName)) {
			return null;
		}
		return CACHE.get(imageName);
	}

	public static void getAsync(final String imageName, final ImageLoadCallback callback) {
		Bitmap cached = get(imageName);
		if (cached != null) {
			callback.onBitmap(cached, true);
			return;
		}
		TaskExecutor.submit(new BackgroundTask("ad-api-imgdecode") {
			@Override
			public void execute() {
				final Bitmap bmp = decodeIntoCache(imageName);
				MAIN_HANDLER.post(new Runnable() {
					@Override
					public void run() {

						// Here sync is false, and bmp is null when the file is missing or could
						// not be decoded.
						callback.onBitmap(bmp, false);
					}
				});
			}
		});
	}

	public static void preload(final String imageName) {
		if (TextUtils.isEmpty(imageName) || get(imageName) != null) {
			return;
		}
		TaskExecutor.submit(new BackgroundTask("ad-api-imgdecode") {
			@Override
			public void execute() {
				decodeIntoCache(imageName);
			}
		});
	}

	private static Bitmap decodeIntoCache(String imageName) {

		// Checked again because the image may have been cached after the caller's miss.
		Bitmap cached = get(imageName);
		if (cached != null) {
			return cached;
		}
		File advantaDir = AdFileUtils.getAdvantaDir();
		if (advantaDir == null || TextUtils.isEmpty(imageName)) {
			return null;
		}
		File file = new File(advantaDir, imageName);
		if (!file.exists()) {
			return null;
		}
		Bitmap bmp = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of four and drops alpha.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			bmp = BitmapFactory.decodeFile(file.getPath(), opt);
		} catch (Exception e) {
			Logger2.LogE(TAG, " decode error " + e.getMessage());
		}
		if (bmp != null) {
			put(imageName, bmp);
		} else if (file.exists()) {
			// Removing an undecodable file makes later calls stop at the exists() check instead of
			// decoding it again.
			boolean deleted = file.delete();
			Logger2.LogD(TAG, " decode fail, delete broken file name=" + imageName + " deleted=" + deleted);
		}
		return bmp;
	}

	public static synchronized void put(String imageName, Bitmap bmp) {
		if (TextUtils.isEmpty(imageName) || bmp == null) {
			return;
		}
		CACHE.put(imageName, bmp);
	}
}
