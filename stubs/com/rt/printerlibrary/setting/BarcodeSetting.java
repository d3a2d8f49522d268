/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the barcode and QR code settings read by EscCmd.getBarcodeCmd.
 */
package com.rt.printerlibrary.setting;

import com.rt.printerlibrary.enumerate.BarcodeStringPosition;
import com.rt.printerlibrary.enumerate.EscBarcodePrintOritention;
import com.rt.printerlibrary.enumerate.QrcodeEccLevel;

public class BarcodeSetting {
    private BarcodeStringPosition barcodeStringPosition = BarcodeStringPosition.BELOW_BARCODE;
    private QrcodeEccLevel qrcodeEccLevel = QrcodeEccLevel.L;
    private int qrcodeDotSize = 5;
    private int heightInDot = 72;
    private int barcodeWidth = 2;
    private EscBarcodePrintOritention escBarcodePrintOritention = EscBarcodePrintOritention.Rotate0;

    public BarcodeStringPosition getBarcodeStringPosition() { return barcodeStringPosition; }
    public void setBarcodeStringPosition(BarcodeStringPosition p) { this.barcodeStringPosition = p; }

    public QrcodeEccLevel getQrcodeEccLevel() { return qrcodeEccLevel; }
    public void setQrcodeEccLevel(QrcodeEccLevel level) { this.qrcodeEccLevel = level; }

    public int getQrcodeDotSize() { return qrcodeDotSize; }
    public void setQrcodeDotSize(int size) { this.qrcodeDotSize = size; }

    public int getHeightInDot() { return heightInDot; }
    public void setHeightInDot(int heightInDot) { this.heightInDot = heightInDot; }

    public int getBarcodeWidth() { return barcodeWidth; }
    public void setBarcodeWidth(int barcodeWidth) { this.barcodeWidth = barcodeWidth; }

    public EscBarcodePrintOritention getEscBarcodePrintOritention() { return escBarcodePrintOritention; }
    public void setEscBarcodePrintOritention(EscBarcodePrintOritention o) { this.escBarcodePrintOritention = o; }
}
