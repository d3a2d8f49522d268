/*
 * Stand-in for BGAQRCode-Android 1.3.x (cn.bingoogolapple.qrcode, not served by Maven): the camera
 * scan view. It is a device stand-in: there is no camera preview, so startCamera/startSpot... do
 * nothing. A picture handed to decodeQRCode is decoded with the served zxing core and the
 * text goes to Delegate.onScanQRCodeSuccess (null when nothing is found), on the main thread.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public abstract class QRCodeView extends RelativeLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;

    public QRCodeView(Context context) {
        super(context);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.mDelegate = delegate;
    }

    // No camera: preview, spotting and flashlight have nothing to drive.
    public void startCamera() { }
    public void stopCamera() { }
    public void startSpotAndShowRect() { }
    public void stopSpotAndHiddenRect() { }
    public void openFlashlight() { }
    public void closeFlashlight() { }

    public void onDestroy() {
        mDelegate = null;
    }

    /** Decodes a QR code or barcode in the picture file at picturePath. */
    public void decodeQRCode(String picturePath) {
        decodeQRCode(BitmapFactory.decodeFile(picturePath));
    }

    /** Decodes a QR code or barcode in the bitmap. */
    public void decodeQRCode(Bitmap bitmap) {
        final String result = decode(bitmap);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeSuccess(result);
            }
        });
    }

    static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
