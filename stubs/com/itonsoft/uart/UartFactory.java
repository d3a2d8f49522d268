/*
 * Stand-in for the itonsoft Bluetooth UART SDK (com.itonsoft.uart, not served by Maven): makes the
 * Uart of a device. The last one made is kept (getLastUart) so that a test can feed it data.
 */
package com.itonsoft.uart;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class UartFactory {
    private static Uart lastUart;

    public static Uart getUart(Context context, BluetoothDevice device, UartCallback callback) {
        lastUart = new Uart(callback);
        return lastUart;
    }

    public static Uart getLastUart() {
        return lastUart;
    }
}
