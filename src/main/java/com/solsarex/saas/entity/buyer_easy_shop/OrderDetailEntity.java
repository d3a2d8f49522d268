/*
 * Holds one order's full detail: a status code and message around a DataBean with header fields,
 * product lines, refund entries and logistics. Every nested class implements Serializable, because
 * Java serialization of the outer object walks the whole graph and fails at the first field that
 * is not serializable. Product lines use Gson's SerializedName to map the JSON key package, a Java
 * keyword, onto a legal field name. All values are Strings, money and weights included, so any
 * arithmetic or comparison must parse them first.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * loopj result of an order detail: goods, refunds and logistics. Serializable, it is handed on in an Intent.
 */
public class OrderDetailEntity implements Serializable {
    /**
     * code is 0 and data is null until set; Gson leaves a missing key at that default, so check
     * data before going deeper.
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

    /**
     * Must be Serializable: otherwise, serializing OrderDetailEntity throws
     * NotSerializableException on this field whenever data is non-null.
     */
    public static class DataBean implements Serializable {
        /**
         * order_id and order_sn are distinct String fields, and nothing here links one to the
         * other.
         */
        private String order_id;
        private String order_sn;
        private String order_type;
        /**
         * state and state_text are separate fields kept as received; no mapping between them is
         * defined here, so changing one leaves the other as it was.
         */
        private String state;
        private String state_text;
        /**
         * pay_state, pay_type and delay_pay are raw Strings whose values this class does not
         * interpret.
         */
        private String pay_state;
        private String pay_type;
        private String delay_pay;
        private String sell_order_sn;
        /**
         * Held as received. When Gson fills a List field it creates an ArrayList, which is
         * Serializable, so the list survives Java serialization with the rest of the object.
         */
        private List<String> actions;
        /**
         * coupon_amount is a String like every money value here; parse it before any arithmetic.
         */
        private String coupon_amount;
        private String note;
        /**
         * Address and contact values are flat Strings on DataBean, not a nested object, and phone
         * and received_phone are separate fields.
         */
        private String address;
        /**
         * Times are Strings as received; no parsing or time zone handling is done here.
         */
        private String create_time;
        private String pay_time;
        private String custom_id;
        private String custom_name;
        private String phone;
        private String received_user_name;
        private String received_phone;
        /**
         * warehouse_id pairs with warehouse_name, and sell_user_id with sell_user_name. Each id
         * and its name are set independently, so keep them in step when editing.
         */
        private String warehouse_id;
        private String warehouse_name;
        private String sell_user_id;
        private String sell_user_name;
        /**
         * sell_date and sell_note are held apart from create_time and note, so the order has two
         * dates and two notes.
         */
        private String sell_date;
        private String sell_note;
        /**
         * The three nested blocks are null until set; check each one before reading its fields or
         * lists.
         */
        private ProductInfoBean product_info;
        private ReturnInfoBean return_info;
        private LogisticsInfoBean logistics_info;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getState_text() {
            return state_text;
        }

        public void setState_text(String state_text) {
            this.state_text = state_text;
        }

        public String getPay_state() {
            return pay_state;
        }

