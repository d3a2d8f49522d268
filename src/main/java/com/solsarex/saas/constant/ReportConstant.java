/*
 * Holds report kinds and order kind filters; OrderType codes do not follow declaration order,
 * DELIVERY being "1" and SELF_MENTION "2", so use getType, not ordinal.
 */
package com.solsarex.saas.constant;

public class ReportConstant {

    public enum ReportType {
        ORDER(0),
        USER(1),
        MERCHANDISE(2);

        private int type;

        ReportType(int type) {
            this.type = type;
        }
    }

    public enum OrderType {
        ALL("0"),
        SELF_MENTION("2"),
        DELIVERY("1");

        private String type;

        OrderType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
