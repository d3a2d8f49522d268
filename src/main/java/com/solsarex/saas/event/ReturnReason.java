/*
 * Holds a return reason's id, content text and detail string, plus a selection flag that starts
 * false.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

public class ReturnReason implements Serializable {
    private String reason_id;
    private String content;
    private Boolean isSelect = false;
    private String reason_detail;

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The accessors are named getSelect and setSelect, so the bean property is select, not
     * isSelect; setting null makes getSelect return null, which throws if unboxed.
     */
    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public String getReason_detail() {
        return reason_detail;
    }

    public void setReason_detail(String reason_detail) {
        this.reason_detail = reason_detail;
    }
}
