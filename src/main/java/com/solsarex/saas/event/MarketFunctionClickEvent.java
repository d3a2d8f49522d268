package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Asks the main screen to open a market function (1 to 5) picked in the function search.
 */
public class MarketFunctionClickEvent implements Serializable {
    private int type;

    public MarketFunctionClickEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
