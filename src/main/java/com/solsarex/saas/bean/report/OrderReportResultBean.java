/*
 * Carries an order report response as plain data: a result code, a message, a type string, and a
 * payload holding a count, a total amount and a list of order rows. The outer bean and both nested
 * classes only store and return what is set on them, with no checks or conversion, so any field
 * stays null or zero until it is filled. Amounts, weights and ids are kept as text, so callers
 * must parse them before doing arithmetic.
 */
package com.solsarex.saas.bean.report;

import java.util.List;

/**
 * Outer wrapper. code and msg are returned as they were set, and nothing here decides which code
 * values mean success, so callers must interpret them.
 */
public class OrderReportResultBean {
    private int code;
    private String msg;
    private OrderReportResult data;
    private String type;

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

    public OrderReportResult getData() {
        return data;
    }

    public void setData(OrderReportResult data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Payload of the response. Its count is stored apart from the list, so it is not derived from
     * list.size() and the two can hold different values.
     */
    public static class OrderReportResult{

        private int count;
        /**
         * May be null if it is never set, so check for null before iterating.
         */
        private List<OrderReport> list;
        /**
         * The total amount is reached through getAmount and setAmount, not getTotalAmount, so a
         * mapper that works from accessor names sees a property called amount, while one that
         * reads fields sees totalAmount.
         */
        private String totalAmount;
        public String getAmount() {
            return totalAmount;
        }

        public void setAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<OrderReport> getList() {
            return list;
        }

        public void setList(List<OrderReport> list) {
            this.list = list;
        }
    }

    /**
     * One order row. Field names use snake_case and match their accessors after the get or set
     * prefix, as order_id does with getOrder_id.
     */
    public static class OrderReport {
        private String tdate;

        private String order_id;
        private String company_id;
        private String custom_id;
        private String custom_user_id;
        private String state;
        private String pay_state;
        private String total_package;
        /**
         * Like paid_amount, coupon_amount and return_amount below, this amount is a String whose
         * format is not enforced here, so parse it, for example with BigDecimal, before adding or
         * comparing values.
         */
        private String total_amount;
        private String sell_order_sn;
        private String return_state;
        private String order_type;
        private String paid_amount;
        private String coupon_amount;
        private String total_weight;
        private String order_sn;
        /**
         * Only custom_name is typed Object, so a value of any kind can be stored in it. Check its
         * type or use String.valueOf before treating it as text; that call also turns null into
         * the text null.
         */
        private Object custom_name;
        private String custom_user_name;
        private String phone;
        private String return_amount;
        private String state_text;

        public String getTdate() {
            return tdate;
        }

        public void setTdate(String tdate) {
            this.tdate = tdate;
        }
        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getCustom_id() {
            return custom_id;
        }

        public void setCustom_id(String custom_id) {
            this.custom_id = custom_id;
        }

        public String getCustom_user_id() {
            return custom_user_id;
        }

        public void setCustom_user_id(String custom_user_id) {
            this.custom_user_id = custom_user_id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPay_state() {
            return pay_state;
        }

        public void setPay_state(String pay_state) {
            this.pay_state = pay_state;
        }

        public String getTotal_package() {
            return total_package;
        }

        public void setTotal_package(String total_package) {
            this.total_package = total_package;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getSell_order_sn() {
            return sell_order_sn;
        }

        public void setSell_order_sn(String sell_order_sn) {
            this.sell_order_sn = sell_order_sn;
        }

        public String getReturn_state() {
            return return_state;
        }

        public void setReturn_state(String return_state) {
            this.return_state = return_state;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getPaid_amount() {
            return paid_amount;
        }

        public void setPaid_amount(String paid_amount) {
            this.paid_amount = paid_amount;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public String getTotal_weight() {
            return total_weight;
        }

        public void setTotal_weight(String total_weight) {
            this.total_weight = total_weight;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public Object getCustom_name() {
            return custom_name;
        }

        public void setCustom_name(Object custom_name) {
            this.custom_name = custom_name;
        }

        public String getCustom_user_name() {
            return custom_user_name;
        }

        public void setCustom_user_name(String custom_user_name) {
            this.custom_user_name = custom_user_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getReturn_amount() {
            return return_amount;
        }

        public void setReturn_amount(String return_amount) {
            this.return_amount = return_amount;
        }

        public String getState_text() {
            return state_text;
        }

        public void setState_text(String state_text) {
            this.state_text = state_text;
        }
    }
}
