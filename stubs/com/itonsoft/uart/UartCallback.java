/*
 * Stand-in for the itonsoft Bluetooth UART SDK (com.itonsoft.uart, not served by Maven): what the
 * UART reports. A read comes as uartRead(length), then uartRead(text), then uartRead(bytes).
 */
package com.itonsoft.uart;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface UartCallback {
    void uartFindDeviceEnd(List<BluetoothDevice> devices);

    void uartFindEndNg();

    void uartRead(byte[] data);

    void uartRead(String data);

    void uartRead(int length);

    void uartState(String state);
}
