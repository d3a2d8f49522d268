package com.solsarex.saas.entity.wallet;

import java.io.Serializable;

/**
 * Bank card number recognised from a photo of the card.
 */
public class BankCardInfoEntity implements Serializable {
    private String card_num;

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }
}
