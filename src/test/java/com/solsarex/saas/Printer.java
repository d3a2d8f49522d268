package com.solsarex.saas;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dralelin.cancertool.Util.SpUtils;
import com.rt.printerlibrary.printer.RTPrinter;
import com.solsarex.saas.util.print.RDPrintTwoUtils;
import com.solsarex.saas.util.print.RDPrintUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A paired Bluetooth ticket printer, chosen and connected as the printer screen (M2) leaves it; it keeps what it prints. */
public final class Printer {

    public static RTPrinter<?> connected(Activity screen) throws Exception {
        // the print utilities keep the printer of the first Application they met; each test has a new one
        for (Object utils : new Object[]{RDPrintUtils.INSTANCE, RDPrintTwoUtils.INSTANCE}) {
            java.lang.reflect.Field cached = utils.getClass().getDeclaredField("rtPrinter");
            cached.setAccessible(true);
            cached.set(utils, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("RPP02");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));
        SpUtils.put("sp_printer_address", printer.getAddress());
        SpUtils.put("sp_printer_type", "B");
        RDPrintUtils.INSTANCE.connect(screen, printer);
        return ZhiApplication.getInstance().getRtPrinter();
    }
}
