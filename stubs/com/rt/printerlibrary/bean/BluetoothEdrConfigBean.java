/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the connection settings of a classic Bluetooth printer.
 */
package com.rt.printerlibrary.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothEdrConfigBean {
    public BluetoothDevice mBluetoothDevice;

    public BluetoothEdrConfigBean(BluetoothDevice device) {
        this.mBluetoothDevice = device;
    }
}
