/*
 * Holds one sales return in full: a sell id, order and trace numbers, customer and supplier, three
 * warehouse names, seller, account, reasons, paid, owed and total amounts, package and weight
 * totals, note, dates, action strings, the returned items, a materials list of Box and the images.
 * The only method with logic, getStatus, turns a state code into a Chinese display name. It reads
 * its argument rather than the state field, so callers pass getState() or any other code. All four
 * lists are null until set, and every other value is text.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.entity.GoodsReturnItem;
import com.solsarex.saas.entity.UploadImageEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A sales return with its products, crates and images; state "3" draft, "7" revoked.
 */
public class SellReturnDetail implements Serializable {
    private String return_id;
    /**
     * return_id, sell_id, order_no and trace_no are four distinct text identifiers, and the class
     * ties none of them to another.
     */
    private String sell_id;
    private String order_no;
    private String trace_no;
    private String state;
    private String custom_id;
    private String custom_name;
    private String supplier_name;
    /**
     * warehouse_name, in_warehouse_name and out_warehouse_name are separate fields, and nothing
     * here fills one from another.
     */
    private String warehouse_id;
    private String warehouse_name;
    private String in_warehouse_name;
    private String out_warehouse_name;
    private String shop_name;
    private String sell_user_name;
    private String account_id;
    private String account_name;
    /**
     * reason_id, reason and define_reason are three separate fields. The class prefers none of
     * them, so choosing which one to show is left to the caller.
     */
    private String reason_id;
    private String reason;
    private String define_reason;
    /**
     * paid_amount, owed_amount and total_amount are each set on their own as text, and the class
     * derives none from the others, so any sum needs parsing first.
     */
    private String paid_amount;
    private String owed_amount;
    private String total_amount;
    private String total_package;
    private String total_weight;
    private String note;
    private String tdate;
    private String create_time;
    private String create_user_name;
    private List<String> actions;
    private List<GoodsReturnItem> products;
    /**
     * Box has no import, so it is a type in this same package.
     */
    private List<Box> materials;
    private List<UploadImageEntity> images;

    /**
     * The name of a return state: "0" returned, "1" to approve, "3" draft, "6" refused, "7" revoked,
     * "8" revoke to approve.
     */
    public String getStatus(String state) {
        // A null argument returns an empty string before the switch is reached; switching on a
        // null String would throw NullPointerException.
        if (state == null) {
            return "";
        }
        // Matches with String.equals, so "3" gives the draft name while "03" or " 3" fall through
        // to default.
        switch (state) {
            case "0":
                return "已退货";
            case "1":
                return "待审核";
            case "3":
                return "草稿";
            case "6":
                return "拒绝";
            case "7":
                // Here "7" gives the longer revoked name. SellReturnListEvent's row class maps "7"
                // to a shorter form, so the same code yields different text depending on which
                // class names it.
                return "已撤销";
            case "8":
                return "撤销待审核";
            // Any unlisted code, such as "2", yields an empty string rather than an error, so an
            // unknown state shows as blank.
            default:
                return "";
        }
    }

    public String getReturn_id() {
        return return_id;
    }

    public void setReturn_id(String return_id) {
        this.return_id = return_id;
    }

    public String getSell_id() {
        return sell_id;
    }

    public void setSell_id(String sell_id) {
        this.sell_id = sell_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTrace_no() {
        return trace_no;
    }

    public void setTrace_no(String trace_no) {
        this.trace_no = trace_no;
    }

    /**
     * Returns the raw code. To get the display name, call getStatus(getState()).
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getIn_warehouse_name() {
        return in_warehouse_name;
    }

    public void setIn_warehouse_name(String in_warehouse_name) {
        this.in_warehouse_name = in_warehouse_name;
    }

    public String getOut_warehouse_name() {
        return out_warehouse_name;
    }

    public void setOut_warehouse_name(String out_warehouse_name) {
        this.out_warehouse_name = out_warehouse_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getSell_user_name() {
        return sell_user_name;
    }

    public void setSell_user_name(String sell_user_name) {
        this.sell_user_name = sell_user_name;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDefine_reason() {
        return define_reason;
    }

    public void setDefine_reason(String define_reason) {
        this.define_reason = define_reason;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getOwed_amount() {
        return owed_amount;
    }

    public void setOwed_amount(String owed_amount) {
        this.owed_amount = owed_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_package() {
        return total_package;
    }

    public void setTotal_package(String total_package) {
        this.total_package = total_package;
    }

    public String getTotal_weight() {
        return total_weight;
    }

    public void setTotal_weight(String total_weight) {
        this.total_weight = total_weight;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public List<GoodsReturnItem> getProducts() {
        return products;
    }

    /**
     * The items are GoodsReturnItem, unlike the ProductBean lines of the give-away and
     * replenishment classes, so the two kinds of list are not interchangeable.
     */
    public void setProducts(List<GoodsReturnItem> products) {
        this.products = products;
    }

    public List<Box> getMaterials() {
        return materials;
    }

    public void setMaterials(List<Box> materials) {
        this.materials = materials;
    }

    public List<UploadImageEntity> getImages() {
        return images;
    }

    public void setImages(List<UploadImageEntity> images) {
        // Stores the given list itself, so later changes the caller makes to that list show up
        // here.
        this.images = images;
    }
}
