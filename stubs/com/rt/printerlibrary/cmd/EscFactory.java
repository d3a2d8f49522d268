/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): makes an EscCmd.
 */
package com.rt.printerlibrary.cmd;

public class EscFactory {
    public EscCmd create() {
        return new EscCmd();
    }
}
