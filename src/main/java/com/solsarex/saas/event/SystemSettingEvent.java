/*
 * Carries a status code, a message string and a nested settings object as mutable bean state, with
 * a getter and setter per field and no other behaviour. Callers read getCode and getMsg on the
 * outer object, then go through getData to reach the individual settings. Every settings value,
 * including flags and numeric choices, is kept as a String, so callers compare or parse the text
 * themselves. Data is an inner (non-static) class, so an instance can only be built through an
 * enclosing SystemSettingEvent.
 */
package com.solsarex.saas.event;

/**
 * No constructor is declared, so the implicit no-argument one leaves code at 0 and msg and data at
 * null until a setter or a reflective mapper fills them.
 */
public class SystemSettingEvent {


    /**
     * Primitive int, so an absent value reads as 0 rather than null, and a caller cannot tell an
     * explicit 0 from a code that was never set.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setData is called; getData does not create a Data on demand, so a chained
     * call such as getData().getPrecision() throws NullPointerException when it is unset.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    /**
     * Stores the value as given; no range of codes is checked here.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the held reference itself, so changes made through the returned Data are seen by
     * this event.
     */
    public Data getData() {
        return data;
    }

    /**
     * Assigns the reference without copying, so the caller and this event share one Data object
     * and later edits through either are visible to both.
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Declared without static, so each Data keeps an implicit reference to the SystemSettingEvent
     * that created it and must be created as outer.new Data(); with no constructor declared, every
     * field starts null.
     */
    public class Data {

        /**
         * Identifiers such as set_id, company_id and user_id are text, so leading zeros or
         * non-numeric ids are kept exactly as set.
         */
        private String set_id;
        private String company_id;

        private String user_id;
        private String sell_tare;
        private String sell_metarial;
        private String buy_metarial;
        /**
         * The sell and buy unit settings are separate fields, so code for each flow must read its
         * own one; null here means no value was ever set.
         */
        private String sell_weight_unit;         //销售开单重数显示单位：1 斤  2 公斤
        private String buy_weight_unit;              //采购开单重数显示单位：1 斤  2 公斤
        private String product_name;
        private String is_settle_price;             //结单价单位/结单价
        /**
         * rounding_type, rounding_method and precision together make up one rounding rule, each
         * number held as text; a check such as "2".equals(getRounding_method()) is true only for
         * exactly "2", so " 2" or "02" fall through.
         */
        private String rounding_type;                   //四舍五位类型：1 默认重量取整、2 金额取整
        private String rounding_method;                 //四舍五入方法：1 不四舍五入、2 四舍五入、3 直接进位、4 直接舍去、5 特殊四舍五入
        private String precision;                       //四舍五入精度：1 只显示整数、2 一位小数、3 两位小数
        /**
         * A third unit setting, independent of the sell and buy units; nothing here links their
         * values.
         */
        private String agent_weight_unit;
        /**
         * The yes/no encodings differ between fields: this one uses 1 and 2 while the next two use
         * 1 and 0, so "0" means no for stock_batch_merge but is not a defined value here.
         */
        private String is_can_edit_amount;                 //订单是否允许修改单价、批号  1 允许  2 不允许
        private String is_can_edit_sell_amount;             //订单金额是否自动计算  1 自动计算 0 不自动计算
        private String stock_batch_merge;                      //是否显示批号 1 显示 0不显示
        private String is_open_board;                      // [是|否]开启看板
        private String agent_other_amount_open;               // [是|否] 开启其他费用录入
        private String sell_template_id;                       //销售模版id
        private String is_agent_product_auto_weight;         // [是|否] 生鲜产品开启自动称重
        private String is_agent_other_amount_change;           //[代客下单订单金额是否只能修改 1可以 0不可以]
        private String sell_return_auto_loss;                    //开启自动生成损耗功能
        /**
         * tax_rounding_method and tax_precision are separate fields from rounding_method and
         * precision, so the tax pair and the general pair can hold different values.
         */
        private String is_open_tax;                              //开启税费
        private String tax_rounding_method;
        private String tax_precision;
        private String sell_product_batch_merge;
        private String stock_warn_merge;
        private String zero_package_can_out;
        private String is_agent_and_self;
        private String sell_to_customer_open;
        private String is_sell_product_zero;
        /**
         * seller_sale_days and seller_modify_time are strings as well; any day count must be
         * parsed by the caller, and Integer.parseInt throws NumberFormatException on a null or
         * blank value.
         */
        private String seller_sale_days;
        private String seller_modify_time;
        private String share_cost_type;
        private String allot_diff_price;
        /**
         * The agent_ merge flags duplicate sell_product_batch_merge, stock_warn_merge and
         * stock_batch_merge as independent fields; setting one never changes its counterpart.
         */
        private String agent_sell_product_batch_merge;
        private String agent_stock_warn_merge;
        private String agent_stock_batch_merge;
        private String is_customer_pay_part_amount;
        private String is_agent_rebate;  //是否允许代客下单分摊  1是 2否
        private String custom_shop_auto_assignment;
        private String is_open_fixed_weight;
        private String is_agent_product_split;
        private String is_agent_product_split_payment;
        private String is_overcharge_to_init;
        private String is_assemble_return_stock;


