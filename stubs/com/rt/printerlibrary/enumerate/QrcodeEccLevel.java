/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the enum QrcodeEccLevel.
 */
package com.rt.printerlibrary.enumerate;

public enum QrcodeEccLevel {
    L, M, Q, H
}
