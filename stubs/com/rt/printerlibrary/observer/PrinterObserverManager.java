/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the process-wide list of PrinterObservers that RTPrinter notifies.
 */
package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.PrinterInterface;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class PrinterObserverManager {
    public static final int CONNECT_STATE_INTERRUPTED = 0;
    public static final int CONNECT_STATE_SUCCESS = 1;

    private static final PrinterObserverManager INSTANCE = new PrinterObserverManager();

    private final List<PrinterObserver> observers = new ArrayList<>();

    public static PrinterObserverManager getInstance() {
        return INSTANCE;
    }

    /** Adding an observer twice keeps one entry (screens add themselves in onStart and onRestart). */
    public synchronized void add(PrinterObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void remove(PrinterObserver observer) {
        observers.remove(observer);
    }

    public synchronized void clear() {
        observers.clear();
    }

    private synchronized List<PrinterObserver> snapshot() {
        return new ArrayList<>(observers);
    }

    public void printerObserverCallback(PrinterInterface printerInterface, int state) {
        for (PrinterObserver o : snapshot()) {
            o.printerObserverCallback(printerInterface, state);
        }
    }

    public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {
        for (PrinterObserver o : snapshot()) {
            o.printerReadMsgCallback(printerInterface, bytes);
        }
    }
}
