/*
 * Stand-in for BGAQRCode-Android 1.3.x (cn.bingoogolapple.qrcode, not served by Maven): the ZBar
 * scan view; see QRCodeView for what the stand-in does.
 */
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    public ZBarView(Context context) {
        super(context);
    }

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
