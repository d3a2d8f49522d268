/*
 * Groups sale order print configuration. It holds a top-level template id, a list of
 * SaleOrderPrintSettingEntity items, the available templates as id and name pairs, and one
 * PrintSetBean of header, footer, QR code and print number settings with per-warehouse header
 * entries. Every value is a plain string or list with no default and no conversion, so each getter
 * returns null until the matching setter or a deserializer fills it.
 */
package com.solsarex.saas.entity;

import java.util.List;

public class SaleOrderPrintSettingAllEntity {

    /**
     * TemplateListBean has a field of the same name, so this id can be compared with the entries
     * of template_list.
     */
    private String sell_print_template_id;
    /**
     * Items of the separate SaleOrderPrintSettingEntity type; this class only stores the list.
     */
    private List<SaleOrderPrintSettingEntity> list;
    private List<TemplateListBean> template_list;
    /**
     * A single PrintSetBean, not a list.
     */
    private PrintSetBean print_set;

    public String getSell_print_template_id() {
        return sell_print_template_id;
    }

    public void setSell_print_template_id(String sell_print_template_id) {
        this.sell_print_template_id = sell_print_template_id;
    }

    public List<SaleOrderPrintSettingEntity> getList() {
        return list;
    }

    public void setList(List<SaleOrderPrintSettingEntity> list) {
        this.list = list;
    }

    public List<TemplateListBean> getTemplate_list() {
        return template_list;
    }

    public void setTemplate_list(List<TemplateListBean> template_list) {
        this.template_list = template_list;
    }

    public PrintSetBean getPrint_set() {
        return print_set;
    }

    public void setPrint_set(PrintSetBean print_set) {
        this.print_set = print_set;
    }

    /**
     * One entry of template_list: an id and a name, both strings.
     */
    public static class TemplateListBean {
        private String sell_print_template_id;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSell_print_template_id() {
            return sell_print_template_id;
        }

        public void setSell_print_template_id(String sell_print_template_id) {
            this.sell_print_template_id = sell_print_template_id;
        }
    }

    /**
     * Flat set of print options stored as strings. Fields such as is_same_row, is_merge_goods and
     * print_num are not parsed here, so callers that convert them must handle null or non-numeric
     * text.
     */
    public static class PrintSetBean {
        /**
         * head_shop_set and head_warehouse_set are independent strings that their getters return
         * unchanged.
         */
        private String head_shop_set;
        private String head_warehouse_set;
        private String is_same_row;
        private String foot_print_font;
        private String qr_code_url;
        /**
         * qr_code_urls is a separate field from qr_code_url. Each has its own getter and setter,
         * and neither is derived from the other.
         */
        private String qr_code_urls;
        private String qr_code_note;
        private String qr_code_wx;
        private String print_num;
        private String is_merge_goods;
        /**
         * This print_head_set sits alongside the print_head_set of each WarehousePrintBean; the
         * class does not combine the two.
         */
        private String print_head_set;
        private String print_foot_set;
        private String hand_print_set;
        private String market_name;
        /**
         * Per-warehouse entries; null until set, so iterating over it needs a null check.
         */
        private List<WarehousePrintBean> warehouse_list;
        public String getHead_shop_set() {
            return head_shop_set;
        }
        public void setHead_shop_set(String head_shop_set) {
            this.head_shop_set = head_shop_set;
        }
        public String getHead_warehouse_set() {
            return head_warehouse_set;
        }
        public void setHead_warehouse_set(String head_warehouse_set) {
            this.head_warehouse_set = head_warehouse_set;
        }
        public List<WarehousePrintBean> getWarehouse_list() {
            return warehouse_list;
        }
        public void setWarehouse_list(List<WarehousePrintBean> warehouse_list) {
            this.warehouse_list = warehouse_list;
        }

        public String getIs_same_row() {
            return is_same_row;
        }

        public void setIs_same_row(String is_same_row) {
            this.is_same_row = is_same_row;
        }

        public String getFoot_print_font() {
            return foot_print_font;
        }

        public void setFoot_print_font(String foot_print_font) {
            this.foot_print_font = foot_print_font;
        }

        public String getQr_code_url() {
            return qr_code_url;
        }

        public void setQr_code_url(String qr_code_url) {
            this.qr_code_url = qr_code_url;
        }

        public String getQr_code_urls() {
            return qr_code_urls;
        }

        public void setQr_code_urls(String qr_code_urls) {
            this.qr_code_urls = qr_code_urls;
        }

        public String getQr_code_note() {
            return qr_code_note;
        }

        public void setQr_code_note(String qr_code_note) {
            this.qr_code_note = qr_code_note;
        }

        public String getQr_code_wx() {
            return qr_code_wx;
        }

        public void setQr_code_wx(String qr_code_wx) {
            this.qr_code_wx = qr_code_wx;
        }

        public String getPrint_num() {
            return print_num;
        }

        public void setPrint_num(String print_num) {
            this.print_num = print_num;
        }

        public String getIs_merge_goods() {
            return is_merge_goods;
        }

        public void setIs_merge_goods(String is_merge_goods) {
            this.is_merge_goods = is_merge_goods;
        }

        public String getPrint_head_set() {
            return print_head_set;
        }

        public void setPrint_head_set(String print_head_set) {
            this.print_head_set = print_head_set;
        }
        /**
         * One warehouse with its id, name, shop id and its own print_head_set value.
         */
        public static class WarehousePrintBean {
            private String warehouse_id;
            private String name;
            private String shop_id;
            private String print_head_set;
            public String getWarehouse_id() {
                return warehouse_id;
            }
            public void setWarehouse_id(String warehouse_id) {
                this.warehouse_id = warehouse_id;
            }
            public String getName() {
                return name;
            }
            public void setName(String name) {
                this.name = name;
            }
            public String getShop_id() {
                return shop_id;
            }
            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }
            public String getPrint_head_set() {
                return print_head_set;
            }
            public void setPrint_head_set(String print_head_set) {
                this.print_head_set = print_head_set;
            }
        }

        /**
         * These accessors come after the nested WarehousePrintBean but belong to PrintSetBean,
         * whose print_foot_set, hand_print_set and market_name fields they read and write.
         */
        public String getPrint_foot_set() {
            return print_foot_set;
        }

        public void setPrint_foot_set(String print_foot_set) {
            this.print_foot_set = print_foot_set;
        }

        public String getHand_print_set() {
            return hand_print_set;
        }

        public void setHand_print_set(String hand_print_set) {
            this.hand_print_set = hand_print_set;
        }

        public String getMarket_name() {
            return market_name;
        }

        public void setMarket_name(String market_name) {
            this.market_name = market_name;
        }
    }
}
