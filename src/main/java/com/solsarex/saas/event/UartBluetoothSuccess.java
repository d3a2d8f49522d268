package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Posted when the Bluetooth barcode scanner has connected.
 */
public class UartBluetoothSuccess implements Serializable {
}
