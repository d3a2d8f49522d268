/*
 * Holds one product line as it moves through stock-in, purchase, distribution, sale, stock-taking
 * and return screens, with string fields that Gson maps from JSON. The static init overloads build
 * a fresh line from a stock record: they copy product, owner, commission and warning data and
 * reset the entry quantities package_, weight, tare and price to "0". The amount methods read
 * is_fixed through TransformUtil to choose between per-package, per-weight (weight minus tare) and
 * multi-unit arithmetic, and most of them add getTotalCommission, whose result depends on isAgent,
 * unit_level and custom_commission_unit. Display helpers turn quantities into text with unit
 * names. The nested Unit type carries per-unit counts for multi-unit goods, and some of its
 * getters fill null counts lazily.
 */
package com.solsarex.saas.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.GoodLevelEditEntity;
import com.solsarex.saas.entity.MetarialInfo;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 进货
 * 采购
 * 配货
 * 销售
 *
 */
public class ProductBean implements Serializable {
    private String id;//唯一标识id
    private String product_id;//商品id  商品ID,根据此字段判断是否叠加
    private String sell_product_id;//代销商品id
    private String name;//商品名称   采购，销售
    private String sku;
    private String source_code;//商品条码 从进货接口取值(销售带入冗余商品信息)
    private String temporaryPrice;//临时售价
    private String img_url;  // 采购，销售
    private String owner_id;// 供应商(车主_id)
    private String owner_name;// 供应商名称
    /**
     * container_no and batch_number start as empty strings rather than null, but every init
     * overload overwrites them with the stock record's values, so they can still end up null.
     */
    private String container_no = "";// 柜号
    private String batch_number = "";// 批次号
    /**
     * "package" is a reserved word in Java, so the field carries a trailing underscore and this
     * annotation maps it to the JSON key "package"; getPackage_ and setPackage_ follow the field
     * name.
     */
    @SerializedName("package")
    private String package_;// 件数
    private String weight;// 重量
    private String price;// 单价（进货）
    private String before_price;
    /**
     * getTotalCommission uses this for own-stock lines; which source commission lands here depends
     * on the init overload and, in init(Stock2, Integer), on the flow code.
     */
    private String commission;// 佣金（进货）
    /**
     * getTotalBuyCommission multiplies this by package_, whatever kind of goods the line holds.
     */
    private String buy_commission;// 配货佣金（进货）
    private String sell_commission;// 佣金（采购）
    /**
     * owner_commission starts at "0" and owner_commission_unit at "2"; init(Stock2, Integer)
     * resets the unit to "1" or "2" from is_fixed, and clear() nulls both.
     */
    private String owner_commission = "0";// 货主佣金（采购）
    private String owner_commission_unit = "2";//佣金单位（进货） 1:按斤 2:按件  3.按金额
    private String custom_commission;// 带单佣金（采购） custom_commission_unit 1:按斤 2:按件  3.按金额
    private String custom_commission_edit;// 带单佣金-本地编辑
    /**
     * getTotalCommission and getCommissionWithUnit branch on this code; init(Stock2, Integer)
     * derives it from is_fixed when the source has no custom commission.
     */
    private String custom_commission_unit;//带单佣金单位 1:按斤 2:按件  3.按金额
    /**
     * Most amount and formatting methods read this through TransformUtil checks (isFixed, isBulk,
     * isCalibration, isFixedMultiUnit) to pick a formula; is_fixed() and isFixed() compare it with
     * "1" directly, and only isFixed() tolerates null.
     */
    public String is_fixed;// 否定件 1定件 0散斤 3、按定重称重  采购，多单位
    private String fixed_weight;
    private String market_value;// 市场价值
    private String is_commission;//是否有佣金
    /**
     * isAgent treats any value that parses above zero as agent stock, and isAgentFifo calls equals
     * on it, so it must not be null there. init(Stock2, Integer) and setProductBean turn an empty
     * source value into "0".
     */
    private String agent_sell_id = "0";// 0代表自己进的货   不为0代表代销商品id  采购，销售
    /**
     * Read by isAgent ("1" means agent), by is_sell() (true for "0") and by isAgentFifo. clear()
     * sets it to null, after which is_sell() and isAgentFifo throw NullPointerException until it
     * is set again.
     */
    public String is_sell = "0";// 0代表寄售商品  1代表代销商品   采购，销售
    private String is_batch_sell = "0";//1批次
    private String buy_id;// 相同的进货编号可直接复用此ID，代表此进货单的唯一性
    /**
     * Every per-weight formula subtracts this from weight: getTotalCommission, getTotalAmount,
     * getTotalSaleAmount, getTotalBuyAmount and getNetWeightWithUnit. The init overloads start it
     * at "0".
     */
    private String tare;//用户输入的皮重（采购）
    /**
     * The multi-unit init methods set this through NumberUtil.numberDeal2; getAmount returns "" in
     * place of null or empty.
     */
    private String amount;//金额（采购）
    private String sales_number;//销售数量（采购）
    private String sales_price;
    private String share_fee;
    private String share_ratio;
    private String cost_price;//成本单价
    private String in_cost_price;//带入成本单价（采购）
    private String unit_name;//单位名称
    /**
     * getStockLossString uses this as the package label for fixed and calibrated goods; every init
     * overload copies it from the stock record.
     */
    private String package_unit_name;
    private String price_unit;
    private String rebate_price;
    /**
     * Per-unit breakdown for multi-unit goods. calculateStockChangeAmount iterates it and takes
     * the price from its first element, so it must be non-null there.
     */
    private List<Unit> unit_list;//多单位信息
    /**
     * Starts as an empty list, but every init overload replaces it with the stock record's list,
     * which may be null.
     */
    private List<GoodLevelEditEntity> product_level = new ArrayList<>();//等级信息
    private String product_level_state;//是否开启等级信息
    private String product_level_id;//等级id
    private String product_level_name;//等级名称
    private String product_level_price;
    private String judge_stock_is_empty;
    private String settle_price;//结算单价
    private String agent_rebate_commission_unit;//返佣单位 1:总金额按斤返佣 2:总金额按件返佣 3:总金额百分比返佣
    private String agent_rebate_commission_price;//返佣金额
    /**
     * Boxed Boolean defaulting to true; clear() sets it to null, so callers of getUnfold must
     * allow for null.
     */
    private Boolean unfold = true;

    //出货（撤销，出货）
    private String can_delete;//是否可以删除字段
    private String max_return_amount;// 可撤回金额
    private String max_return_weight;// 可撤回重量
    private String max_return_package;// 可撤回件数
    /**
     * The init overloads fill before_package and before_weight with the stock quantities;
     * getTotal_package and getTotal_weight fall back to them when their own field is null.
     */
    private String before_weight;// 组合商品的重量
    private String before_package;// 组合商品的件数

    //盘货、变价
    private String change_weight = "0";// 变更重量
    private String change_package = "0";// 变更件数
    private String change_amount;// 变更金额

    //初始库存
    private String stock_package;
    private String stock_weight;
    private String stock_first_number;// 大单位剩余库存
    private String stock_second_number;// 小单位剩余库存

    //List详情（盘货。。。。。。。。。）
    private String total_package;// 合并后的件数
    private String total_weight;// 合并后的重量
    private String sold_amount;//寄售货主佣金后的销售总金额
    private String sold_package;// 售出件数
    private String sold_weight;// 售出重量
    private List<Unit> return_unit_list;
    private String give_weight;// 赠送重量
    private String give_package;// 赠送件数
    private String loss_amount;// 损耗金额
    private String loss_weight;// 损耗重量
    private String loss_package;// 损耗件数
    private String left_weight;// 剩余重量
    private String left_package;// 剩余件数
    private String owner_commission_amount;// 撤销的货主佣金金额
    private String custom_commission_amount;// 撤销的佣金金额
    private String cost_amount;// 当前成本总金额
    private String total_amount;//总采购金额
    private String total_cost_amount;//总成本金额

