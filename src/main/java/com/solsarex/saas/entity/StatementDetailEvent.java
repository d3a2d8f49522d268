/*
 * Wraps the category summary reply as code, message and a DataBean that pairs one total with a
 * list of ListBean rows. The total arrives from the server beside the rows and is not summed from
 * them here, so the two agree only if the reply makes them agree.
 */
package com.solsarex.saas.entity;

import java.util.List;

/**
 * Reply of the fee summary by category (loopj statement_category_summary), posted on EventBus: the
 * total and one row per fee.
 */
public class StatementDetailEvent {
    /**
     * A primitive int, so a reply without it reads as 0.
     */
    private int code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Text taken straight from the reply, not computed from list.
         */
        private String total_amount;
        /**
         * null when the reply omits the list. It can also be empty when no fee matches.
         */
        private List<ListBean> list;

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One fee row. Its id and display fields pass through as text, and amount must be parsed
         * before rows are added up.
         */
        public static class ListBean {
            private String id;
            private String shop_name;
            private String order_no;
            private String tdate;
            private String payment_type_name;
            private String amount;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getTdate() {
                return tdate;
            }

            public void setTdate(String tdate) {
                this.tdate = tdate;
            }

            public String getPayment_type_name() {
                return payment_type_name;
            }

            public void setPayment_type_name(String payment_type_name) {
                this.payment_type_name = payment_type_name;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }
    }
}
