package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A code read by the Bluetooth barcode scanner.
 */
public class UartResult implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
