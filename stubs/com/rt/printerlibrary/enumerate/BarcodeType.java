/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the enum BarcodeType.
 */
package com.rt.printerlibrary.enumerate;

public enum BarcodeType {
    QR_CODE, CODE128
}
