/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the enum BarcodeStringPosition.
 */
package com.rt.printerlibrary.enumerate;

public enum BarcodeStringPosition {
    NONE, ABOVE_BARCODE, BELOW_BARCODE, ABOVE_BELOW_BARCODE
}
