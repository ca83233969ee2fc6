/*
 * All four public methods funnel into render, which encodes the text with zxing into a module
 * matrix, paints each module in the code or background colour and can centre a logo. The path
 * variants then pass the bitmap to save, which writes a PNG under cache/qrcode and returns its
 * absolute path. Failures do not throw: render gives null and save gives "".
 */
package app.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Renders QR codes (zxing) into bitmaps and PNG files in the app's cache folder.
 */
public class QrCodeUtil {
    private static final int DEFAULT_SIZE = 300;

    public static Bitmap createQrBitmap(String content, int size) {
        // The bitmap methods use no quiet zone; only the path methods take a padding.
        return render(content, size, 0, Color.BLACK, Color.WHITE, null);
    }

    public static Bitmap createStyledQrBitmap(String content, int size, String characterColor, String backColor, Bitmap frontImage) {
        return render(content, size, 0, parse(characterColor, Color.BLACK), parse(backColor, Color.WHITE), frontImage);
    }

    public static String getQrCodePath(Context context, String content, int size, int padding) {
        return save(context, content, render(content, size, padding, Color.BLACK, Color.WHITE, null));
    }

    public static String getStyledQrCodePath(Context context, String content, int size, int padding, String characterColor,
                                             String backColor, Bitmap frontImage) {
        return save(context, content, render(content, size, padding, parse(characterColor, Color.BLACK), parse(backColor, Color.WHITE), frontImage));
    }

    /**
     * Accepts what Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB"; empty or
     * unparseable text falls back to the given default.
     */
    private static int parse(String color, int def) {
        try {
            return TextUtils.isEmpty(color) ? def : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    /** Null for empty content or when encoding fails. A size of 0 or less takes the default size. */
    private static Bitmap render(String content, int size, int padding, int codeColor, int bgColor, Bitmap logo) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // E.g. a size of 0 or -5 renders at 300 by 300.
        int side = size > 0 ? size : DEFAULT_SIZE;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // zxing counts the margin in modules, and a negative padding is clamped to 0.
            hints.put(EncodeHintType.MARGIN, Math.max(0, padding));
            // Level H recovers about 30 percent of damaged area against about 15 for M, which
            // leaves room for the centred logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
            // zxing can return a matrix larger than requested when the content needs more modules,
            // so the bitmap takes the matrix's own width and height.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? codeColor : bgColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            if (logo != null) {
                // the logo covers the middle fifth, which the high error correction level restores
                int l = w / 5;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect((w - l) / 2, (h - l) / 2, (w + l) / 2, (h + l) / 2), null);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the bitmap as PNG; "" when there is none or writing fails. */
    private static String save(Context context, String content, Bitmap bitmap) {
        if (bitmap == null || context == null) {
            return "";
        }
        File dir = new File(context.getCacheDir(), "qrcode");
        dir.mkdirs();
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The name comes from the content hash, the width and a hash of the pixels, so the same
        // render maps to the same file and overwrites it, while another colour or logo gets its
        // own file.
        File file = new File(dir, "qr_" + Integer.toHexString(content.hashCode()) + "_" + bitmap.getWidth()
                + "_" + Integer.toHexString(Arrays.hashCode(px)) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }
}
