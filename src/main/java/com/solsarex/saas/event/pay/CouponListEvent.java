/*
 * Carries the company coupon list in a code, msg and Data envelope. Data pairs a Count block,
 * holding the numbers of unused, used and expired coupons, with a list of Coupon entries, each an
 * id, a value and a validity window. All numbers and times are strings as delivered; the counts
 * are not computed from the list, and nothing here ensures the list length matches their sum.
 */
package com.solsarex.saas.event.pay;

import java.io.Serializable;
import java.util.List;

/**
 * The company's coupons with the counts of unused, used and expired ones.
 */
public class CouponListEvent implements Serializable {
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
        private Count count;
        private List<Coupon> company_coupon;

        public Count getCount() {
            return count;
        }

        public void setCount(Count count) {
            this.count = count;
        }

        public List<Coupon> getCompany_coupon() {
            return company_coupon;
        }

        public void setCompany_coupon(List<Coupon> company_coupon) {
            this.company_coupon = company_coupon;
        }

        public static class Count implements Serializable {
            /**
             * Counts are strings; to total them parse each, so "3", "1" and "2" give 6 coupons,
             * and handle a null count before parsing.
             */
            private String not_use;
            private String used;
            private String exp;

            public String getNot_use() {
                return not_use;
            }

            public void setNot_use(String not_use) {
                this.not_use = not_use;
            }

            public String getUsed() {
                return used;
            }

            public void setUsed(String used) {
                this.used = used;
            }

            public String getExp() {
                return exp;
            }

            public void setExp(String exp) {
                this.exp = exp;
            }
        }

        public static class Coupon implements Serializable {
            private String id;
            /**
             * Kept as text and not parsed here.
             */
            private String value;
            /**
             * Validity bounds are plain strings; whether a coupon is current must be decided by
             * parsing both and comparing them with the current time, which this class never does.
             */
            private String valid_start_time;
            private String valid_end_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getValid_start_time() {
                return valid_start_time;
            }

            public void setValid_start_time(String valid_start_time) {
                this.valid_start_time = valid_start_time;
            }

            public String getValid_end_time() {
                return valid_end_time;
            }

            public void setValid_end_time(String valid_end_time) {
                this.valid_end_time = valid_end_time;
            }
        }
    }
}