    //预约单
    private String suggest_price;

    //成本低于进价相关字段
    private String is_cost_warning;
    /**
     * The four cost-warning fields are copied from the stock record by every init overload and
     * from another bean by setProductBean.
     */
    private String cost_warning_type;
    private String cost_warning_percent;
    private String cost_warning_price;

    //信任结算相关字段
    private String settle_id;//结算ID

    //多单位
    private String unit_relation_master;//最小单位对应下一级单位的转化率
    private String unit_id;//单位id
    /**
     * For multi-unit goods getTotalCommission charges commission only when this is "1"; any other
     * level, or null, gives 0.
     */
    private String unit_level;//单位级别:大中小单位等级
    private String first_number;
    private String second_number;
    private String is_board;//是否有托板
    private String board_id;//托板商品id
    private String board_number;//托板数量
    private String define_name;
    private String custom_name;
    private String tdate;//时间
    private String buy_temporary_price;//购物车页面点开键盘用到的一个临时变量,用于和恢复默认比较，看按键是否显示高亮
    private String isPackageChange;
    private String isWeightChange;
    private String isTareChange;
    private String isCommissionChange;
    private String isPriceChange;
    private String isSuggestPriceChange;
    private String isAmountChange;
    private String isSellCommissionChange;//售佣
    private String isAgentCommissionChange;//佣金
    private String isSourceChange;//条码
    private String discount_value;//优惠
    private String ledger_detail_id;
    private MetarialInfo metarial_info;
    private String compute_price_unit_id;
    private String compute_price_unit_name;
    private String is_agent_and_self;
    private String lower_warning_limit_out;
    private String tax;
    public String manyTareCounter;//所有 柜号总单位和批次对比标识
    public boolean isManyTareChange = false;