        public void setPay_state(String pay_state) {
            this.pay_state = pay_state;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getDelay_pay() {
            return delay_pay;
        }

        public void setDelay_pay(String delay_pay) {
            this.delay_pay = delay_pay;
        }

        public String getSell_order_sn() {
            return sell_order_sn;
        }

        public void setSell_order_sn(String sell_order_sn) {
            this.sell_order_sn = sell_order_sn;
        }

        public List<String> getActions() {
            return actions;
        }

        public void setActions(List<String> actions) {
            this.actions = actions;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getReceived_user_name() {
            return received_user_name;
        }

        public void setReceived_user_name(String received_user_name) {
            this.received_user_name = received_user_name;
        }

        public String getReceived_phone() {
            return received_phone;
        }

        public void setReceived_phone(String received_phone) {
            this.received_phone = received_phone;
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

        public String getSell_user_id() {
            return sell_user_id;
        }

        public void setSell_user_id(String sell_user_id) {
            this.sell_user_id = sell_user_id;
        }

        public String getSell_user_name() {
            return sell_user_name;
        }

        public void setSell_user_name(String sell_user_name) {
            this.sell_user_name = sell_user_name;
        }

        public String getSell_date() {
            return sell_date;
        }

        public void setSell_date(String sell_date) {
            this.sell_date = sell_date;
        }

        public String getSell_note() {
            return sell_note;
        }

        public void setSell_note(String sell_note) {
            this.sell_note = sell_note;
        }

        public ProductInfoBean getProduct_info() {
            return product_info;
        }

        public void setProduct_info(ProductInfoBean product_info) {
            this.product_info = product_info;
        }

        public ReturnInfoBean getReturn_info() {
            return return_info;
        }

        public void setReturn_info(ReturnInfoBean return_info) {
            this.return_info = return_info;
        }

        public LogisticsInfoBean getLogistics_info() {
            return logistics_info;
        }

        public void setLogistics_info(LogisticsInfoBean logistics_info) {
            this.logistics_info = logistics_info;
        }

        /**
         * Holds the totals for the order's goods as Strings beside the list of lines. Nothing here
         * sums the lines, so total_package, total_weight and total_amount can differ from what the
         * lines add up to.
         */
        public static class ProductInfoBean implements Serializable {
            private String total_package;
            private String total_weight;
            private String total_amount;
            /**
             * Null until set; no empty default is created.
             */
            private List<ListBeanX> list;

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

            public List<ListBeanX> getList() {
                return list;
            }

            public void setList(List<ListBeanX> list) {
                this.list = list;
            }

            /**
             * One product line, Serializable for the same reason as every class in this graph.
             */
            public static class ListBeanX implements Serializable {
                /**
                 * id and product_id are separate Strings, and neither is derived from the other
                 * here.
                 */
                private String id;
                private String product_id;
                private String name;
                /**
                 * is_fixed is a raw String; its values are not interpreted in this class.
                 */
                private String is_fixed;
                /**
                 * Maps the JSON key package to packageX, because package is a reserved word and
                 * cannot name a Java field. packageX can be renamed while this annotation stays,
                 * but removing the annotation makes Gson look for the key packageX and leave the
                 * field null.
                 */
                @SerializedName("package")
                private String packageX;
                /**
                 * weight, price and amount are Strings, and amount is not computed here from
                 * price. Any check of amount against price, weight or packages must parse all of
                 * them.
                 */
                private String weight;
                private String price;
                private String amount;
                /**
                 * batch_number and agent_sell_id stay null when the response omits them, as Gson
                 * leaves missing keys at their defaults.
                 */
                private String batch_number;
                private String agent_sell_id;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getIs_fixed() {
                    return is_fixed;
                }

                public void setIs_fixed(String is_fixed) {
                    this.is_fixed = is_fixed;
                }

                public String getPackageX() {
                    return packageX;
                }

                public void setPackageX(String packageX) {
                    this.packageX = packageX;
                }

                public String getWeight() {
                    return weight;
                }

                public void setWeight(String weight) {
                    this.weight = weight;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public String getBatch_number() {
                    return batch_number;
                }

                public void setBatch_number(String batch_number) {
                    this.batch_number = batch_number;
                }

                public String getAgent_sell_id() {
                    return agent_sell_id;
                }

                public void setAgent_sell_id(String agent_sell_id) {
                    this.agent_sell_id = agent_sell_id;
                }
            }
        }

        /**
         * Refund details: a total amount as a String and a list of entries, each with a note and a
         * creation time. The amount is not derived from the entries.
         */
        public static class ReturnInfoBean implements Serializable {
            private String amount;
            private List<ListBean> list;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Named ListBean like other nested row classes in this package, but scoped inside
             * ReturnInfoBean; refer to it as ReturnInfoBean.ListBean wherever the names could
             * clash.
             */
            public static class ListBean implements Serializable {
                private String note;
                /**
                 * create_time is a String as received, and entries keep the order the list has.
                 */
                private String create_time;

                public String getNote() {
                    return note;
                }

                public void setNote(String note) {
                    this.note = note;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }
            }
        }

        /**
         * Logistics for the order, Serializable so it stays part of the graph when the whole
         * detail is serialized.
         */
        public static class LogisticsInfoBean implements Serializable {
            /**
             * id and orderId are separate fields; nothing in this class fills orderId from
             * order_id.
             */
            private String id;
            /** The order the logistics belong to; set by the detail screen. */
            private String orderId;
            /**
             * 1: own car (car number and sender); else a logistics company with its tracking
             * number.
             */
            private String logistics_type;
            /**
             * car_number, send_user_name and send_user_phone belong to the own-car case, and
             * logistics_company_name and logistics_order_no to the company case. All five are kept
             * at once, and nothing here clears the fields of the case that was not chosen.
             */
            private String car_number;
            private String send_user_name;
            private String send_user_phone;
            private String logistics_company_name;
            private String logistics_order_no;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getLogistics_type() {
                return logistics_type;
            }

            public void setLogistics_type(String logistics_type) {
                this.logistics_type = logistics_type;
            }

            public String getCar_number() {
                return car_number;
            }

            public void setCar_number(String car_number) {
                this.car_number = car_number;
            }

            public String getSend_user_name() {
                return send_user_name;
            }

            public void setSend_user_name(String send_user_name) {
                this.send_user_name = send_user_name;
            }

            public String getSend_user_phone() {
                return send_user_phone;
            }

            public void setSend_user_phone(String send_user_phone) {
                this.send_user_phone = send_user_phone;
            }

            public String getLogistics_company_name() {
                return logistics_company_name;
            }

            public void setLogistics_company_name(String logistics_company_name) {
                this.logistics_company_name = logistics_company_name;
            }

            public String getLogistics_order_no() {
                return logistics_order_no;
            }

            public void setLogistics_order_no(String logistics_order_no) {
                this.logistics_order_no = logistics_order_no;
            }
        }
    }
}
