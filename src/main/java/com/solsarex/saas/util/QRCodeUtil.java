/*
 * Encodes text as a QR code with ZXing and renders it into an ARGB_8888 Bitmap of the requested
 * size. Set modules are painted with the black colour and all other pixels with white. The
 * charset, error-correction level and margin become encoder hints only when they are given. Empty
 * text, a negative size, or an exception during encoding or bitmap creation returns null.
 */
package com.solsarex.saas.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

@SuppressWarnings("unused")
public class QRCodeUtil {
    public static Bitmap createQRCodeBitmap(String text, int width, int height, String character_set, ErrorCorrectionLevel level, String margin, int black, int white) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        if (width >= 0 && height >= 0) {
            try {
                Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
                if (!TextUtils.isEmpty(character_set)) {
                    hints.put(EncodeHintType.CHARACTER_SET, character_set);
                }
                // A null level is left out of the hints, so the encoder uses its default.
                if (level != null) {
                    hints.put(EncodeHintType.ERROR_CORRECTION, level);
                }
                if (!TextUtils.isEmpty(margin)) {
                    // A margin that is not an integer makes Integer.valueOf throw, and the catch
                    // below turns that into a null result.
                    hints.put(EncodeHintType.MARGIN, Integer.valueOf(margin));
                }

                BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
                // Pixels are stored row by row, so pixel (x, y) is at index y * width + x; for
                // example, x 3 and y 2 in a 200-wide image is index 403.
                int[] pixels = new int[width * height];


                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = black;
                        } else {
                            pixels[y * width + x] = white;
                        }
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // The stride equals width because the array holds the rows back to back with no
                // padding.
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }
}
