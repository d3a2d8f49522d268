/*
 * Carries one page of sales returns: a status code and a message wrap a Data object, which holds a
 * count as text and a list of return rows. The extra fields type and state are transient, so
 * neither Java serialization nor Gson's default settings fill them. They hold only what setType
 * and setState put there, which lets a receiver tell which request and filter a page answers. Each
 * row can also carry its own state name, which takes priority over the row's built-in mapping of
 * state codes.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * One page of sales returns; type is the request id and state the state filter that was sent.
 */
public class SellReturnListEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Because it is an int, type reads 0 until setType runs, so a request id of 0 cannot be told
     * apart from one that was never set.
     */
    private transient int type;
    /**
     * After Java deserialization this reads null even if it held a filter before, because
     * transient fields are not written.
     */
    private transient String state;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Stored as text. Integer.parseInt gives its value and throws NumberFormatException when
         * it is null or not a whole number.
         */
        private String count;
        private List<SellReturn> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<SellReturn> getList() {
            return list;
        }

        public void setList(List<SellReturn> list) {
            this.list = list;
        }

        public static class SellReturn implements Serializable {
            private String return_id;
            private String order_no;
            private String custom_name;
            private String warehouse_name;
            private String total_package;
            private String total_weight;
            private String total_amount;
            private String pay_state_text;
            private String tdate;
            private String create_time;
            private String state;
            /**
             * Has no getter that returns it as stored; it is read only through getStatusName.
             */
            private String statusName;

            /**
             * The server's state name, or else the name of the state code.
             */
            public String getStatusName() {
                // A name set through setStatusName wins even when it is an empty string, so
                // setting "" blanks the label instead of restoring the code mapping. Only null
                // restores it.
                if (statusName != null) {
                    return statusName;
                }
                // Guards the switch, which would throw NullPointerException on a null String.
                if (state == null) {
                    return "";
                }
                switch (state) {
                    case "0":
                        return "已退货";
                    case "1":
                        return "待审核";
                    case "3":
                        return "草稿";
                    case "6":
                        return "拒绝";
                    // "7" maps to the short revoke name here, while SellReturnDetail.getStatus
                    // gives the longer form for the same code.
                    case "7":
                        return "撤销";
                    case "8":
                        return "撤销待审核";
                    // Unknown codes, such as "2", give an empty label rather than an exception.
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

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getCustom_name() {
                return custom_name;
            }

            public void setCustom_name(String custom_name) {
                this.custom_name = custom_name;
            }

            public String getWarehouse_name() {
                return warehouse_name;
            }

            public void setWarehouse_name(String warehouse_name) {
                this.warehouse_name = warehouse_name;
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

            public String getPay_state_text() {
                return pay_state_text;
            }

            public void setPay_state_text(String pay_state_text) {
                this.pay_state_text = pay_state_text;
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

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            /**
             * Setting null makes getStatusName fall back to the state code again. The value is
             * kept as given, with no check that it matches state.
             */
            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }
        }
    }
}
