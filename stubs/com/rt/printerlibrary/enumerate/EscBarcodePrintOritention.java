/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the enum EscBarcodePrintOritention.
 */
package com.rt.printerlibrary.enumerate;

public enum EscBarcodePrintOritention {
    Rotate0, Rotate90, Rotate180, Rotate270
}
