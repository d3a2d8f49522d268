/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): makes the connection interface of a Bluetooth printer.
 */
package com.rt.printerlibrary.factory.connect;

import com.rt.printerlibrary.connect.PrinterInterface;

public class BluetoothFactory {
    /** Raw type, as the SDK returns it, so that Kotlin callers can pass any config bean. */
    @SuppressWarnings("rawtypes")
    public PrinterInterface create() {
        return new PrinterInterface("Bluetooth");
    }
}
