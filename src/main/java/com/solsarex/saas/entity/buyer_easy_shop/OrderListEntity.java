/*
 * Maps one page of the order list reply onto nested beans. The outer object carries code, msg and
 * data. Data carries a count and the page's orders, and each order carries its state, money
 * figures, a list of action strings and its product lines. Every value below the top code is a
 * String, counts and amounts included, so callers parse numbers themselves. The JSON key package
 * lands in packageX through an annotation. No method does more than read or write one field, and
 * lists are handed out and taken in as the same object, not copied.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * loopj result of a page of the order list.
 */
public class OrderListEntity {
    /**
     * Holds 0 until a value is set, since the field has no initializer.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply has no data object, so check it before calling getData().getList().
     */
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
     * Wrapper around one page. Count and list arrive side by side, and nothing here ties count to
     * list.size().
     */
    public static class DataBean {
        /**
         * The count is text, e.g. "25". Integer.parseInt("25") gives 25 for page maths, while a
         * null or blank count would throw there.
         */
        private String count;
        /**
         * One page of orders, in the order the reply gives them. It is null if the key is absent
         * and empty if the server sends [].
         */
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One order row. Its fields are independent, and no setter checks one against another,
         * e.g. state against state_text.
         */
        public static class ListBean {
            private String order_id;
            private String order_type;
            private String state;
            private String state_text;
            private String pay_state;
            private String delay_pay;
            private String sell_order_sn;
            /**
             * Action strings for this order, kept as given; the bean attaches no meaning to them.
             */
            private List<String> actions;
            private String custom_name;
            private String total_package;
            /**
             * Amounts stay text, so the server's exact digits survive. For sums parse them first,
             * e.g. new BigDecimal("12.50").add(new BigDecimal("2.00")) gives 14.50.
             */
            private String total_amount;
            private String coupon_amount;
            private String return_state;
            private String return_amount;
            /**
             * Product lines of this order, each a ProductListBean; null when the key is missing.
             */
            private List<ProductListBean> product_list;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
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

            public String getCustom_name() {
                return custom_name;
            }

            public void setCustom_name(String custom_name) {
                this.custom_name = custom_name;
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

            public String getCoupon_amount() {
                return coupon_amount;
            }

            public void setCoupon_amount(String coupon_amount) {
                this.coupon_amount = coupon_amount;
            }

            public String getReturn_state() {
                return return_state;
            }

            public void setReturn_state(String return_state) {
                this.return_state = return_state;
            }

            public String getReturn_amount() {
                return return_amount;
            }

            public void setReturn_amount(String return_amount) {
                this.return_amount = return_amount;
            }

            /**
             * Returns the stored list itself, so adding or removing through it changes this order.
             */
            public List<ProductListBean> getProduct_list() {
                return product_list;
            }

            public void setProduct_list(List<ProductListBean> product_list) {
                this.product_list = product_list;
            }

            /**
             * One product line inside an order, with weight, price and amount held as text like
             * the order's own totals.
             */
            public static class ProductListBean {
                private String name;
                private String image;
                private String is_fixed;
                /**
                 * package is a Java keyword and cannot be a field name, so this annotation binds
                 * the JSON key "package" to packageX. Without it the key would be looked for as
                 * packageX and the value would stay null.
                 */
                @SerializedName("package")
                private String packageX;
                private String weight;
                private String price;
                private String amount;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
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
            }
        }
    }
}