        /**
         * Getters return the stored value directly and may return null for any field that was
         * never set.
         */
        public String getSet_id() {
            return set_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getSell_tare() {
            return sell_tare;
        }

        public String getSell_metarial() {
            return sell_metarial;
        }

        public String getBuy_metarial() {
            return buy_metarial;
        }

        public String getSell_weight_unit() {
            return sell_weight_unit;
        }

        public String getBuy_weight_unit() {
            return buy_weight_unit;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getIs_settle_price() {
            return is_settle_price;
        }

        /**
         * Returns the code text unparsed; a switch on it throws NullPointerException when the
         * value is null, so that case needs its own check first.
         */
        public String getRounding_type() {
            return rounding_type;
        }

        public String getRounding_method() {
            return rounding_method;
        }

        public String getPrecision() {
            return precision;
        }

        public String getAgent_weight_unit() {
            return agent_weight_unit;
        }

        public String getIs_can_edit_amount() {
            return is_can_edit_amount;
        }

        public void setIs_can_edit_amount(String is_can_edit_amount) {
            this.is_can_edit_amount = is_can_edit_amount;
        }

        public String getIs_can_edit_sell_amount() {
            return is_can_edit_sell_amount;
        }

        public void setIs_can_edit_sell_amount(String is_can_edit_sell_amount) {
            this.is_can_edit_sell_amount = is_can_edit_sell_amount;
        }

        public String getStock_batch_merge() {
            return stock_batch_merge;
        }

        public void setStock_batch_merge(String stock_batch_merge) {
            this.stock_batch_merge = stock_batch_merge;
        }

        public String getIs_open_board() {
            return is_open_board;
        }

        public void setIs_open_board(String is_open_board) {
            this.is_open_board = is_open_board;
        }

        public String getAgent_other_amount_open() {
            return agent_other_amount_open;
        }

        public void setAgent_other_amount_open(String agent_other_amount_open) {
            this.agent_other_amount_open = agent_other_amount_open;
        }

        public String getSell_template_id() {
            return sell_template_id;
        }

        public void setSell_template_id(String sell_template_id) {
            this.sell_template_id = sell_template_id;
        }

        public String getIs_agent_product_auto_weight() {
            return is_agent_product_auto_weight;
        }

        public void setIs_agent_product_auto_weight(String is_agent_product_auto_weight) {
            this.is_agent_product_auto_weight = is_agent_product_auto_weight;
        }

        public String getIs_agent_other_amount_change() {
            return is_agent_other_amount_change;
        }

        public void setIs_agent_other_amount_change(String is_agent_other_amount_change) {
            this.is_agent_other_amount_change = is_agent_other_amount_change;
        }

        public String getSell_return_auto_loss() {
            return sell_return_auto_loss;
        }

        public void setSell_return_auto_loss(String sell_return_auto_loss) {
            this.sell_return_auto_loss = sell_return_auto_loss;
        }

        public String getIs_open_tax() {
            return is_open_tax;
        }

        public void setIs_open_tax(String is_open_tax) {
            this.is_open_tax = is_open_tax;
        }

        public String getTax_rounding_method() {
            return tax_rounding_method;
        }

        public void setTax_rounding_method(String tax_rounding_method) {
            this.tax_rounding_method = tax_rounding_method;
        }

        public String getTax_precision() {
            return tax_precision;
        }

        public void setTax_precision(String tax_precision) {
            this.tax_precision = tax_precision;
        }


        /**
         * These setters follow the getters; like the rest, they assign directly with no trimming
         * or validation, so an empty string stays empty rather than becoming null.
         */
        public void setSet_id(String set_id) {
            this.set_id = set_id;
        }

        public void setSell_tare(String sell_tare) {
            this.sell_tare = sell_tare;
        }

        public void setSell_metarial(String sell_metarial) {
            this.sell_metarial = sell_metarial;
        }

        public void setBuy_metarial(String buy_metarial) {
            this.buy_metarial = buy_metarial;
        }

        public void setSell_weight_unit(String sell_weight_unit) {
            this.sell_weight_unit = sell_weight_unit;
        }

        public void setBuy_weight_unit(String buy_weight_unit) {
            this.buy_weight_unit = buy_weight_unit;
        }

        public void setAgent_weight_unit(String agent_weight_unit) {
            this.agent_weight_unit = agent_weight_unit;
        }

        public void setIs_settle_price(String is_settle_price) {
            this.is_settle_price = is_settle_price;
        }

        public String getSell_product_batch_merge() {
            return sell_product_batch_merge;
        }

        public void setSell_product_batch_merge(String sell_product_batch_merge) {
            this.sell_product_batch_merge = sell_product_batch_merge;
        }

        public String getStock_warn_merge() {
            return stock_warn_merge;
        }

        public void setStock_warn_merge(String stock_warn_merge) {
            this.stock_warn_merge = stock_warn_merge;
        }

        public String getZero_package_can_out() {
            return zero_package_can_out;
        }

        public void setZero_package_can_out(String zero_package_can_out) {
            this.zero_package_can_out = zero_package_can_out;
        }

        public String getIs_agent_and_self() {
            return is_agent_and_self;
        }

        public void setIs_agent_and_self(String is_agent_and_self) {
            this.is_agent_and_self = is_agent_and_self;
        }

        public String getSell_to_customer_open() {
            return sell_to_customer_open;
        }

        public void setSell_to_customer_open(String sell_to_customer_open) {
            this.sell_to_customer_open = sell_to_customer_open;
        }

        public String getIs_sell_product_zero() {
            return is_sell_product_zero;
        }

        public void setIs_sell_product_zero(String is_sell_product_zero) {
            this.is_sell_product_zero = is_sell_product_zero;
        }

        public String getSeller_sale_days() {
            return seller_sale_days;
        }

        public void setSeller_sale_days(String seller_sale_days) {
            this.seller_sale_days = seller_sale_days;
        }

        public String getSeller_modify_time() {
            return seller_modify_time;
        }

        public void setSeller_modify_time(String seller_modify_time) {
            this.seller_modify_time = seller_modify_time;
        }

        public String getShare_cost_type() {
            return share_cost_type;
        }

        public void setShare_cost_type(String share_cost_type) {
            this.share_cost_type = share_cost_type;
        }

        public String getAllot_diff_price() {
            return allot_diff_price;
        }

        public void setAllot_diff_price(String allot_diff_price) {
            this.allot_diff_price = allot_diff_price;
        }

        /**
         * Setting one of the rounding trio leaves the other two untouched, so a reader of all
         * three can see a mixed rule if only one was updated.
         */
        public void setRounding_type(String rounding_type) {
            this.rounding_type = rounding_type;
        }

        public void setRounding_method(String rounding_method) {
            this.rounding_method = rounding_method;
        }

        public void setPrecision(String precision) {
            this.precision = precision;
        }

        public String getAgent_sell_product_batch_merge() {
            return agent_sell_product_batch_merge;
        }

        public void setAgent_sell_product_batch_merge(String agent_sell_product_batch_merge) {
            this.agent_sell_product_batch_merge = agent_sell_product_batch_merge;
        }

        public String getAgent_stock_warn_merge() {
            return agent_stock_warn_merge;
        }

        public void setAgent_stock_warn_merge(String agent_stock_warn_merge) {
            this.agent_stock_warn_merge = agent_stock_warn_merge;
        }

        public String getAgent_stock_batch_merge() {
            return agent_stock_batch_merge;
        }

        public void setAgent_stock_batch_merge(String agent_stock_batch_merge) {
            this.agent_stock_batch_merge = agent_stock_batch_merge;
        }

        public String getIs_customer_pay_part_amount() {
            return is_customer_pay_part_amount;
        }

        public void setIs_customer_pay_part_amount(String is_customer_pay_part_amount) {
            this.is_customer_pay_part_amount = is_customer_pay_part_amount;
        }

        /**
         * Under the documented 1/2 codes, a null value matches neither, so a check like
         * "1".equals(...) treats null as no while "2".equals(...) treats it as yes not being
         * denied.
         */
        public String getIs_agent_rebate() {
            return is_agent_rebate;
        }

        public void setIs_agent_rebate(String is_agent_rebate) {
            this.is_agent_rebate = is_agent_rebate;
        }

        public String getCustom_shop_auto_assignment() {
            return custom_shop_auto_assignment;
        }

        public void setCustom_shop_auto_assignment(String custom_shop_auto_assignment) {
            this.custom_shop_auto_assignment = custom_shop_auto_assignment;
        }

        public String getIs_open_fixed_weight() {
            return is_open_fixed_weight;
        }

        public void setIs_open_fixed_weight(String is_open_fixed_weight) {
            this.is_open_fixed_weight = is_open_fixed_weight;
        }

        public String getIs_agent_product_split() {
            return is_agent_product_split;
        }

        public void setIs_agent_product_split(String is_agent_product_split) {
            this.is_agent_product_split = is_agent_product_split;
        }

        public String getIs_agent_product_split_payment() {
            return is_agent_product_split_payment;
        }

        public void setIs_agent_product_split_payment(String is_agent_product_split_payment) {
            this.is_agent_product_split_payment = is_agent_product_split_payment;
        }

        public String getIs_overcharge_to_init() {
            return is_overcharge_to_init;
        }

        public void setIs_overcharge_to_init(String is_overcharge_to_init) {
            this.is_overcharge_to_init = is_overcharge_to_init;
        }

        public String getIs_assemble_return_stock() {
            return is_assemble_return_stock;
        }

        /**
         * Like every setter in Data, it overwrites the previous value unconditionally, including
         * with null.
         */
        public void setIs_assemble_return_stock(String is_assemble_return_stock) {
            this.is_assemble_return_stock = is_assemble_return_stock;
        }
    }
}
