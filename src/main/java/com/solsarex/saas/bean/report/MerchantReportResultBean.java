/*
 * Models one page of the goods summary in the code, msg, data reply shape, plus the echoed type
 * string. MerchantReportResult holds an int count and the rows, and each MerchantReport is one
 * good with its name, an is_fixed flag and its package and weight totals, all as text. Every class
 * is Serializable, so a page can be handed on whole.
 */
package com.solsarex.saas.bean.report;

import java.io.Serializable;
import java.util.List;

/**
 * Goods summary report of the store; type echoes real_type (all, delivery, self pickup).
 */
public class MerchantReportResultBean implements Serializable {
    private int code;
    private String msg;
    private MerchantReportResult data;
    /**
     * Held as text, so a tab compares it with equals against the same string it asked for.
     */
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

    public MerchantReportResult getData() {
        return data;
    }

    public void setData(MerchantReportResult data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class MerchantReportResult implements Serializable {
        /**
         * An int kept apart from list, so it need not equal list.size(); it reads 0 when unset.
         */
        private int count;
        private List<MerchantReport> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<MerchantReport> getList() {
            return list;
        }

        public void setList(List<MerchantReport> list) {
            this.list = list;
        }
    }

    public static class MerchantReport implements Serializable {
        private String name;
        /**
         * A string flag rather than a boolean, so a test on it must compare text, for example
         * "1".equals(is_fixed), which is also false on null.
         */
        private String is_fixed;
        /**
         * totalpackage and totalweight are both text, so adding them up or formatting them needs
         * parsing, and null or non-numeric text throws in the parser.
         */
        private String totalpackage;
        private String totalweight;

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

        public String getTotalpackage() {
            return totalpackage;
        }

        public void setTotalpackage(String totalpackage) {
            this.totalpackage = totalpackage;
        }

        public String getTotalweight() {
            return totalweight;
        }

        public void setTotalweight(String totalweight) {
            this.totalweight = totalweight;
        }
    }
}
