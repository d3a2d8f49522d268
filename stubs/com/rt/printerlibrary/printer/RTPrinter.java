/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the printer the app holds (ZhiApplication's rtPrinter).
 * It is a device stand-in: connect() succeeds at once without a socket and tells the
 * PrinterObserverManager observers (state 1), and writeMsgAsync keeps every byte it is sent while
 * connected, so that a test can read the printed receipt back (getSentBytes / getSentText).
 */
package com.rt.printerlibrary.printer;

import com.rt.printerlibrary.cmd.EscCmd;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.enumerate.ConnectStateEnum;
import com.rt.printerlibrary.observer.PrinterObserverManager;

import java.io.ByteArrayOutputStream;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RTPrinter<T> {
    private PrinterInterface printerInterface;
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    public RTPrinter() {
    }

    /** Replaces the connection; a previous one counts as closed. */
    public void setPrinterInterface(PrinterInterface printerInterface) {
        if (this.printerInterface != null && this.printerInterface != printerInterface) {
            this.printerInterface.setConnectState(ConnectStateEnum.NoConnect);
        }
        this.printerInterface = printerInterface;
    }

    public PrinterInterface getPrinterInterface() {
        return printerInterface;
    }

    public void connect(T configObject) throws Exception {
        if (printerInterface == null) {
            throw new IllegalStateException("setPrinterInterface must be called before connect");
        }
        if (configObject == null) {
            throw new IllegalArgumentException("no printer settings");
        }
        printerInterface.setConfigObject(configObject);
        printerInterface.setConnectState(ConnectStateEnum.Connected);
        PrinterObserverManager.getInstance()
                .printerObserverCallback(printerInterface, PrinterObserverManager.CONNECT_STATE_SUCCESS);
    }

    public void disConnect() {
        if (printerInterface != null && printerInterface.getConnectState() != ConnectStateEnum.NoConnect) {
            printerInterface.setConnectState(ConnectStateEnum.NoConnect);
            PrinterObserverManager.getInstance()
                    .printerObserverCallback(printerInterface, PrinterObserverManager.CONNECT_STATE_INTERRUPTED);
        }
    }

    public ConnectStateEnum getConnectState() {
        return printerInterface == null ? ConnectStateEnum.NoConnect : printerInterface.getConnectState();
    }

    /** Sends the bytes to the printer: kept in memory while a connection is up, dropped otherwise. */
    public void writeMsgAsync(byte[] msg) {
        if (msg == null || getConnectState() == ConnectStateEnum.NoConnect) {
            return;
        }
        synchronized (sent) {
            sent.write(msg, 0, msg.length);
        }
    }

    /** Every byte sent so far (for tests). */
    public byte[] getSentBytes() {
        synchronized (sent) {
            return sent.toByteArray();
        }
    }

    public void clearSentBytes() {
        synchronized (sent) {
            sent.reset();
        }
    }

    /** The text of what was printed, with the ESC/POS commands taken out (see EscCmd.readText). */
    public String getSentText(String charsetName) {
        return EscCmd.readText(getSentBytes(), charsetName);
    }
}
