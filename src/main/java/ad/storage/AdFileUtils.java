/*
 * Keeps a private cache under the app's files directory, where ad images, videos and JSON text are
 * stored and looked up by bare file name. Most lookups go through getAdvantaDir, which builds the
 * folder from the application held by UserAppHelper and creates it on first use. It yields null
 * when no application is registered or the folder cannot be made, and callers then return null, ""
 * or false instead of throwing. Bitmaps are compressed into a temporary file that is renamed only
 * after success, and saveBitmapToFileAsync runs that save on a background task. Config strings are
 * decrypted with a key built once when the class loads.
 */
package ad.storage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import app.channel.CipherUtil;
import app.lifecycle.UserAppHelper;
import resource.ResourceLookup;
import task.BackgroundTask;
import task.TaskExecutor;
import codec.ByteDecoder;
import utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class AdFileUtils {

    /**
     * Key passed to CipherUtil.decrypt in getDecryptConfig, computed once during class
     * initialisation by ByteDecoder.decode over the two arrays.
     */
    private static String API_KEY = ByteDecoder.decode(new byte[]{
            (byte) 0x9c, (byte) 0x97, (byte) 0x9a, (byte) 0x9d,
            (byte) 0x8b, (byte) 0x8c, (byte) 0x99, (byte) 0x9c,
            (byte) 0x8b, (byte) 0x8b, (byte) 0x9c, (byte) 0x99,
            (byte) 0x8c, (byte) 0x8b, (byte) 0x9d, (byte) 0x9a
    }, new byte[]{(byte) 0xf8});

    /**
     * JPEG is chosen only when the name ends in .jpg or .jpeg, ignoring case, and the bitmap has
     * no alpha, since JPEG would drop transparency; e.g. an opaque bitmap named "a.JPG" gives
     * JPEG, while "a.jpg" with alpha or "a.webp" gives PNG. adKey must not be null.
     */
    private static Bitmap.CompressFormat chooseCompressFormat(String adKey, Bitmap bitmap) {
        String lower = adKey.toLowerCase();
        boolean isJpeg = lower.endsWith(".jpg") || lower.endsWith(".jpeg");
        if (isJpeg && !bitmap.hasAlpha()) {
            return Bitmap.CompressFormat.JPEG;
        }
        return Bitmap.CompressFormat.PNG;
    }

    /**
     * 获取文件路径
     */
    public static File getAdvantaDir() {
        if (UserAppHelper.getApplication() == null) {
            return null;
        }
        // The folder name is fixed, so every method here that calls getAdvantaDir reads and writes
        // the same directory.
        File file = new File(UserAppHelper.getApplication().getFilesDir(), "Advanta-528");
        if (!file.exists()) {
            boolean isSuccess = file.mkdirs();
            // Creation failure is reported as null, the same signal as a missing application.
            if (!isSuccess) {
                return null;
            }
        }
        return file;
    }

    /**
     * Resolves a separate temporary folder the same way as getAdvantaDir, returning null under the
     * same conditions.
     */
    public static File getAdvantaVideoTemp() {
        if (UserAppHelper.getApplication() == null) {
            return null;
        }
        File file = new File(UserAppHelper.getApplication().getFilesDir(), "AdvantaTemp-528");
        if (!file.exists()) {
            boolean isSuccess = file.mkdirs();
            if (!isSuccess) {
                return null;
            }
        }
        return file;
    }


    public static String getResourceName(String name, String defaultResName) {
        String rtn = defaultResName;
        int resId = ResourceLookup.getResId("string", name);
        // ResourceLookup reports a missing name as 0 or -1; in both cases, and when the id cannot
        // be resolved, defaultResName is returned.
        if (resId != 0 && resId != -1) {
            try {
                rtn = UserAppHelper.getApplication().getResources().getString(resId);
            } catch (Resources.NotFoundException exp) {
            }
        }
        return rtn;
    }



    public static Drawable getDrawableRes(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        // Any failure, including an unknown drawable name, is turned into null rather than an
        // exception.
        try {
            return ResourcesCompat.getDrawable(
                    context.getResources(),
                    ResourceLookup.getResId("drawable", name),
                    null
            );
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取图片文件
     */
    public static Bitmap getBitmapFromFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File dir = getAdvantaDir();
        if (dir == null) {
            return null;
        }
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x1000 image needs about 2 MB
            // instead of 4 MB, at the cost of the alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        } catch (Exception e) {

        }
        // Null when the name is empty, the folder or file is missing, or the data cannot be
        // decoded.
        return bitmap;
    }

    public static void saveBitmapToFile(Bitmap bitmap, String imageName) {
        if (bitmap == null || TextUtils.isEmpty(imageName)) {
            return;
        }

        File dir = getAdvantaDir();
        if (dir == null) {
            return;
        }

        // 最终文件
        File target = new File(dir, imageName);

        // 临时文件（写完后重命名为最终文件）
        File temp = new File(dir, imageName + "." + System.nanoTime() + ".tmp");

        FileOutputStream fos = null;
        boolean ok = false;

        // The nanoTime suffix keeps concurrent saves of the same name, e.g. from several async
        // tasks, from writing into one temp file.
        try {
            fos = new FileOutputStream(temp);

            Bitmap.CompressFormat format = chooseCompressFormat(imageName, bitmap);
            // PNG is lossless, so its quality value is ignored by Bitmap.compress; only JPEG uses
            // 90.
            int quality = (format == Bitmap.CompressFormat.JPEG) ? 90 : 100;

            ok = bitmap.compress(format, quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                    // A failed close may mean unwritten data, so the rename is skipped and the
                    // temp file removed.
                    ok = false;
                }
            }
        }

        boolean renamed = false;
        if (ok) {
            // The temp file sits in the same directory, so the final name appears only after
            // compress and close both succeeded.
            renamed = temp.renameTo(target);
        }
        // Temp cleanup runs on every failure path, so a failed save leaves no stray .tmp file
        // behind.
        if (!renamed && temp.exists()) {
            temp.delete();
        }
    }

    public static void saveBitmapToFileAsync(Bitmap bitmap, String imageName) {
        // The bitmap is captured by reference and compressed later on a TaskExecutor task labelled
        // "ad-api-imgcache", so the caller must not recycle it before the task runs.
        TaskExecutor.submit(new BackgroundTask("ad-api-imgcache") {
            @Override
            public void execute() {
                saveBitmapToFile(bitmap, imageName);
            }
        });
    }
    /**
     * 是否有图片文件存在
     */
    public static boolean isImageFileExist(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        File dir = getAdvantaDir();
        if (dir == null) {
            return false;
        }
        File file = new File(dir, name);
        // Checks existence only; the file may still fail to decode in getBitmapFromFile.
        return file.exists();
    }

    /**
     * 获取视频文件路径
     */
    public static String getVideoPath(String videoFileName) {
        if (TextUtils.isEmpty(videoFileName)) {
            return "";
        }
        File dir = getAdvantaDir();
        if (dir == null) {
            return "";
        }
        File file = new File(dir, videoFileName);
        if (file.exists()) {
            // All failure cases return "", so callers test for empty rather than null.
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * 是否有视频文件存在
     */
    public static boolean isVideoFilePath(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        File dir = getAdvantaDir();
        if (dir == null) {
            return false;
        }
        File file = new File(dir, name);
        return file.exists();
    }

    public static String getDecryptConfig(String config){
        // Input containing "status" is treated as plaintext JSON and returned unchanged, e.g.
        // {"status":0}; other non-empty input is decrypted with API_KEY.
        if(!TextUtils.isEmpty(config) && !config.contains("status")){
            try {
                config = CipherUtil.decrypt(config,API_KEY,null);
            }catch (Exception e){
                // On failure the original input is returned, so a caller cannot tell a failed
                // decryption from plaintext.
                LogUtil.LogD(" getDecryptConfig error " + e.getMessage());
            }
        }
        return config;
    }

    public static boolean writeStringToJsonFile(Context context, String fileName, String json) {
        // Context is only null-checked; the file always lives in the getAdvantaDir folder.
        if (context == null) {
            return false;
        }
        File dir = getAdvantaDir();
        if (dir == null) {
            return false;
        }
        File file = new File(dir, fileName);
        FileWriter writer = null;
        boolean result = false;
        try {
            // FileWriter truncates any existing file, and the result is true only if write, flush
            // and close all succeed.
            writer = new FileWriter(file);
            writer.write(json);
            writer.flush();
            result = true;
        } catch (IOException e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    result = false;
                }
            }
        }
        return result;
    }

    public static String readStringFromJsonFile(Context context, String fileName) {
        if (context == null) {
            return "";
        }
        File dir = getAdvantaDir();
        if (dir == null) {
            return "";
        }
        File file = new File(dir, fileName);
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            // A missing file raises FileNotFoundException, an IOException, so the method returns
            // "".
            reader = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so lines are joined without separators: "a\nb"
                // is read back as "ab".
                builder.append(line);
            }
        } catch (IOException e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }
        return builder.toString();
    }

    public static String extractFileName(String filePath){
        if(TextUtils.isEmpty(filePath)){
            return "";
        }
        int lastSlash = filePath.lastIndexOf('/');
        // Requires a slash with text after it: "/sdcard/ad/x.mp4" gives "x.mp4", while "x.mp4" and
        // "dir/" give "".
        if (lastSlash == -1 || lastSlash >= filePath.length() - 1) {
            return "";
        }
        return filePath.substring(lastSlash + 1);
    }

    public static boolean deleteFile(String name){
        LogUtil.LogD(" deleteFile name " + name);
        if(TextUtils.isEmpty(name)){
            return false;
        }
        File dir = getAdvantaDir();
        if (dir == null) {
            return false;
        }
        File file = new File(dir, name);
        if(file.exists()){
            // False both when nothing exists under that name and when the delete fails.
            return file.delete();
        }
        return false;
    }


    // 移动文件方法
    public static boolean moveFile(String sourcePath, String targetDirPath) {
        // 验证输入参数
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetDirPath)) {
            return false;
        }

        // 创建File对象
        File sourceFile = new File(sourcePath);
        // Unlike the name-based helpers, moveFile takes full paths and ignores getAdvantaDir.
        File targetDir = new File(targetDirPath);

        // 验证源文件存在且不是目录
        if (!sourceFile.exists() || !sourceFile.isFile()) {
            return false;
        }

        // 验证目标路径是目录
        if (targetDir.isFile()) {
            return false;
        }

        // 创建目标目录(如果不存在)
        if (!targetDir.exists()) {
            boolean mkdirs = targetDir.mkdirs();
            if (!mkdirs) {
                LogUtil.LogD(" 无法创建目标目录 ");
                return false;
            }
        }

        // 构建目标文件路径
        File targetFile = new File(targetDir, sourceFile.getName());

        // 尝试移动文件
        boolean success = sourceFile.renameTo(targetFile);

        // renameTo cannot move across file systems, so on failure the data is copied and the
        // source deleted.
        if (success) {
            LogUtil.LogD("文件移动成功(renameTo)! targetDirPath " + targetDirPath + " sourcePath " + sourcePath);
            return true;
        } else {
            // 如果renameTo失败，尝试复制后删除
            try (FileInputStream fis = new FileInputStream(sourceFile);
                 FileOutputStream fos = new FileOutputStream(targetFile)) {

                byte[] buffer = new byte[1024];
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                fos.flush();

                // If the source cannot be deleted the copy stays in place, so the file exists in
                // both locations while the method returns false.
                if (sourceFile.delete()) {
                    LogUtil.LogD("文件移动成功! targetDirPath " + targetDirPath + " sourcePath " + sourcePath);
                    return true;
                } else {
                    LogUtil.LogD("无法删除源文件");
                    return false;
                }
            } catch (IOException e) {
                // The source is left intact when the copy fails partway.
                LogUtil.LogD("文件移动失败: " + e.getMessage());
                return false;
            }
        }
    }
}
