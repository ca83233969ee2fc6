/*
 * Generates QR codes as a Bitmap or as a saved file's path, either plain or styled with code and
 * background colours and an optional front image. Each method passes its arguments to QrCodeUtil,
 * logs the inputs and the result under the COM-QRCodeProvider tag, and returns the result
 * unchanged.
 */
package app.providers;

import app.lifecycle.UserAppHelper;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.common.route.qrcode.QRCodeProvider;

import app.channel.ChannelLog;
import app.qrcode.QrCodeUtil;

public class QrCodeProviderImpl implements QRCodeProvider {

    @Override
    public Bitmap Create2DCode(String url, int size) {
        // The log line concatenates the bitmap, so a null result prints as "null" instead of
        // failing.
        Bitmap bitmap = QrCodeUtil.createQrBitmap(url, size);
        ChannelLog.log("COM-QRCodeProvider", "Create2DCode" + ".>" + url + "<" + "size" + ">" + size + "<" + "bitmap" + ">" + bitmap);
        return bitmap;
    }

    @Override
    public String getPathQRCode(String url, int size, int padding) {
        // The path variants pass the application from UserAppHelper to QrCodeUtil as the Context,
        // and only they take a padding.
        String path = QrCodeUtil.getQrCodePath(UserAppHelper.getApplication(), url, size, padding);
        ChannelLog.log("COM-QRCodeProvider", "getPathQRCode" + ".>" + url + "<" + "size" + ">" + size + "<" + "padding" + ">" + padding + "<" + "path" + ">" + path);
        return path;
    }

    @Override
    public Bitmap Create2DCode(String url, int size, String characterColor, String backColor, @Nullable Bitmap frontImage) {
        Bitmap bitmap = QrCodeUtil.createStyledQrBitmap(url, size, characterColor, backColor, frontImage);
        ChannelLog.log("COM-QRCodeProvider", "Create2DCode" + ".>" + url + "<" + "size" + ">" + size + "<" + "codeColor" + ">" + characterColor + "<" + "bgColor" + ">" + backColor + "<" + "bitmap" + ">" + bitmap);
        return bitmap;
    }

    @Override
    public String getPathQRCode(String url, int size, int padding, String characterColor, String backColor, @Nullable Bitmap frontImage) {
        // A null front image is allowed and is logged under "logo" as "null".
        String path = QrCodeUtil.getStyledQrCodePath(UserAppHelper.getApplication(), url, size, padding, characterColor, backColor, frontImage);
        ChannelLog.log("COM-QRCodeProvider", "getPathQRCode" + ".>" + url + "<" + "size" + ">" + size + "<" + "padding" + ">" + padding + "<" + "codeColor" + ">" + characterColor + "<" + "bgColor" + ">" + backColor + "<" + "logo" + ">" + frontImage + "<" + "path" + ">" + path);
        return path;
    }
}
