package com.solsarex.saas.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.dralelin.cancertool.Util.SpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * The Bluetooth printer chosen in the print settings: its address is kept under
 * "sp_printer_address", and it must be paired with this phone.
 */
@SuppressLint("MissingPermission")
public class BluetoothUtil {

    private static final String SP_PRINTER_ADDRESS = "sp_printer_address";
    /** Serial port profile, which receipt printers speak. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothUtil() {
    }

    /**
     * The phone's Bluetooth adapter, or null when there is none or it is switched off.
     */
    public static BluetoothAdapter getBTAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        return adapter;
    }

    /**
     * The paired device whose address is the saved printer address, or null.
     */
    public static BluetoothDevice getDevice(BluetoothAdapter adapter) {
        if (adapter == null) {
            return null;
        }
        String address = SpUtils.getString(SP_PRINTER_ADDRESS);
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        return findBonded(adapter, address);
    }

    /**
     * Whether the address belongs to a device already paired with this phone.
     */
    public static boolean getIsDevice(BluetoothAdapter adapter, String address) {
        return adapter != null && !TextUtils.isEmpty(address) && findBonded(adapter, address) != null;
    }

    /**
     * Opens a serial connection to the device and returns its output stream.
     */
    public static OutputStream getSocket(BluetoothDevice device) throws IOException {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            socket.connect();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return socket.getOutputStream();
    }

    /**
     * Sends the text in GBK, the printers' encoding, and flushes.
     */
    public static void sendData(String message, OutputStream os) throws IOException {
        os.write(message.getBytes("GBK"));
        os.flush();
    }

    private static BluetoothDevice findBonded(BluetoothAdapter adapter, String address) {
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded == null) {
            return null;
        }
        for (BluetoothDevice device : bonded) {
            if (address.equalsIgnoreCase(device.getAddress())) {
                return device;
            }
        }
        return null;
    }
}
