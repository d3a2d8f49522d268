/*
 * Models the response for a single stock loss order: status fields, then a Data block carrying the
 * order's identifiers, state, warehouse and shop, the people involved, its dates and totals, its
 * product rows and its images. Each field is a plain property read and written through its getter
 * and setter, with no checks or derived values. Products and images reuse ProductBean and
 * UploadImageEntity, so a change to either of those classes changes what this order can carry.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.entity.UploadImageEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A stock loss order with its products; state "3" draft, "0" done, "7" revoked.
 */
public class StockLossDetailEvent implements Serializable {
    /**
     * code and msg are the status fields that sit beside data; nothing in this class reads them,
     * so whether data is filled has to be judged by the caller.
     */
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * loss_id and order_no are two separate identifiers, both text; the class keeps no link
         * between them, so setting one leaves the other as it was.
         */
        private String loss_id;
        private String order_no;
        /**
         * state is text, so a check for the draft code has to use "3".equals(state) rather than a
         * numeric comparison; any other value is stored unchanged.
         */
        private String state;
        /**
         * actions is held as received and is not derived from state, so the two can disagree if
         * either is set by hand.
         */
        private List<String> actions;
        /**
         * warehouse_id and warehouse_name are stored separately; setting one does not update the
         * other.
         */
        private String warehouse_id;
        private String warehouse_name;
        private String shop_name;
        private String tel;
        private String charge_user_name;
        private String address;
        private String create_user_name;
        private String create_time;
        /**
         * The applicant is kept as both an id and a name, while the creator has only a name here.
         */
        private String applicant_id;
        private String applicant_user_name;
        /**
         * tdate and create_time are both text with no format enforced here, so they must be parsed
         * before they can be compared as dates.
         */
        private String tdate;
        private String note;
        /**
         * The three totals are strings supplied with the order, not sums over products; for
         * example, removing a product row with weight 5 from an order whose total_weight is "20"
         * still leaves "20".
         */
        private String total_package;
        private String total_weight;
        private String total_amount;
        /**
         * products and images have no initial value, so they stay null until set; check for null
         * before iterating.
         */
        private List<ProductBean> products;
        private List<UploadImageEntity> images;

        public String getLoss_id() {
            return loss_id;
        }

        public void setLoss_id(String loss_id) {
            this.loss_id = loss_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<String> getActions() {
            return actions;
        }

        public void setActions(List<String> actions) {
            this.actions = actions;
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

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getCharge_user_name() {
            return charge_user_name;
        }

        public void setCharge_user_name(String charge_user_name) {
            this.charge_user_name = charge_user_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCreate_user_name() {
            return create_user_name;
        }

        public void setCreate_user_name(String create_user_name) {
            this.create_user_name = create_user_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getApplicant_id() {
            return applicant_id;
        }

        public void setApplicant_id(String applicant_id) {
            this.applicant_id = applicant_id;
        }

        public String getApplicant_user_name() {
            return applicant_user_name;
        }

        public void setApplicant_user_name(String applicant_user_name) {
            this.applicant_user_name = applicant_user_name;
        }

        public String getTdate() {
            return tdate;
        }

        public void setTdate(String tdate) {
            this.tdate = tdate;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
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

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public List<ProductBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductBean> products) {
            this.products = products;
        }

        public List<UploadImageEntity> getImages() {
            return images;
        }

        public void setImages(List<UploadImageEntity> images) {
            this.images = images;
        }
    }
}
