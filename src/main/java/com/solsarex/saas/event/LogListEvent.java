/*
 * Holds a status code, a message and a nested payload of totals plus a list of log entries, as
 * three levels of plain getter/setter holders: LogListEvent owns one Data, and Data owns a list of
 * Log. No method computes anything; every value is set by a caller and read back unchanged, so the
 * totals in Data are never checked against the entries in the list. Data and Log are non-static
 * inner classes, so a Data can only be made through an existing LogListEvent and a Log only
 * through an existing Data.
 */
package com.solsarex.saas.event;

import java.util.List;

/**
 * Unlike most classes in this package it does not implement Serializable, and neither do Data or
 * Log, so standard Java serialization of any of them throws NotSerializableException.
 */
public class LogListEvent {
    /**
     * Defaults to 0 until setCode is called, so an unset code cannot be told apart from an
     * explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called; callers reading getData().getList() must handle both a null
     * Data and a null list.
     */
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

    /**
     * Being an inner class, each Data keeps a hidden reference to the LogListEvent it was made
     * from, as in event.new Data(); that link does not set the data field, so setData must still
     * be called.
     */
    public class Data {
        /**
         * All totals are strings, not numbers: callers parse them before any arithmetic, and
         * nothing here keeps them equal to sums over list.
         */
        private String total_count;
        private String total_amount_payable;
        private String total_amount_paid;
        private String total_amount_receivable;
        private String total_amount_received;
        /**
         * Null until setList is called; getList returns this same list object, so changes made
         * through it show up in this Data.
         */
        private List<Log> list;

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public String getTotal_amount_receivable() {
            return total_amount_receivable;
        }

        public void setTotal_amount_receivable(String total_amount_receivable) {
            this.total_amount_receivable = total_amount_receivable;
        }

        public String getTotal_amount_payable() {
            return total_amount_payable;
        }

        public void setTotal_amount_payable(String total_amount_payable) {
            this.total_amount_payable = total_amount_payable;
        }

        public String getTotal_amount_received() {
            return total_amount_received;
        }

        public void setTotal_amount_received(String total_amount_received) {
            this.total_amount_received = total_amount_received;
        }

        public String getTotal_amount_paid() {
            return total_amount_paid;
        }

        public void setTotal_amount_paid(String total_amount_paid) {
            this.total_amount_paid = total_amount_paid;
        }

        public List<Log> getList() {
            return list;
        }

        public void setList(List<Log> list) {
            this.list = list;
        }

        /**
         * Nested two levels deep and non-static, so a Log is made as data.new Log() and needs a
         * Data, which in turn needs a LogListEvent.
         */
        public class Log {
            private String payment_type;
            /**
             * amount and the four payable, paid, receivable and received amounts are independent
             * strings; setting one leaves the others as they were.
             */
            private String amount;
            private String amount_payable;
            private String amount_paid;
            private String amount_receivable;
            private String amount_received;
            /**
             * The three deal fields are stored separately, with no check that the id, type id and
             * order number refer to the same deal.
             */
            private String deal_type_id;
            private String deal_id;
            private String deal_order_no;
            private String type;
            /**
             * atime, type and state are free-form strings; no format or allowed set of values is
             * enforced in this class.
             */
            private String atime;
            private String payment_type_name;
            private String message;
            private String create_user_name;
            private String state;

            public String getPayment_type() {
                return payment_type;
            }

            public void setPayment_type(String payment_type) {
                this.payment_type = payment_type;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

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

            public String getAmount_receivable() {
                return amount_receivable;
            }

            public void setAmount_receivable(String amount_receivable) {
                this.amount_receivable = amount_receivable;
            }

            public String getAmount_received() {
                return amount_received;
            }

            public void setAmount_received(String amount_received) {
                this.amount_received = amount_received;
            }

            public String getDeal_type_id() {
                return deal_type_id;
            }

            public void setDeal_type_id(String deal_type_id) {
                this.deal_type_id = deal_type_id;
            }

            public String getDeal_id() {
                return deal_id;
            }

            public void setDeal_id(String deal_id) {
                this.deal_id = deal_id;
            }

            public String getDeal_order_no() {
                return deal_order_no;
            }

            public void setDeal_order_no(String deal_order_no) {
                this.deal_order_no = deal_order_no;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getAtime() {
                return atime;
            }

            public void setAtime(String atime) {
                this.atime = atime;
            }

            public String getPayment_type_name() {
                return payment_type_name;
            }

            public void setPayment_type_name(String payment_type_name) {
                this.payment_type_name = payment_type_name;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getCreate_user_name() {
                return create_user_name;
            }

            public void setCreate_user_name(String create_user_name) {
                this.create_user_name = create_user_name;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
