/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): implemented by screens that want the printer's connection state and replies.
 */
package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.PrinterInterface;

@SuppressWarnings("rawtypes")
public interface PrinterObserver {
    /** state: 1 connected, 0 disconnected (CONNECT_STATE_* of PrinterObserverManager). */
    void printerObserverCallback(PrinterInterface printerInterface, int state);

    void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes);
}
