/*
 * Models a response that carries supplier ledger records: a message, numeric code and type wrap a
 * data block holding summary totals, a count and the list of SupplierLog entries. The nested
 * static classes mirror the nested objects so a JSON mapper such as Gson can build the whole tree.
 * One Gson annotation maps a key that is a Java keyword. All money and count figures are strings,
 * left for callers to parse.
 */
package com.solsarex.saas.event;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SupplierLogDetailEvent {

    private String msg;
    private DataBean data;
    /**
     * Primitive int, so when nothing sets it the value is 0 rather than null; a caller cannot tell
     * an absent code from a real 0.
     */
    private int code;
    /**
     * Same as code: it defaults to 0 when unset.
     */
    private int type;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static, so a mapper can create it without an enclosing SupplierLogDetailEvent instance.
     */
    public static class DataBean {

        private StatBean stat;
        /**
         * Held as text and never derived from list; nothing here keeps it equal to the list's
         * size.
         */
        private String count;
        /**
         * Each element is a full SupplierLog, so its selection flag starts false on every record
         * received.
         */
        private List<SupplierLog> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public StatBean getStat() {
            return stat;
        }

        public void setStat(StatBean stat) {
            this.stat = stat;
        }

        public List<SupplierLog> getList() {
            return list;
        }

        public void setList(List<SupplierLog> list) {
            this.list = list;
        }

        /**
         * Ten summary figures, each stored exactly as supplied; nothing here sums list entries
         * into them. For example, total_amount_topay is not computed from each entry's
         * amount_topay.
         */
        public static class StatBean {

            private String amount_payable;
            private String amount_paid;
            private String amount_topay;
            private String init_amount;
            private String discount_amount;
            private String total_amount_topay;
            private String buy_deposit;
            private String buy_return_deposit;
            private String total_count;
            private String total_order_amount_topay;

            public String getAmount_payable() {
                return amount_payable;
            }

            public void setAmount_payable(String amount_payable) {
                this.amount_payable = amount_payable;
            }

            public String getAmount_paid() {
                return amount_paid;
            }

            public void setAmount_paid(String amount_paid) {
                this.amount_paid = amount_paid;
            }

            public String getAmount_topay() {
                return amount_topay;
            }

            public void setAmount_topay(String amount_topay) {
                this.amount_topay = amount_topay;
            }

            public String getInit_amount() {
                return init_amount;
            }

            public void setInit_amount(String init_amount) {
                this.init_amount = init_amount;
            }

            public String getDiscount_amount() {
                return discount_amount;
            }

            public void setDiscount_amount(String discount_amount) {
                this.discount_amount = discount_amount;
            }

            public String getTotal_amount_topay() {
                return total_amount_topay;
            }

            public void setTotal_amount_topay(String total_amount_topay) {
                this.total_amount_topay = total_amount_topay;
            }

            public String getBuy_return_deposit() {
                return buy_return_deposit;
            }

            public void setBuy_return_deposit(String buy_return_deposit) {
                this.buy_return_deposit = buy_return_deposit;
            }

            public String getBuy_deposit() {
                return buy_deposit;
            }

            public void setBuy_deposit(String buy_deposit) {
                this.buy_deposit = buy_deposit;
            }

            public String getTotal_count() {
                return total_count;
            }

            public void setTotal_count(String total_count) {
                this.total_count = total_count;
            }

            public String getTotal_order_amount_topay() {
                return total_order_amount_topay;
            }

            public void setTotal_order_amount_topay(String total_order_amount_topay) {
                this.total_order_amount_topay = total_order_amount_topay;
            }
        }

        /**
         * Three text figures under the name as written; like the other nested types it is static,
         * so it needs no enclosing instance.
         */
        public static class MetarialBean {

            private String total;
            /**
             * return is a reserved word in Java, so the field is named returnX, and this
             * annotation ties it to the JSON key return for both reading and writing.
             */
            @SerializedName("return")
            private String returnX;
            private String owed;

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getReturnX() {
                return returnX;
            }

            public void setReturnX(String returnX) {
                this.returnX = returnX;
            }

            public String getOwed() {
                return owed;
            }

            public void setOwed(String owed) {
                this.owed = owed;
            }
        }


    }
}
