/*
 * Declares QR rendering at a given size: Create2DCode returns a Bitmap, getPathQRCode returns a
 * path and takes a padding, and overloads add colour strings and a front image.
 */
package com.common.route.qrcode;

import android.graphics.Bitmap;

/** QR-code rendering service. */
public interface QRCodeProvider {
    Bitmap Create2DCode(String url, int size);

    String getPathQRCode(String url, int size, int padding);

    Bitmap Create2DCode(String url, int size, String characterColor, String backColor, Bitmap frontImage);

    String getPathQRCode(String url, int size, int padding, String characterColor, String backColor, Bitmap frontImage);
}
