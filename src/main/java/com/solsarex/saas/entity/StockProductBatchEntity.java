package com.solsarex.saas.entity;

import java.io.Serializable;

/**
 * A stock batch of a product (with the owner and container of agent goods) as the batch pickers
 * list it; checked is the picker's selection. An empty batch_number stands for "no batch", a null
 * one for "all batches". Serializable: picked batches go back as Intent extras.
 */
public class StockProductBatchEntity implements Serializable {
    private String batch_number;
    private String owner_name;
    private String owner_id;
    private String container_no;
    private String agent_sell_id;
    private boolean checked;

    /**
     * The same as isChecked(), for callers that read the selection as the property "checked".
     */
    public boolean getChecked() {
        return checked;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getContainer_no() {
        return container_no;
    }

    public void setContainer_no(String container_no) {
        this.container_no = container_no;
    }

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
