/*
 * Stand-in for the itonsoft Bluetooth UART SDK (com.itonsoft.uart, not served by Maven): a serial
 * link to a Bluetooth scanner/scale. It is a device stand-in: uartConnected reports state
 * "connected" through the callback at once, and receive(bytes) delivers data as the device would
 * (for tests).
 */
package com.itonsoft.uart;

import android.bluetooth.BluetoothDevice;

import java.nio.charset.StandardCharsets;

public class Uart {
    public static final String STATE_CONNECTED = "connected";

    private final UartCallback callback;

    Uart(UartCallback callback) {
        this.callback = callback;
    }

    public void uartConnected(BluetoothDevice device) {
        callback.uartState(STATE_CONNECTED);
    }

    /** Data arriving from the device. */
    public void receive(byte[] data) {
        callback.uartRead(data.length);
        callback.uartRead(new String(data, StandardCharsets.UTF_8));
        callback.uartRead(data);
    }
}
