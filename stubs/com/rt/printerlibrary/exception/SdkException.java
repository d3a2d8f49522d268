/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the checked exception that EscCmd.getBarcodeCmd throws for content it cannot encode.
 */
package com.rt.printerlibrary.exception;

public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
