/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): one printer connection (Bluetooth or Wi-Fi) with its settings bean.
 * The stand-in opens no socket: RTPrinter keeps what it is sent.
 */
package com.rt.printerlibrary.connect;

import com.rt.printerlibrary.enumerate.ConnectStateEnum;

public class PrinterInterface<T> {
    private final String kind;
    private T configObject;
    private ConnectStateEnum connectState = ConnectStateEnum.NoConnect;

    public PrinterInterface(String kind) {
        this.kind = kind;
    }

    /** "Bluetooth" or "WiFi", after the factory that made it. */
    public String getKind() { return kind; }

    public T getConfigObject() { return configObject; }
    public void setConfigObject(T configObject) { this.configObject = configObject; }

    public ConnectStateEnum getConnectState() { return connectState; }
    public void setConnectState(ConnectStateEnum state) { this.connectState = state; }
}