    /**
     * Builds a line from a Stock2 record for the flow given by i. A value of 1 copies the buy
     * commission into commission and 2 copies the sell commission. A value of 6 seeds left_package
     * and left_weight with the stock amounts, and any other value leaves commission null. The
     * comparisons unbox i, so it must not be null.
     */
    public static ProductBean init(Stock2 bean, Integer i) {
        ProductBean productBean = new ProductBean();
        productBean.product_id = bean.getProduct_id();
        productBean.agent_sell_id = bean.getAgent_sell_id();
        productBean.name = bean.getName();
        productBean.img_url = bean.getImg_url();
        productBean.is_sell = bean.getIs_sell();
        productBean.source_code = bean.getSource_code();
        productBean.is_fixed = bean.getIs_fixed();
        productBean.fixed_weight = bean.getFixed_weight();
        productBean.price_unit = bean.getPrice_unit();
        productBean.cost_price = bean.getCost_price();

        productBean.cost_price = bean.getCost_price();
        // An empty or null agent id is turned into "0", overriding the raw copy above, so isAgent
        // and isAgentFifo see own stock rather than null.
        if (!TextUtils.isEmpty(bean.getAgent_sell_id())) {
            productBean.agent_sell_id = bean.getAgent_sell_id();
        } else {
            productBean.agent_sell_id = "0";
        }
        // A source that carries a custom commission keeps its own unit code. Otherwise the code
        // comes from is_fixed: "1" for bulk goods and "2" for every other kind.
        if (bean.getCustom_commission() != null) {
            productBean.custom_commission_unit = bean.getCustom_commission_unit();
        } else {
            if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed()))
                productBean.custom_commission_unit = "1";
            else
                productBean.custom_commission_unit = "2";
        }
        // The owner commission unit here is never copied from the source; it is derived from
        // is_fixed, giving "1" for bulk goods and "2" for all others.
        if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) {
            productBean.owner_commission_unit = "1";
        } else {
            productBean.owner_commission_unit = "2";
        }
        // The before_ and total_ fields keep the stock quantities while package_, weight, tare and
        // price are reset to "0" below, so getTotal_package and getTotal_weight report stock
        // rather than the entered amount.
        productBean.before_package = bean.getPackage_();
        productBean.before_weight = bean.getWeight();
        productBean.total_package = bean.getPackage_();
        productBean.total_weight = bean.getWeight();
        productBean.owner_name = bean.getOwner_name();
        productBean.container_no = bean.getContainer_no();
        productBean.batch_number = bean.getBatch_number();
        if (i == 1) {
            productBean.commission = bean.getBuy_commission();
        } else if (i == 2) {
            productBean.commission = bean.getSell_commission();
        } else if (i == 6) {
            // Only flow 6 seeds the left_ quantities, so they start equal to the stock amounts.
            productBean.left_package = bean.getPackage_();
            productBean.left_weight = bean.getWeight();
        }
        productBean.custom_commission = bean.getCustom_commission();
        // Entry quantities and price start at "0", so every total computed from them starts from
        // zero quantities.
        productBean.package_ = "0";
        productBean.weight = "0";
        productBean.tare = "0";
        productBean.price = "0";
        productBean.is_cost_warning = bean.getIs_cost_warning();
        productBean.cost_warning_type = bean.getCost_warning_type();
        productBean.cost_warning_percent = bean.getCost_warning_percent();
        productBean.cost_warning_price = bean.getCost_warning_price();
        productBean.unit_list = bean.getUnit_list();
        productBean.product_level = bean.getProduct_level();
        productBean.product_level_state = bean.getProduct_level_state();
        productBean.product_level_id = bean.getProduct_level_id();
        productBean.product_level_name = bean.getProduct_level_name();
        productBean.is_board = bean.getIs_board();
        productBean.board_id = bean.getBoard_id();
        productBean.board_number = bean.getBoard_number();
        productBean.package_unit_name = bean.getPackage_unit_name();
        productBean.judge_stock_is_empty = bean.getJudge_stock_is_empty();
        return productBean;
    }

    /**
     * Builds a line from a StockBean. Unlike the Stock2 overloads, it copies commission straight
     * from the source's commission and also takes share_ratio and metarial_info. It copies
     * agent_sell_id and custom_commission_unit as they are, with no "0" or is_fixed-based
     * defaults. total_package and total_weight stay null until their getters fill them from
     * before_package and before_weight.
     */
    public static ProductBean init(StockBean bean) {
        ProductBean productBean = new ProductBean();
        productBean.product_id = bean.getProduct_id();
        productBean.name = bean.getName();
        productBean.source_code = bean.getSource_code();
        productBean.batch_number = bean.getBatch_number();
        productBean.is_fixed = bean.getIs_fixed();
        productBean.fixed_weight = bean.getFixed_weight();
        productBean.is_sell = bean.getIs_sell();
        productBean.agent_sell_id = bean.getAgent_sell_id();
        productBean.cost_price = bean.getCost_price();
        productBean.before_package = bean.getPackage_();
        productBean.before_weight = bean.getWeight();
        productBean.owner_name = bean.getOwner_name();
        productBean.container_no = bean.getContainer_no();
        productBean.custom_commission_unit = bean.getCustom_commission_unit();
        productBean.custom_commission = bean.getCustom_commission();
        productBean.commission = bean.getCommission();
        productBean.img_url = bean.getImg_url();
        productBean.buy_commission = bean.getBuy_commission();
        productBean.suggest_price = bean.getSuggest_price();
        productBean.sell_commission = bean.getSell_commission();
        productBean.package_ = "0";
        productBean.weight = "0";
        productBean.tare = "0";
        productBean.price = "0";
        productBean.is_cost_warning = bean.getIs_cost_warning();
        productBean.cost_warning_type = bean.getCost_warning_type();
        productBean.cost_warning_percent = bean.getCost_warning_percent();
        productBean.cost_warning_price = bean.getCost_warning_price();
        productBean.unit_list = bean.getUnit_list();
        productBean.product_level = bean.getProduct_level();
        productBean.product_level_state = bean.getProduct_level_state();
        productBean.product_level_id = bean.getProduct_level_id();
        productBean.product_level_name = bean.getProduct_level_name();
        productBean.is_board = bean.getIs_board();
        productBean.board_id = bean.getBoard_id();
        productBean.board_number = bean.getBoard_number();
        productBean.share_ratio = bean.getShare_ratio();
        productBean.package_unit_name = bean.getPackage_unit_name();
        productBean.metarial_info = bean.getMetarial_info();
        return productBean;
    }

    /**
     * Builds a line from a Stock2 record without a flow code. commission always gets the sell
     * commission, and owner_id is copied, which the flow-coded overload does not do. agent_sell_id
     * and custom_commission_unit are copied without defaults, and total_package and total_weight
     * are left to their lazy getters.
     */
    public static ProductBean init(Stock2 stock) {
        ProductBean productBean = new ProductBean();
        productBean.product_id = stock.getProduct_id();
        productBean.name = stock.getName();
        productBean.source_code = stock.getSource_code();
        productBean.batch_number = stock.getBatch_number();
        productBean.is_fixed = stock.getIs_fixed();
        productBean.fixed_weight = stock.getFixed_weight();
        productBean.is_sell = stock.getIs_sell();
        productBean.agent_sell_id = stock.getAgent_sell_id();
        productBean.cost_price = stock.getCost_price();
        productBean.before_package = stock.getPackage_();
        productBean.before_weight = stock.getWeight();
        productBean.owner_id = stock.getOwner_id();
        productBean.owner_name = stock.getOwner_name();
        productBean.container_no = stock.getContainer_no();
        productBean.custom_commission_unit = stock.getCustom_commission_unit();
        productBean.custom_commission = stock.getCustom_commission();
        productBean.commission = stock.getSell_commission();
        productBean.img_url = stock.getImg_url();
        productBean.buy_commission = stock.getBuy_commission();
        productBean.suggest_price = stock.getSuggest_price();
        productBean.sell_commission = stock.getSell_commission();
        productBean.package_ = "0";
        productBean.weight = "0";
        productBean.tare = "0";
        productBean.price = "0";
        productBean.is_cost_warning = stock.getIs_cost_warning();
        productBean.cost_warning_type = stock.getCost_warning_type();
        productBean.cost_warning_percent = stock.getCost_warning_percent();
        productBean.cost_warning_price = stock.getCost_warning_price();
        productBean.unit_list = stock.getUnit_list();
        productBean.product_level = stock.getProduct_level();
        productBean.product_level_state = stock.getProduct_level_state();
        productBean.product_level_id = stock.getProduct_level_id();
        productBean.product_level_name = stock.getProduct_level_name();
        productBean.is_board = stock.getIs_board();
        productBean.board_id = stock.getBoard_id();
        productBean.board_number = stock.getBoard_number();
        productBean.package_unit_name = stock.getPackage_unit_name();
        return productBean;
    }

    /**
     * 是否是代销商品
     *
     * @return
     */
    public boolean isAgent() {
        // "1".equals tolerates a null is_sell. The second test goes through
        // NumberUtil.stringToInt, so is_sell "0" with agent_sell_id "15" still counts as agent,
        // while "0" with "0" does not.
        return "1".equals(is_sell) || NumberUtil.stringToInt(agent_sell_id) > 0;
    }

    /**
     * 代销先进先出
     *
     * @return
     */
    public boolean isAgentFifo() {
        // True only for is_sell "1" with agent_sell_id exactly "0". Both fields are dereferenced,
        // so neither may be null; clear() nulls both, and setProductBean can copy a null is_sell.
        return is_sell.equals("1") && agent_sell_id.equals("0");
    }

    /**
     * 受托
     *
     * @return
     */
    public boolean isSelfFifo() {
        // The empty check guards the equals call, so a null or empty is_batch_sell yields false.
        return !TextUtils.isEmpty(is_batch_sell) && is_batch_sell.equals("1");
    }

    /**
     * 获取总佣金
     *
     * @return
     */
    public Double getTotalCommission() {

        // Own-stock lines: multi-unit goods charge commission only on the unit whose level is "1".
        // Every other line gets package_ times commission, whatever is_fixed says, so a per-weight
        // line still counts packages here.
        if (!isAgent()) {
            if (TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed) && !(!TextUtils.isEmpty(unit_level) && unit_level.equals("1"))) {
                return 0d;
            }
            return NumberUtil.mul(NumberUtil.toString(package_), NumberUtil.toString(commission));
        } else {
            // Agent lines use custom_commission and its unit code. For multi-unit goods only codes
            // "2" (per package) and "3" (package × price × custom_commission × 0.01) give a value;
            // code "1" falls through to 0. Example for "3": package 10, price 5 and
            // custom_commission 2 give 10 × 5 × 2 × 0.01 = 1.
            if (TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
                if (!(!TextUtils.isEmpty(unit_level) && unit_level.equals("1"))) {
                    return 0d;
                } else {
                    if (!TextUtils.isEmpty(custom_commission_unit) && custom_commission_unit.equals("2")) {
                        return NumberUtil.mul(NumberUtil.toString(package_), NumberUtil.toString(custom_commission));
                    } else if (!TextUtils.isEmpty(custom_commission_unit) && custom_commission_unit.equals("3")) {
                        return NumberUtil.mul(NumberUtil.toString(package_), NumberUtil.toString(price), NumberUtil.toString(custom_commission), "0.01");
                    }
                }

            } else {
                // Single-unit agent lines: "1" charges custom_commission per net weight, "2" per
                // package, and "3" as 0.01 × custom_commission of the value. For "3" the value is
                // package × price for fixed goods and net weight × price for the rest. Example for
                // "1": weight 12, tare 2 and custom_commission 0.5 give (12 − 2) × 0.5 = 5. A
                // null, empty or unknown code reaches the final return of 0.
                if (!TextUtils.isEmpty(custom_commission_unit) && custom_commission_unit.equals("1")) {
                    return NumberUtil.mul((NumberUtil.sub(NumberUtil.toString(weight), NumberUtil.toString(tare))), NumberUtil.toString(custom_commission));
                } else if (!TextUtils.isEmpty(custom_commission_unit) && custom_commission_unit.equals("2")) {
                    return NumberUtil.mul(NumberUtil.toString(package_), NumberUtil.toString(custom_commission));
                } else if (!TextUtils.isEmpty(custom_commission_unit) && custom_commission_unit.equals("3")) {
                    if (TransformUtil.INSTANCE.isFixed(getIs_fixed()))
                        return NumberUtil.mul(NumberUtil.toString(package_), NumberUtil.toString(price), NumberUtil.toString(custom_commission), "0.01");
                    else
                        return NumberUtil.mul((NumberUtil.sub(NumberUtil.toString(weight), NumberUtil.toString(tare))), NumberUtil.toString(price), NumberUtil.toString(custom_commission), "0.01");

                }
            }
        }
        return 0d;

    }

    /**
     * 是否启用佣金计算
     *
     * @return
     */
    public Boolean OpenCommission() {

        // is_sell() is true for is_sell "0" and then checks sell_commission; any other value
        // checks custom_commission. Only a value that parses above zero enables commission, and
        // is_sell must be non-null.
        if (is_sell()) {
            if (NumberUtil.stringToDouble(sell_commission) > 0)
                return true;
        } else {
            if (NumberUtil.stringToDouble(custom_commission) > 0)
                return true;
        }

        return false;
    }

    /**
     * 获取总金额
     */
    public double getTotalAmount() {

        // This local total_amount hides the field of the same name; the field is left untouched.
        double total_amount;

        // is_fixed() needs a non-null is_fixed. Fixed goods use package × price plus commission in
        // plain double arithmetic, multi-unit goods go through BigDecimalUtils, and every other
        // kind uses net weight. Example for a bulk line: weight 12, tare 2, price 3 and commission
        // 0 give (12 − 2) × 3 = 30.
        if (is_fixed()) {
            Double pa = NumberUtil.stringToDouble(package_);
            Double pr = NumberUtil.stringToDouble(price);
            Double totalCommission = getTotalCommission();
            total_amount = (pa * pr) + totalCommission;
        } else if (TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
            total_amount = Double.valueOf(BigDecimalUtils.add(BigDecimalUtils.mul(NumberUtil.stringToDouble(package_), NumberUtil.stringToDouble(price)), getTotalCommission()).toString());
        } else {
            Double w = NumberUtil.stringToDouble(weight);
            Double t = NumberUtil.stringToDouble(tare);
            Double pr = NumberUtil.stringToDouble(price);
            Double totalCommission = getTotalCommission();
            total_amount = ((w - t) * pr) + totalCommission;
        }

        return NumberUtil.toDouble(NumberUtil.toDouble(total_amount, 3), 2);

    }

    /**
     * 获取销售总金额
     *
     * @return
     */
    public Double getTotalSaleAmount() {

        double total_amount;
        // Unlike getTotalAmount, this tests is_fixed through TransformUtil and does all its
        // arithmetic with NumberUtil on strings. Fixed and multi-unit goods share the package ×
        // price formula, other kinds use (weight − tare) × price, and getTotalCommission is added
        // in both cases.
        if (TransformUtil.INSTANCE.isFixed(is_fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
            String pa = NumberUtil.toString(package_);
            String pr = NumberUtil.toString(price);
            String totalCommission = NumberUtil.toString(getTotalCommission());
            total_amount = NumberUtil.add(NumberUtil.mul(pa, pr), totalCommission);
        } else {
            String w = NumberUtil.toString(weight);
            String t = NumberUtil.toString(tare);
            String pr = NumberUtil.toString(price);
            String totalCommission = NumberUtil.toString(getTotalCommission());
            total_amount = NumberUtil.add(NumberUtil.mul(NumberUtil.sub(w, t), pr), totalCommission);
        }

        // The same two-step rounding as getTotalAmount happens before the optional step driven by
        // the settings.
        double new_amount = NumberUtil.toDouble(NumberUtil.toDouble(total_amount, 3), 2);

        //加一个精确度计算下处理总金额
        if (SystemSetting.isRoundTypeDetail()) {
            switch (SystemSetting.getRoundingMethod()) {
                case "0":
                    new_amount = NumberUtil.toDouble(new_amount, SystemSetting.getRoundingScale().intValue(), 4);
                    break;
                case "1":
                    new_amount = NumberUtil.toDouble(new_amount, SystemSetting.getRoundingScale().intValue(), 0);
                    break;
                case "2":
                    new_amount = NumberUtil.toDouble(new_amount, SystemSetting.getRoundingScale().intValue(), 1);
                    break;
                default:
                    new_amount = NumberUtil.toDouble(new_amount, SystemSetting.getRoundingScale().intValue(), 4);
                    break;
            }
        }

        return new_amount;
    }

    /**
     * Despite its name, this returns true when is_sell is "0". It throws NullPointerException when
     * is_sell is null, for example after clear().
     */
    public Boolean is_sell() {
        return is_sell.equals("0");
    }

    /**
     * Compares is_fixed with "1" directly and needs it non-null; isFixed() is the variant that
     * returns false on null.
     */
    public Boolean is_fixed() {
        return is_fixed.equals("1");
    }

    //带单佣金
    public String getCustomCommissionWithUnit() {
        return UnitUtils.getCustomCommissionWithUnit(custom_commission_unit, custom_commission);
    }

    public String getOwnerCommissionWithUnit() {
        return UnitUtils.getOwnerCommissionWithUnit(owner_commission_unit, owner_commission);
    }

    /**
     * The boolean passed to UnitUtils is true for fixed and multi-unit goods; is_fixed must be
     * non-null because is_fixed() is evaluated first.
     */
    public String getPriceSellWithUnit() {
        return UnitUtils.getPriceSellWithUnit(is_fixed() || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed), price);
    }

    public String getSuggestPriceWithUnit() {
        return UnitUtils2.INSTANCE.getPriceWithUnit(is_fixed() || TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed), suggest_price);
    }

    /* ============以下为辅助接口============ */

    /**
     * 清空部分字段
     */
    public void clear() {
        // With Gson's default settings, null fields are left out when the bean is serialised.
        // Afterwards is_sell() and isAgentFifo throw until is_sell and agent_sell_id are set
        // again, and getUnfold returns null.
        agent_sell_id = null;
        is_sell = null;
        unfold = null;
        owner_commission_unit = null;
        owner_commission = null;
    }

    /**
     * 重置对象
     */
    public void setProductBean(ProductBean productBean) {
        // Copies a fixed subset of fields from productBean onto this object; the rest keep their
        // current values, including unit_list, batch_number, commission, unit_level and the
        // stock-taking fields. Only agent_sell_id is normalised, with empty or null becoming "0".
        this.id = productBean.getId();
        this.product_id = productBean.getProduct_id();
        this.name = productBean.getName();
        this.source_code = productBean.getSource_code();
        this.is_fixed = productBean.getIs_fixed();
        this.fixed_weight = productBean.getFixed_weight();
        this.is_sell = productBean.getIs_sell();
        if (!TextUtils.isEmpty(productBean.getAgent_sell_id())) {
            this.agent_sell_id = productBean.getAgent_sell_id();
        } else {
            this.agent_sell_id = "0";
        }
        this.cost_price = productBean.getCost_price();
        this.owner_commission = productBean.getOwner_commission();
        this.buy_commission = productBean.getBuy_commission();
        this.sell_commission = productBean.getSell_commission();
        this.owner_commission_unit = productBean.getOwner_commission_unit();
        this.custom_commission = productBean.getCustom_commission();
        this.custom_commission_unit = productBean.getCustom_commission_unit();
        this.owner_name = productBean.getOwner_name();
        this.container_no = productBean.getContainer_no();
        this.img_url = productBean.getImg_url();
        this.package_ = productBean.getPackage_();
        this.weight = productBean.getWeight();
        this.tare = productBean.getTare();
        this.price = productBean.getPrice();
        this.settle_price = productBean.getSettle_price();
        this.suggest_price = productBean.getSuggest_price();
        this.is_cost_warning = productBean.getIs_cost_warning();
        this.cost_warning_type = productBean.getCost_warning_type();
        this.cost_warning_percent = productBean.getCost_warning_percent();
        this.cost_warning_price = productBean.getCost_warning_price();
    }


    /**
     * Formats stock by kind of goods. Fixed goods show stock_number plus "件", bulk goods show the
     * weight converted by UnitUtils plus the weight unit, and calibrated goods show both.
     * Multi-unit goods show each unit's count followed by its name. mode selects the Unit count: 0
     * gives current_number, 1 gives stock_number and anything else gives change_number. A null or
     * empty unitList gives "" for multi-unit goods.
     */
    public String getStockString(String stock_number, String stock_weight, List<Unit> unitList, int mode) {
        StringBuilder stockString = new StringBuilder();
        if (TransformUtil.INSTANCE.isFixed(is_fixed)) {
            stockString.append(stock_number).append("件");
        } else if (TransformUtil.INSTANCE.isBulk(is_fixed)) {
            stockString.append(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(stock_weight))).append(UnitUtils2.INSTANCE.getWeightUnit());
        } else if (TransformUtil.INSTANCE.isCalibration(is_fixed)) {
            stockString.append(stock_number).append("件").append(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(stock_weight))).append(UnitUtils2.INSTANCE.getWeightUnit());
        } else {
            if (unitList != null && !unitList.isEmpty()) {
                for (int i = 0; i < unitList.size(); i++) {
                    Unit bean = unitList.get(i);
                    // getCurrent_number and getStock_number may fill their field on first read, so
                    // formatting can change the Unit objects. Counts and names are appended back
                    // to back: counts 2 and 3 for units box and piece give "2box3piece" when
                    // toStringDecimal leaves the numbers unchanged.
                    stockString.append(NumberUtil.toStringDecimal(mode == 0 ? bean.getCurrent_number() :
                            mode == 1 ? bean.getStock_number() : bean.getChange_number())).append(unitList.get(i).getName());
                }
            }
        }
        return stockString.toString();
    }

    /**
     * Works like the four-argument overload, except that weight_package_unit_name replaces the
     * literal "件" and fixed goods add their weight only when SystemSetting.isOpenFixedWeight() is
     * on.
     */
    public String getStockString(String stock_number, String stock_weight, List<Unit> unitList, int mode, String weight_package_unit_name) {
        StringBuilder stockString = new StringBuilder();
        if (TransformUtil.INSTANCE.isFixed(is_fixed)) {
            stockString.append(stock_number).append(weight_package_unit_name);
            if (SystemSetting.isOpenFixedWeight()) {
                stockString.append(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(stock_weight))).append(UnitUtils2.INSTANCE.getWeightUnit());
            }
        } else if (TransformUtil.INSTANCE.isBulk(is_fixed)) {
            stockString.append(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(stock_weight))).append(UnitUtils2.INSTANCE.getWeightUnit());
        } else if (TransformUtil.INSTANCE.isCalibration(is_fixed)) {
            stockString.append(stock_number).append(weight_package_unit_name).append(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(stock_weight))).append(UnitUtils2.INSTANCE.getWeightUnit());
        } else {
            if (unitList != null && !unitList.isEmpty()) {
                for (int i = 0; i < unitList.size(); i++) {
                    Unit bean = unitList.get(i);
                    stockString.append(NumberUtil.toStringDecimal(mode == 0 ? bean.getCurrent_number() :
                            mode == 1 ? bean.getStock_number() : bean.getChange_number())).append(unitList.get(i).getName());
                }
            }
        }
        return stockString.toString();
    }

    /**
     * Formats this line's own package_ and weight, not stock counts. Fixed goods show packages
     * with package_unit_name plus an optional weight, and bulk goods show weight only. Calibrated
     * goods show packages and weight separated by "/", and multi-unit goods show package_ with the
     * single unit_name.
     */
    public String getStockLossString() {
        StringBuilder lossString = new StringBuilder();
        if (TransformUtil.INSTANCE.isFixed(is_fixed)) {
            lossString.append(package_).append(package_unit_name);
            if (SystemSetting.isOpenFixedWeight()) {
                lossString.append(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(weight))).append((UnitUtils2.INSTANCE.getWeightUnit()));
            }
        } else if (TransformUtil.INSTANCE.isBulk(is_fixed)) {
            lossString.append(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(weight))).append(UnitUtils2.INSTANCE.getWeightUnit());
        } else if (TransformUtil.INSTANCE.isCalibration(is_fixed)) {
            // Only this branch passes package_ through BigDecimalUtils.toBigDecimal before
            // printing; the fixed branch appends the raw string.
            lossString.append(BigDecimalUtils.toBigDecimal(package_).toString()).append(package_unit_name).append("/").append(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(weight))).append(UnitUtils2.INSTANCE.getWeightUnit());
        } else {
            lossString.append(package_).append(unit_name);
        }
        return lossString.toString();
    }

    /**
     * 盘货中变价的实时金额
     *
     * @return
     */
    public double calculateStockChangeAmount() {
        // Computes the live value of a stock-take change, rounded to 2 places at the end whatever
        // the kind of goods.
        double changeAmount;
        if (TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
            double changeAmountTotalOne = 0d;//总数
            double changeAmountPrice = 0d;//单价
            // Multi-unit goods need a non-null unit_list, and an empty list gives 0. Each unit's
            // change_number is divided by its relation_master and the results are summed. The
            // price is always the first unit's cost_price, read again on each pass. Example: a box
            // with relation_master 1 and change 2, a piece with relation_master 12 and change 6,
            // and first-unit cost 24 give 2 + 0.5 = 2.5, times 24 = 60.
            for (int i = 0; i < unit_list.size(); i++) {
                Unit units = unit_list.get(i);
                changeAmountPrice = NumberUtil.stringToDouble(unit_list.get(0).getCost_price());
                //计算
                changeAmountTotalOne += NumberUtil.div(NumberUtil.stringToDouble(units.getChange_number()), NumberUtil.stringToDouble(units.getRelation_master()));
            }
            changeAmount = NumberUtil.mul(NumberUtil.toDouble(changeAmountTotalOne, 2), changeAmountPrice);
        } else if (TransformUtil.INSTANCE.isBulk(is_fixed)) {
            // Bulk goods, and any kind not matched above such as calibrated goods, value
            // change_weight at cost_price; only fixed goods use change_package.
            changeAmount = NumberUtil.mul(NumberUtil.stringToDouble(change_weight), NumberUtil.stringToDouble(cost_price));
        } else if (TransformUtil.INSTANCE.isFixed(is_fixed)) {
            changeAmount = NumberUtil.mul(NumberUtil.stringToDouble(change_package), NumberUtil.stringToDouble(cost_price));
        } else {
            changeAmount = NumberUtil.mul(NumberUtil.stringToDouble(change_weight), NumberUtil.stringToDouble(cost_price));
        }
        return NumberUtil.toDouble(changeAmount, 2);
    }

    //初始化多单位
    public void initMultiUnit(String pack, String id, String name, String level, String price, String commission, String commission_unit, String amount, String relation) {
        // Switches the line to one unit of a multi-unit product. Quantity, price and amount are
        // normalised by NumberUtil. The commission goes to sell_commission for own stock, or to
        // custom_commission with its unit for agent stock. isAgent reads is_sell and
        // agent_sell_id, so they must be set before this is called.
        this.package_ = NumberUtil.toStringDecimal(pack);
        this.price = NumberUtil.numberDeal2(price);
        this.amount = NumberUtil.numberDeal2(amount);
        this.unit_id = id;
        this.unit_name = name;
        this.unit_level = level;
        this.unit_relation_master = relation;
        if (!isAgent()) {//寄售
            this.sell_commission = commission;
        } else {//代销
            this.custom_commission = commission;
            this.custom_commission_unit = commission_unit;
        }
    }

    //初始化多单位（销售赠送）
    public void initSellGiveMultiUnit(String pack, String id, String name, String level, String price, String commission, String commission_unit, String amount, String relation) {
        // Works like initMultiUnit, but stores the given price in cost_price and leaves price
        // unchanged.
        this.package_ = NumberUtil.toStringDecimal(pack);
        this.cost_price = NumberUtil.numberDeal2(price);
        this.amount = NumberUtil.numberDeal2(amount);
        this.unit_id = id;
        this.unit_name = name;
        this.unit_level = level;
        this.unit_relation_master = relation;
        if (!isAgent()) {//寄售
            this.sell_commission = commission;
        } else {//代销
            this.custom_commission = commission;
            this.custom_commission_unit = commission_unit;
        }
    }

    //初始化多单位（多单位商品损耗）
    public void initLossMultiUnit(String pack, String id, String name, String level, String commission, String commission_unit, String amount, String relation) {
        // Takes no price argument; the unit price comes from the current price field or, failing
        // that, from cost_price, and cost_price is then rewritten per smallest unit.
        this.package_ = NumberUtil.toStringDecimal(pack);
        this.amount = NumberUtil.numberDeal2(amount);
        this.unit_id = id;
        this.unit_name = name;
        this.unit_level = level;
        // When price is set and above zero, cost_price becomes price divided by relation through
        // BigDecimalUtils.divTrunc at scale 3. Otherwise price is first taken from cost_price and
        // then divided the same way. Example: price "24" and relation "12" give a cost_price of
        // about 2. After one call price is set, so a later call divides price again rather than
        // the stored cost_price.
        if (!TextUtils.isEmpty(price) && !BigDecimalUtils.lessOrEqualsOther(price, "0")) {
            this.cost_price = BigDecimalUtils.divTrunc(this.price, relation, 3).toString();
        } else {
            this.price = this.cost_price;
            this.cost_price = BigDecimalUtils.divTrunc(this.price, relation, 3).toString();
        }
        this.unit_relation_master = relation;
        if (!isAgent()) {//寄售
            this.sell_commission = commission;
        } else {//代销
            this.custom_commission = commission;
            this.custom_commission_unit = commission_unit;
        }
    }

    /**
     * Checks is_fixed for "1" through TextUtils.equals, so a null value gives false instead of
     * throwing.
     */
    public boolean isFixed() {
        return TextUtils.equals(is_fixed, "1");
    }

    /**
     * Own-stock lines return sell_commission as is, or "" when empty. Agent lines format
     * custom_commission through UnitUtils only when its unit is "1" and otherwise return it raw or
     * "". custom_commission_unit must be non-null on the agent path.
     */
    public String getCommissionWithUnit() {
        //寄售
        if (!isAgent()) {
            return !TextUtils.isEmpty(sell_commission) ? sell_commission : "";
        } else {
            if (custom_commission_unit.equals("1")) {
                return UnitUtils.getPriceSellWithUnit(custom_commission);
            } else {
                return !TextUtils.isEmpty(custom_commission) ? custom_commission : "";
            }
        }
    }

    public String getJudge_stock_is_empty() {
        return judge_stock_is_empty;
    }

    public void setJudge_stock_is_empty(String judge_stock_is_empty) {
        this.judge_stock_is_empty = judge_stock_is_empty;
    }

    public MetarialInfo getMetarial_info() {
        return metarial_info;
    }

    public void setMetarial_info(MetarialInfo metarial_info) {
        this.metarial_info = metarial_info;
    }

    public String getCost_amount() {
        return cost_amount;
    }

    public void setCost_amount(String cost_amount) {
        this.cost_amount = cost_amount;
    }

    public String getTotal_cost_amount() {
        return total_cost_amount;
    }

    public void setTotal_cost_amount(String total_cost_amount) {
        this.total_cost_amount = total_cost_amount;
    }

    public String getIs_batch_sell() {
        return is_batch_sell;
    }

    public void setIs_batch_sell(String is_batch_sell) {
        this.is_batch_sell = is_batch_sell;
    }

    public List<Unit> getUnit_list() {
        return unit_list;
    }

    public void setUnit_list(List<Unit> unit_list) {
        this.unit_list = unit_list;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public String getSell_product_id() {
        return sell_product_id;
    }

    public void setSell_product_id(String sell_product_id) {
        this.sell_product_id = sell_product_id;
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

    public String getFixed_weight() {
        return fixed_weight;
    }

    public void setFixed_weight(String fixed_weight) {
        this.fixed_weight = fixed_weight;
    }


    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getIs_sell() {
        return is_sell;
    }

    public void setIs_sell(String is_sell) {
        this.is_sell = is_sell;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getBuy_id() {
        return buy_id;
    }

    public void setBuy_id(String buy_id) {
        this.buy_id = buy_id;
    }

    public String getBefore_price() {
        return before_price;
    }

    public void setBefore_price(String before_price) {
        this.before_price = before_price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getPackage_() {
        return package_;
    }

    public void setPackage_(String package_) {
        this.package_ = package_;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTare() {
        return tare;
    }

    public void setTare(String tare) {
        this.tare = tare;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        // Returns "" in place of null or empty, so callers can display or concatenate the value
        // without a null check.
        return TextUtils.isEmpty(amount) ? "" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSettle_price() {
        return settle_price;
    }

    public void setSettle_price(String settle_price) {
        this.settle_price = settle_price;
    }

    public Boolean getUnfold() {
        return unfold;
    }

    public void setUnfold(Boolean unfold) {
        this.unfold = unfold;
    }

    public String getBuy_commission() {
        return buy_commission;
    }

    public void setBuy_commission(String buy_commission) {
        this.buy_commission = buy_commission;
    }

    public String getSell_commission() {
        return sell_commission;
    }

    public void setSell_commission(String sell_commission) {
        this.sell_commission = sell_commission;
    }


    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getContainer_no() {
        return container_no;
    }

    public void setContainer_no(String container_no) {
        this.container_no = container_no;
    }

    public String getCustom_commission_unit() {
        return custom_commission_unit;
    }

    public void setCustom_commission_unit(String custom_commission_unit) {
        this.custom_commission_unit = custom_commission_unit;
    }

    public String getCustom_commission() {
        return custom_commission;
    }

    public void setCustom_commission(String custom_commission) {
        this.custom_commission = custom_commission;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getCustom_commission_edit() {
        return custom_commission_edit;
    }

    public void setCustom_commission_edit(String custom_commission_edit) {
        this.custom_commission_edit = custom_commission_edit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner_commission() {
        return owner_commission;
    }

    public void setOwner_commission(String owner_commission) {
        this.owner_commission = owner_commission;
    }

    public String getOwner_commission_unit() {
        return owner_commission_unit;
    }

    public void setOwner_commission_unit(String owner_commission_unit) {
        this.owner_commission_unit = owner_commission_unit;
    }

    public String getMax_return_amount() {
        return max_return_amount;
    }

    public void setMax_return_amount(String max_return_amount) {
        this.max_return_amount = max_return_amount;
    }

    public String getMax_return_weight() {
        return max_return_weight;
    }

    public void setMax_return_weight(String max_return_weight) {
        this.max_return_weight = max_return_weight;
    }

    public String getMax_return_package() {
        return max_return_package;
    }

    public void setMax_return_package(String max_return_package) {
        this.max_return_package = max_return_package;
    }

    public String getBefore_weight() {
        return before_weight;
    }

    public void setBefore_weight(String before_weight) {
        this.before_weight = before_weight;
    }

    public String getBefore_package() {
        return before_package;
    }

    public void setBefore_package(String before_package) {
        this.before_package = before_package;
    }

    public String getChange_weight() {
        return change_weight;
    }

    public void setChange_weight(String change_weight) {
        this.change_weight = change_weight;
    }

    public String getChange_package() {
        return change_package;
    }

    public void setChange_package(String change_package) {
        this.change_package = change_package;
    }

    public String getChange_amount() {
        return change_amount;
    }

    public void setChange_amount(String change_amount) {
        this.change_amount = change_amount;
    }

    public String getTotal_package() {
        // On the first read with total_package null, before_package is copied into the field, so
        // later reads keep that value even if before_package changes; if both are null the result
        // stays null.
        if (total_package == null) {
            if (before_package != null) total_package = before_package;
        }
        return total_package;
    }

    public void setTotal_package(String total_package) {
        this.total_package = total_package;
    }

    public String getTotal_weight() {
        // Same lazy fallback as getTotal_package, using before_weight.
        if (total_weight == null) {
            if (before_weight != null) total_weight = before_weight;
        }
        return total_weight;
    }

    public void setTotal_weight(String total_weight) {
        this.total_weight = total_weight;
    }


    public String getSold_amount() {
        return sold_amount;
    }

    public void setSold_amount(String sold_amount) {
        this.sold_amount = sold_amount;
    }

    public String getSold_weight() {
        return sold_weight;
    }

    public void setSold_weight(String sold_weight) {
        this.sold_weight = sold_weight;
    }

    public String getSold_package() {
        return sold_package;
    }

    public void setSold_package(String sold_package) {
        this.sold_package = sold_package;
    }

    public String getGive_weight() {
        return give_weight;
    }

    public void setGive_weight(String give_weight) {
        this.give_weight = give_weight;
    }

    public String getGive_package() {
        return give_package;
    }

    public void setGive_package(String give_package) {
        this.give_package = give_package;
    }

    public String getLoss_amount() {
        return loss_amount;
    }

    public void setLoss_amount(String loss_amount) {
        this.loss_amount = loss_amount;
    }

    public String getLoss_weight() {
        return loss_weight;
    }

    public void setLoss_weight(String loss_weight) {
        this.loss_weight = loss_weight;
    }

    public String getLoss_package() {
        return loss_package;
    }

    public void setLoss_package(String loss_package) {
        this.loss_package = loss_package;
    }

    public String getLeft_weight() {
        return left_weight;
    }

    public void setLeft_weight(String left_weight) {
        this.left_weight = left_weight;
    }

    public String getLeft_package() {
        return left_package;
    }

    public void setLeft_package(String left_package) {
        this.left_package = left_package;
    }

    public String getOwner_commission_amount() {
        return owner_commission_amount;
    }

    public void setOwner_commission_amount(String owner_commission_amount) {
        this.owner_commission_amount = owner_commission_amount;
    }

    public String getCustom_commission_amount() {
        return custom_commission_amount;
    }

    public void setCustom_commission_amount(String custom_commission_amount) {
        this.custom_commission_amount = custom_commission_amount;
    }

    public String getSuggest_price() {
        return suggest_price;
    }

    public void setSuggest_price(String suggest_price) {
        this.suggest_price = suggest_price;
    }

    public String getCan_delete() {
        return can_delete;
    }

    public void setCan_delete(String can_delete) {
        this.can_delete = can_delete;
    }

    public String getSource_code() {
        return source_code;
    }

    public void setSource_code(String source_code) {
        this.source_code = source_code;
    }

    public String getTemporaryPrice() {
        return temporaryPrice;
    }

    public void setTemporaryPrice(String temporaryPrice) {
        this.temporaryPrice = temporaryPrice;
    }

    public String getIs_cost_warning() {
        return is_cost_warning;
    }

    public void setIs_cost_warning(String is_cost_warning) {
        this.is_cost_warning = is_cost_warning;
    }

    public String getCost_warning_type() {
        return cost_warning_type;
    }

    public void setCost_warning_type(String cost_warning_type) {
        this.cost_warning_type = cost_warning_type;
    }

    public String getCost_warning_percent() {
        return cost_warning_percent;
    }

    public void setCost_warning_percent(String cost_warning_percent) {
        this.cost_warning_percent = cost_warning_percent;
    }

    public String getCost_warning_price() {
        return cost_warning_price;
    }

    public void setCost_warning_price(String cost_warning_price) {
        this.cost_warning_price = cost_warning_price;
    }

    public String getSettle_id() {
        return settle_id;
    }

    public void setSettle_id(String settle_id) {
        this.settle_id = settle_id;
    }

    public String getUnit_relation_master() {
        return unit_relation_master;
    }

    public void setUnit_relation_master(String unit_relation_master) {
        this.unit_relation_master = unit_relation_master;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_name() {
        // Returns "" in place of null or empty, like getAmount.
        return TextUtils.isEmpty(unit_name) ? "" : unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getUnit_level() {
        return unit_level;
    }

    public void setUnit_level(String unit_level) {
        this.unit_level = unit_level;
    }

    public String getFirst_number() {
        return first_number;
    }

    public void setFirst_number(String first_number) {
        this.first_number = first_number;
    }

    public String getSecond_number() {
        return second_number;
    }

    public void setSecond_number(String second_number) {
        this.second_number = second_number;
    }


    public List<GoodLevelEditEntity> getProduct_level() {
        return product_level;
    }

    public void setProduct_level(List<GoodLevelEditEntity> product_level) {
        this.product_level = product_level;
    }

    public String getProduct_level_state() {
        return product_level_state;
    }

    public void setProduct_level_state(String product_level_state) {
        this.product_level_state = product_level_state;
    }

    public String getProduct_level_id() {
        return product_level_id;
    }

    public void setProduct_level_id(String product_level_id) {
        this.product_level_id = product_level_id;
    }

    public String getProduct_level_name() {
        return product_level_name;
    }

    public void setProduct_level_name(String product_level_name) {
        this.product_level_name = product_level_name;
    }

    public String getProduct_level_price() {
        return product_level_price;
    }

    public void setProduct_level_price(String product_level_price) {
        this.product_level_price = product_level_price;
    }

    public String getDefine_name() {
        return define_name;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public void setDefine_name(String define_name) {
        this.define_name = define_name;
    }

    public String getIs_board() {
        return is_board;
    }

    public void setIs_board(String is_board) {
        this.is_board = is_board;
    }

    public String getBoard_id() {
        return board_id;
    }

    public void setBoard_id(String board_id) {
        this.board_id = board_id;
    }

    public String getBoard_number() {
        return board_number;
    }

    public void setBoard_number(String board_number) {
        this.board_number = board_number;
    }

    public String getBuy_temporary_price() {
        return buy_temporary_price;
    }

    public void setBuy_temporary_price(String buy_temporary_price) {
        this.buy_temporary_price = buy_temporary_price;
    }

    public List<Unit> getReturn_unit_list() {
        return return_unit_list;
    }

    public void setReturn_unit_list(List<Unit> return_unit_list) {
        this.return_unit_list = return_unit_list;
    }

    public String getCompute_price_unit_id() {
        return compute_price_unit_id;
    }

    public void setCompute_price_unit_id(String compute_price_unit_id) {
        this.compute_price_unit_id = compute_price_unit_id;
    }

    public String getCompute_price_unit_name() {
        return compute_price_unit_name;
    }

    public void setCompute_price_unit_name(String compute_price_unit_name) {
        this.compute_price_unit_name = compute_price_unit_name;
    }

    public String getSales_number() {
        return sales_number;
    }

    public void setSales_number(String sales_number) {
        this.sales_number = sales_number;
    }

    public String getSales_price() {
        return sales_price;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }


    public String getShare_fee() {
        return share_fee;
    }

    public void setShare_fee(String share_fee) {
        this.share_fee = share_fee;
    }

    public String getShare_ratio() {
        return share_ratio;
    }

    public void setShare_ratio(String share_ratio) {
        this.share_ratio = share_ratio;
    }

    public String getMarket_value() {
        return market_value;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public String getIs_commission() {
        return is_commission;
    }

    public void setIs_commission(String is_commission) {
        this.is_commission = is_commission;
    }

    public String getAgent_rebate_commission_unit() {
        return agent_rebate_commission_unit;
    }

    public void setAgent_rebate_commission_unit(String agent_rebate_commission_unit) {
        this.agent_rebate_commission_unit = agent_rebate_commission_unit;
    }

    public String getAgent_rebate_commission_price() {
        return agent_rebate_commission_price;
    }

    public void setAgent_rebate_commission_price(String agent_rebate_commission_price) {
        this.agent_rebate_commission_price = agent_rebate_commission_price;
    }

    public String getLedger_detail_id() {
        return ledger_detail_id;
    }

    public void setLedger_detail_id(String ledger_detail_id) {
        this.ledger_detail_id = ledger_detail_id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getIn_cost_price() {
        return in_cost_price;
    }

    public void setIn_cost_price(String in_cost_price) {
        this.in_cost_price = in_cost_price;
    }

    public String getIs_agent_and_self() {
        return is_agent_and_self;
    }

    public void setIs_agent_and_self(String is_agent_and_self) {
        this.is_agent_and_self = is_agent_and_self;
    }

    public String getPackage_unit_name() {
        return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
        this.package_unit_name = package_unit_name;
    }

    public String getLower_warning_limit_out() {
        return lower_warning_limit_out;
    }

    public void setLower_warning_limit_out(String lower_warning_limit_out) {
        this.lower_warning_limit_out = lower_warning_limit_out;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getRebate_price() {
        return rebate_price;
    }

    public void setRebate_price(String rebate_price) {
        this.rebate_price = rebate_price;
    }

    public String getStock_package() {
        return stock_package;
    }

    public void setStock_package(String stock_package) {
        this.stock_package = stock_package;
    }

    public String getStock_weight() {
        return stock_weight;
    }

    public void setStock_weight(String stock_weight) {
        this.stock_weight = stock_weight;
    }

    public String getStock_first_number() {
        return stock_first_number;
    }

    public void setStock_first_number(String stock_first_number) {
        this.stock_first_number = stock_first_number;
    }

    public String getStock_second_number() {
        return stock_second_number;
    }

    public void setStock_second_number(String stock_second_number) {
        this.stock_second_number = stock_second_number;
    }

    public String getIsSourceChange() {
        return isSourceChange;
    }

    public void setIsSourceChange(String isSourceChange) {
        this.isSourceChange = isSourceChange;
    }

    public String getIsPackageChange() {
        return isPackageChange;
    }

    public void setIsPackageChange(String isPackageChange) {
        this.isPackageChange = isPackageChange;
    }

    public String getIsWeightChange() {
        return isWeightChange;
    }

    public void setIsWeightChange(String isWeightChange) {
        this.isWeightChange = isWeightChange;
    }

    public String getIsTareChange() {
        return isTareChange;
    }

    public void setIsTareChange(String isTareChange) {
        this.isTareChange = isTareChange;
    }

    public String getIsCommissionChange() {
        return isCommissionChange;
    }

    public void setIsCommissionChange(String isCommissionChange) {
        this.isCommissionChange = isCommissionChange;
    }

    public String getIsPriceChange() {
        return isPriceChange;
    }

    public void setIsPriceChange(String isPriceChange) {
        this.isPriceChange = isPriceChange;
    }

    public String getIsSuggestPriceChange() {
        return isSuggestPriceChange;
    }

    public void setIsSuggestPriceChange(String isSuggestPriceChange) {
        this.isSuggestPriceChange = isSuggestPriceChange;
    }

    public String getIsAmountChange() {
        return isAmountChange;
    }

    public void setIsAmountChange(String isAmountChange) {
        this.isAmountChange = isAmountChange;
    }

    public String getIsAgentCommissionChange() {
        return isAgentCommissionChange;
    }

    public void setIsAgentCommissionChange(String isAgentCommissionChange) {
        this.isAgentCommissionChange = isAgentCommissionChange;
    }

    public String getIsSellCommissionChange() {
        return isSellCommissionChange;
    }

    public void setIsSellCommissionChange(String isSellCommissionChange) {
        this.isSellCommissionChange = isSellCommissionChange;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(String discount_value) {
        this.discount_value = discount_value;
    }

    //购物车合计佣金
    public double getTotalBuyCommission() {
        // Multiplies package_ by buy_commission as plain doubles, always per package whatever
        // is_fixed says. Unlike getTotalCommission, it ignores agent status and unit codes.
        return NumberUtils.toDouble(package_) * NumberUtils.toDouble(buy_commission);
    }

    //购物车合计金额
    public double getTotalBuyAmount() {
        // Cart total with no rounding step. Fixed and multi-unit goods use package × price, other
        // kinds use net weight × price through NumberUtils.mul, and getTotalBuyCommission is added
        // in both cases. Example: package 4, price 10 and buy_commission 0.5 give 40 + 2 = 42.
        double total_purchase_amount;
        if (TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed) || TransformUtil.INSTANCE.isFixed(is_fixed)) {
            total_purchase_amount = NumberUtils.toDouble(package_) * NumberUtils.toDouble(price);
        } else {
            double weight_net = NumberUtils.toDouble(getWeight()) - NumberUtils.toDouble(tare);
            double price_total = NumberUtils.toDouble(getPrice());
            total_purchase_amount = NumberUtils.mul(weight_net, price_total);
        }
        double commission_total = getTotalBuyCommission();
        return total_purchase_amount + commission_total;
    }

    //获取净重
    public String getNetWeightWithUnit() {
        // The double is turned into text by string concatenation, so weight 12 and tare 2 pass
        // "10.0" to UnitUtils.getWeightWithUnit.
        double netWeights = NumberUtils.toDouble(weight) - NumberUtils.toDouble(tare);
        return UnitUtils.getWeightWithUnit("" + netWeights);
    }

    /**
     * Holds one unit of a multi-unit product, with the counts read by getStockString and
     * calculateStockChangeAmount. Several count getters return "0" for empty values, and two of
     * them fill their field on first read.
     */
    public static class Unit implements Serializable {
        private String unit_id;//单位ID
        private String level;//单位等级
        private String name;//单位名称
        private String last_unit_name;//大单位名称
        private String cost_price;//成本价
        /**
         * stock_number and current_number may be filled lazily by their getters from number or
         * before_number while they are still null.
         */
        private String stock_number;//原本数量转的库存
        private String number;//原本数量
        private String current_number;//原本数量转的三级
        private String change_number;//盘货数量转的三级
        private String check_number;//盘货数量
        private String relation_value;//与上级关系值
        private String relation_master;//与最小关系值
        private String price;//售价
        private String suggest_price;//市场价
        private String commission;//佣金
        private String can_return_num;
        private String is_used;
        private String before_number;

        public String getCost_price() {
            return cost_price;
        }

        public void setCost_price(String cost_price) {
            this.cost_price = cost_price;
        }


        public String getStock_number() {
            // When stock_number is unset but a stock-take change exists, number is cached in
            // stock_number and keeps that value even if number changes later. Without
            // change_number the field stays null and "0" is returned. Example: stock_number null,
            // change_number "2" and number "5" return "5".
            if (this.stock_number == null && this.change_number != null) {
                stock_number = number;
            }
            return TextUtils.isEmpty(stock_number) ? "0" : stock_number;
        }

        public void setStock_number(String stock_number) {
            this.stock_number = stock_number;
        }

        public String getCurrent_number() {
            // When current_number is null, it takes before_number if a stock-take change is
            // present and number otherwise. Either way the field keeps that value, and an empty
            // result reads as "0". Example: change_number "1" and before_number "8" return "8"
            // even when number is "10".
            if (this.current_number == null && this.change_number != null) {
                current_number = before_number;
            } else if (this.current_number == null) {
                current_number = number;
            }
            return TextUtils.isEmpty(current_number) ? "0" : current_number;
        }

        public void setCurrent_number(String current_number) {
            this.current_number = current_number;
        }

        public String getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getRelation_value() {
            return relation_value;
        }

        public void setRelation_value(String relation_value) {
            this.relation_value = relation_value;
        }

        public String getRelation_master() {
            return relation_master;
        }

        public void setRelation_master(String relation_master) {
            this.relation_master = relation_master;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLast_unit_name() {
            return last_unit_name;
        }

        public void setLast_unit_name(String last_unit_name) {
            this.last_unit_name = last_unit_name;
        }

        public String getNumber() {
            // Empty or null reads as "0", so callers that parse the count always get a number.
            return TextUtils.isEmpty(number) ? "0" : number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getBefore_number() {
            return TextUtils.isEmpty(before_number) ? "0" : before_number;
        }

        public void setBefore_number(String before_number) {
            this.before_number = before_number;
        }

        public String getChange_number() {
            // Empty or null reads as "0", which also makes an unset change count a zero term in
            // calculateStockChangeAmount's sum.
            return TextUtils.isEmpty(change_number) ? "0" : change_number;
        }

        public void setChange_number(String change_number) {
            this.change_number = change_number;
        }

        public String getIs_used() {
            return is_used;
        }

        public void setIs_used(String is_used) {
            this.is_used = is_used;
        }

        public String getSuggest_price() {
            return suggest_price;
        }

        public void setSuggest_price(String suggest_price) {
            this.suggest_price = suggest_price;
        }

        public String getCan_return_num() {
            return can_return_num;
        }

        public void setCan_return_num(String can_return_num) {
            this.can_return_num = can_return_num;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCheck_number() {
            return check_number;
        }

        public void setCheck_number(String check_number) {
            this.check_number = check_number;
        }
    }
}
