/*
 * Lists the sort choices for quantity and weight: each Order holds a label, a sort field, a
 * direction and an icon resource, and getOrder maps a picker index to a choice.
 */
package com.solsarex.saas.constant;

import com.solsarex.saas.R;

public class OrderList {


    public enum Order {
        /**
         * DEFAULT has a null field and direction, so it carries no sort parameters.
         */
        DEFAULT("默认",null,null,R.drawable.order_null),
        PACKET_DESC("数量高到低", "package", "desc", R.drawable.sel_check_img_on_shulian),
        PACKET_ASC("数量低到高", "package", "asc", R.drawable.order_null),
        WEIGHT_DESC("重量高到低", "weight", "desc", R.drawable.sel_check_order_weight),
        WEIGHT_ASC("重量低到高", "weight", "asc", R.drawable.order_null),
        ;



        public String getOrderName() {
            return orderName;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public String getOrderType() {
            return orderType;
        }

        private String orderName;
        private String orderBy;
        private String orderType;

        public int getIconResourece() {
            return iconResourece;
        }

        private int iconResourece;
        Order(String orderName, String orderBy, String orderType, int resouece) {
            this.orderName = orderName;
            this.orderBy = orderBy;
            this.orderType = orderType;
            this.iconResourece = resouece;
        }

        /**
         * Indexes 0 to 4 follow declaration order, for example 3 gives WEIGHT_DESC with field
         * weight and direction desc; other indexes return null.
         */
        public static Order getOrder(int index) {
            switch (index) {
                case 0:
                    return DEFAULT;
                case 1:
                    return PACKET_DESC;
                case 2:
                    return PACKET_ASC;
                case 3:
                    return WEIGHT_DESC;
                case 4:
                    return WEIGHT_ASC;
                default:
                    return null;
            }
        }
    }
}
