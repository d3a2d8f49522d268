package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Posted after a source collection was paid: type "1" keeps the detail screen open and reloads it, "2" closes it.
 */
public class SourcePayEvent implements Serializable {
    private String type;

    public SourcePayEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
