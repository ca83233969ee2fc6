package app.certification;

import com.common.route.qrcode.QRCodeProvider;

import app.lifecycle.ModuleRegistry;

/** The bridge's QR-code calls on the registered QRCodeProvider. */
public class QRCodeHelper {

    /** The PNG file of the code, "" when there is no provider or nothing could be drawn. */
    public static String createQRCode(String content, int widthPix, int padding) {
        QRCodeProvider p = ModuleRegistry.getInstance().getProvider(QRCodeProvider.class);
        return p == null ? "" : p.getPathQRCode(content, widthPix, padding);
    }
}
