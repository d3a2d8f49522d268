/*
 * Static helpers for goods lines in sales, stock and return screens, covering six areas. It
 * decides whether two records of different goods types refer to the same stock slot. It maps the
 * is_fixed code to icons, labels and badge colours. It adds up counts, weights and prices over
 * lists, and builds short stock-description strings. It flags lines priced under a warning level
 * and checks keypad input against stock limits. It also assembles a one-line SalesOrderParams with
 * its rounded totals. The class has no fields; shared inputs come from SystemSetting,
 * SalesSettingsUtils and the shop settings read through SpUtils. Inside buildSalesOrder,
 * getGoodsTotalPrice feeds getTotalAmount, whose result feeds getSaleAccountFee.
 */
package com.solsarex.saas.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.GoodItemParams;
import com.solsarex.saas.entity.GoodWarnEntity;
import com.solsarex.saas.entity.GoodsItem;
import com.solsarex.saas.entity.GoodsReturnItem;
import com.solsarex.saas.entity.ProductMultiUnitItemEntity;
import com.solsarex.saas.entity.SalesOrder;
import com.solsarex.saas.entity.SalesOrderParams;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.Stock;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.SellDetail;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.event.log.OtherFee;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// 产品初始化数据的工具类
public class GoodUtil {

    //判断数据是否相同
    public static boolean isSameGood(GoodsItem thisItem, GoodsItem thatItem) {
        // Two lines match only when product id, batch number, batch-sell flag, container number,
        // owner id and board id are all equal. The board id must also be non-empty on both sides,
        // so two lines with blank board ids never match even if everything else agrees. The first
        // five getters on thisItem must not return null, because equals is called on them
        // directly.
        return thisItem.getProduct_id().equals(thatItem.getProduct_id()) &&
                thisItem.getBatch_number().equals(thatItem.getBatch_number()) &&
                thisItem.is_batch_sell().equals(thatItem.is_batch_sell()) &&
                thisItem.getContainer_no().equals(thatItem.getContainer_no()) &&
                thisItem.getOwner_id().equals(thatItem.getOwner_id()) && !TextUtils.isEmpty(thisItem.getBoard_id()) &&
                !TextUtils.isEmpty(thatItem.getBoard_id()) && thisItem.getBoard_id().equals(thatItem.getBoard_id());
    }

    /**
     * Same rule for two ProductBean records, but the batch-sell flag and owner id are not
     * compared. A blank board id on either side still makes the result false.
     */
    public static boolean isSameGood(ProductBean thisItem, ProductBean thatItem) {
        return thisItem.getProduct_id().equals(thatItem.getProduct_id()) &&
                thisItem.getBatch_number().equals(thatItem.getBatch_number()) &&
                thisItem.getContainer_no().equals(thatItem.getContainer_no()) && !TextUtils.isEmpty(thisItem.getBoard_id()) &&
                !TextUtils.isEmpty(thatItem.getBoard_id()) && thisItem.getBoard_id().equals(thatItem.getBoard_id());
    }

    /**
     * Compares a ProductBean with a Stock2 by product id, batch number, container number and
     * non-empty matching board id. This is the same rule as the ProductBean pair, applied across
     * two types.
     */
    public static boolean isSameGood(ProductBean thisItem, Stock2 thatItem) {
        return thisItem.getProduct_id().equals(thatItem.getProduct_id()) &&
                thisItem.getBatch_number().equals(thatItem.getBatch_number()) &&
                thisItem.getContainer_no().equals(thatItem.getContainer_no()) && !TextUtils.isEmpty(thisItem.getBoard_id()) &&
                !TextUtils.isEmpty(thatItem.getBoard_id()) && thisItem.getBoard_id().equals(thatItem.getBoard_id());
    }

    /**
     * Cross-type form of the GoodsItem rule: the same six fields and the same non-empty board id
     * requirement, checked against a Stock record.
     */
    public static boolean isSameGood(GoodsItem thisItem, Stock thatItem) {
        return thisItem.getProduct_id().equals(thatItem.getProduct_id()) &&
                thisItem.getBatch_number().equals(thatItem.getBatch_number()) &&
                thisItem.is_batch_sell().equals(thatItem.is_batch_sell()) &&
                thisItem.getContainer_no().equals(thatItem.getContainer_no()) &&
                thisItem.getOwner_id().equals(thatItem.getOwner_id()) && !TextUtils.isEmpty(thisItem.getBoard_id()) &&
                !TextUtils.isEmpty(thatItem.getBoard_id()) && thisItem.getBoard_id().equals(thatItem.getBoard_id());
    }

    /**
     * ProductBean against Stock: four fields are compared, with no batch-sell or owner check, and
     * a blank board id on either side gives false.
     */
    public static boolean isSameGood(ProductBean thisItem, Stock thatItem) {
        return thisItem.getProduct_id().equals(thatItem.getProduct_id()) &&
                thisItem.getBatch_number().equals(thatItem.getBatch_number()) &&
                thisItem.getContainer_no().equals(thatItem.getContainer_no()) && !TextUtils.isEmpty(thisItem.getBoard_id()) &&
                !TextUtils.isEmpty(thatItem.getBoard_id()) && thisItem.getBoard_id().equals(thatItem.getBoard_id());
    }

    public static boolean isSameGood(Stock stock, GoodsReturnItem goodsReturnItem) {
        // Unlike the other overloads, only the product id is compared strictly. Batch, container,
        // board, agent sale id and owner go through idEqual, so a blank id on one side equals a
        // "0" or blank id on the other. For example, a board id of "" against null counts as a
        // match here, where the overloads above would return false. The agent sale id is compared
        // only in this overload.
        return stock.getProduct_id().equals(goodsReturnItem.getProduct_id()) &&
                idEqual(stock.getBatch_number(), goodsReturnItem.getBatch_number()) &&
                idEqual(stock.getContainer_no(), goodsReturnItem.getContainer_no()) &&
                idEqual(stock.getBoard_id(), goodsReturnItem.getBoard_id()) &&
                idEqual(stock.getAgent_sell_id(), goodsReturnItem.getAgent_sell_id()) &&
                idEqual(stock.getOwner_id(), goodsReturnItem.getOwner_id());
    }

    public static boolean idEqual(String s1, String s2) {
        // TextUtils.isEmpty is true for both null and "", so null, "" and "0" all become the same
        // value. For example, idEqual(null, "0") is true and idEqual("", "5") is false.
        s1 = TextUtils.isEmpty(s1) ? "0" : s1;
        s2 = TextUtils.isEmpty(s2) ? "0" : s2;
        return s1.equals(s2);
    }

    /**
     * Joins the item names with "、" and puts no separator after the last one. For example, names
     * A, B, C give "A、B、C", one item gives just its name, and an empty list gives "".
     */
    public static String getGoodNames(List<GoodsItem> goodsItems) {
        String goodNames = "";
        for (int i = 0; i < goodsItems.size(); i++) {
            // The last index is checked so that the separator is added only between names.
            if (i == goodsItems.size() - 1) {
                goodNames += goodsItems.get(i).getName();
            } else {
                goodNames += goodsItems.get(i).getName() + "、";
            }
        }

        return goodNames;
    }

    public static void setGoodIcon(String is_fixed, ImageView imSetView) {
        // A string switch throws on null, so this early return keeps null and "" out of the
        // switch; both show the same icon as the default branch.
        if (TextUtils.isEmpty(is_fixed)) {
            imSetView.setImageResource(R.mipmap.ic_good_calibration);
            return;
        }
        switch (is_fixed) {
            case "3":
                // 多单位
                imSetView.setImageResource(R.mipmap.ic_good_multi_unit);
                break;
            case "2":
                // 散装
                imSetView.setImageResource(R.mipmap.ic_good_bulk);
                break;
            case "1":
                // 定装
                imSetView.setImageResource(R.mipmap.ic_good_fixed);
                break;
            default:
                // 非标定
                imSetView.setImageResource(R.mipmap.ic_good_calibration);
                break;
        }
    }

    /**
     * Shows the same icons as the ImageView overload, but as the start compound drawable of a
     * TextView. Passing 0 for the top, end and bottom slots clears any drawables already set
     * there.
     */
    public static void setGoodIcon(String is_fixed, TextView imSetView) {
        // The relative call places the icon at the start edge, which is the left in left-to-right
        // layouts and the right in right-to-left layouts.
        if (TextUtils.isEmpty(is_fixed)) {
            imSetView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_good_calibration, 0, 0, 0);
            return;
        }
        switch (is_fixed) {
            case "3":
                // 多单位
                imSetView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_good_multi_unit, 0, 0, 0);
                break;
            case "2":
                // 散装
                imSetView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_good_bulk, 0, 0, 0);
                break;
            case "1":
                // 定装
                imSetView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_good_fixed, 0, 0, 0);
                break;
            default:
                // 非标定
                imSetView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_good_calibration, 0, 0, 0);
                break;
        }
    }

    public static void setGoodFix(String is_fixed, TextView imSetView) {
        // Writes the text label for the code instead of an icon. Null, empty and any unknown code
        // all read 非标定.
        if (TextUtils.isEmpty(is_fixed)) {
            imSetView.setText("非标定");
            return;
        }
        switch (is_fixed) {
            case "3":
                // 多单位
                imSetView.setText("多单位");
                break;
            case "2":
                // 散装
                imSetView.setText("散装");
                break;
            case "1":
                // 定装
                imSetView.setText("定装");
                break;
            default:
                // 非标定
                imSetView.setText("非标定");
                break;
        }
    }
    /**
     * Styles a RoundTextView badge per code: a background colour with transparent as the second
     * colour argument, a text colour, and the label. Each code has its own pair of colours, and
     * the empty case uses the same pair as the default branch. The context is needed only to
     * resolve colour resources through ContextCompat.
     */
    public static void setGoodFix(Context context, String is_fixed, RoundTextView imSetView) {
        if (TextUtils.isEmpty(is_fixed)) {
            imSetView.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_e5efff), ContextCompat.getColor(context, R.color.transparent));
            imSetView.setTextColor(ContextCompat.getColor(context, R.color.color_2776ff));
            imSetView.setText("非标定");
            return;
        }
        switch (is_fixed) {
            case "3":
                // 多单位
                imSetView.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_e3fff4), ContextCompat.getColor(context, R.color.transparent));
                imSetView.setTextColor(ContextCompat.getColor(context, R.color.color_26c48c));
                imSetView.setText("多单位");
                break;
            case "2":
                // 散装
                imSetView.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_fff0e5), ContextCompat.getColor(context, R.color.transparent));
                imSetView.setTextColor(ContextCompat.getColor(context, R.color.color_ff8237));
                imSetView.setText("散装");
                break;
            case "1":
                // 定装
                imSetView.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_FFEEEE), ContextCompat.getColor(context, R.color.transparent));
                imSetView.setTextColor(ContextCompat.getColor(context, R.color.color_F63D3D));
                imSetView.setText("定装");
                break;
            default:
                // 非标定
                imSetView.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_e5efff), ContextCompat.getColor(context, R.color.transparent));
                imSetView.setTextColor(ContextCompat.getColor(context, R.color.color_2776ff));
                imSetView.setText("非标定");
                break;
        }
    }

    /**
     * Adds up package counts over the lines. A multi-unit line with units has its package value
     * divided by the relation_master of the unit whose id equals the line's unit_id. For example,
     * 24 in a unit with relation_master 12 adds 2. If no unit id matches, that line adds nothing.
     * If the unit list is empty, the raw package value is added. Other lines add their package
     * value as is.
     */
    public static String getTotalCount(List<GoodsItem> data) {
        double packageAccount = 0;
        for (GoodsItem datum : data) {
            boolean isMulti = TransformUtil.INSTANCE.isFixedMultiUnit(datum.getIfFixed());
            // For a multi-unit line the unit list must not be null, since size() is called on it
            // whenever isMulti is true.
            if (isMulti && datum.getUnit_list().size() > 0) {
                for (ProductMultiUnitItemEntity unitItem : datum.getUnit_list()) {
                    if (Objects.equals(unitItem.getUnit_id(), datum.getUnit_id())) {
                        packageAccount += NumberUtils.div(NumberUtils.toDouble(datum.getPackageValue()),
                                NumberUtils.toDouble(unitItem.getRelation_master()));
                        // Leaves the loop after the first matching unit, so a duplicate unit id is
                        // not counted twice.
                        break;
                    }
                }
            } else {
                packageAccount += NumberUtils.toDouble(datum.getPackageValue());
            }
        }
        return NumberUtils.toStringDecimal(packageAccount);
    }

    /**
     * Same summing rule for ProductBean lines, reading getPackage_ and the ProductBean.Unit list.
     */
    public static String getTotalCount2(List<ProductBean> data) {
        double packageAccount = 0;
        for (ProductBean datum : data) {
            boolean isMulti = TransformUtil.INSTANCE.isFixedMultiUnit(datum.getIs_fixed());
            if (isMulti && datum.getUnit_list().size() > 0) {
                for (ProductBean.Unit unitItem : datum.getUnit_list()) {
                    if (Objects.equals(unitItem.getUnit_id(), datum.getUnit_id())) {
                        packageAccount += NumberUtils.div(NumberUtils.toDouble(datum.getPackage_()),
                                NumberUtils.toDouble(unitItem.getRelation_master()));
                        break;
                    }
                }
            } else {
                packageAccount += NumberUtils.toDouble(datum.getPackage_());
            }
        }
        return NumberUtils.toStringDecimal(packageAccount);
    }

    /**
     * Same rule for return lines, but it reads the return unit list. It checks that list for null,
     * so a multi-unit line with no list falls back to adding its raw package value.
     */
    public static String getTotalCount3(List<GoodsReturnItem> data) {
        double packageAccount = 0;
        for (GoodsReturnItem datum : data) {
            boolean isMulti = TransformUtil.INSTANCE.isFixedMultiUnit(datum.getIfFixed());
            if (isMulti && null != datum.getReturn_unit_list() && datum.getReturn_unit_list().size() > 0) {
                for (ProductMultiUnitItemEntity unitItem : datum.getReturn_unit_list()) {
                    if (Objects.equals(unitItem.getUnit_id(), datum.getUnit_id())) {
                        packageAccount += NumberUtils.div(NumberUtils.toDouble(datum.getPackageValue()),
                                NumberUtils.toDouble(unitItem.getRelation_master()));
                        break;
                    }
                }
            } else {
                packageAccount += NumberUtils.toDouble(datum.getPackageValue());
            }
        }
        return NumberUtils.toStringDecimal(packageAccount);
    }

    /**
     * Adds net weight, already converted to the display unit, for calibration and bulk lines every
     * time. Lines whose isFixed() is true count only while the fixed-weight setting is on. Lines
     * that match none of these conditions add nothing.
     */
    public static String getTotalNetWeight(List<ProductBean> mData) {
        double totalWeight = 0;
        for (ProductBean item : mData) {
            if ((item.isFixed() && SystemSetting.isOpenFixedWeight()) ||
                    TransformUtil.INSTANCE.isCalibration(item.getIs_fixed()) || TransformUtil.INSTANCE.isBulk(item.getIs_fixed())) {
                totalWeight += NumberUtils.toDouble(item.getNetWeightWithUnit());
            }
        }
        return NumberUtil.toStringDecimal(totalWeight);
    }

    /**
     * GoodsItem form of the same weight rule, reading the kind code from getIfFixed.
     */
    public static String getTotalNetWeight2(List<GoodsItem> mData) {
        double totalWeight = 0;
        for (GoodsItem item : mData) {
            if ((item.isFixed() && SystemSetting.isOpenFixedWeight()) ||
                    TransformUtil.INSTANCE.isCalibration(item.getIfFixed()) || TransformUtil.INSTANCE.isBulk(item.getIfFixed())) {
                totalWeight += NumberUtils.toDouble(item.getNetWeightWithUnit());
            }
        }
        return NumberUtils.toStringDecimal(totalWeight);
    }

    public static String getTotalNetWeight3(List<GoodsReturnItem> mData) {
        // The fixed-weight setting is read once before the loop instead of once per line.
        boolean isOpenFixedWeight = SystemSetting.isOpenFixedWeight();
        double totalAccount = 0;

        for (GoodsReturnItem mReturnItem : mData) {
            if ((mReturnItem.isFixed() && isOpenFixedWeight) || TransformUtil.INSTANCE.isCalibration(mReturnItem.getIfFixed()) ||
                    TransformUtil.INSTANCE.isBulk(mReturnItem.getIfFixed())) {
                // Return lines carry a raw weight, so it is converted through UnitUtils2 here
                // instead of being read already converted.
                totalAccount += NumberUtils.toDouble(UnitUtils2.INSTANCE.getWeightWithUnit(mReturnItem.getWeight()));
            }
        }
        // Formats to two decimals with NumberUtils.toString, while the other weight totals use
        // toStringDecimal.
        return NumberUtils.toString(totalAccount, 2);
    }

    /**
     * 货品不计算服务费的情况下总价
     *
     * @param data 货品数据
     * @return 最终总价
     */
    public static double getGoodsTotalPriceNoCommission(boolean isMarketPrice, List<ProductBean> data) {
        // Adds up line prices before any commission. Fixed and multi-unit lines are priced as
        // package count times unit price. Every other line is priced as (weight minus tare) times
        // unit price. For example, weight 10, tare 1 and price 3 give 27. When isMarketPrice is
        // true, before_price is used in place of price.
        double totalAccount = 0;
        for (ProductBean item : data) {
            if (item.isFixed() || TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
                totalAccount += NumberUtil.mul(NumberUtil.toDouble(item.getPackage_()),
                        isMarketPrice ? NumberUtil.toDouble(item.getBefore_price()) : NumberUtil.toDouble(item.getPrice()));
            } else {
                totalAccount += NumberUtil.mul(NumberUtil.sub(NumberUtil.toDouble(item.getWeight()), NumberUtil.toDouble(item.getTare()))
                        , isMarketPrice ? NumberUtil.toDouble(item.getBefore_price()) : NumberUtil.toDouble(item.getPrice()));
            }
        }
        return totalAccount;
    }

    /**
     * GoodsItem form of the same pricing rule, with the same isMarketPrice switch between
     * before_price and price.
     */
    public static double getGoodsTotalPriceNoCommission2(boolean isMarketPrice, List<GoodsItem> data) {
        double totalAccount = 0;
        for (GoodsItem item : data) {
            if (item.isFixed() || TransformUtil.INSTANCE.isFixedMultiUnit(item.getIfFixed())) {
                totalAccount += NumberUtils.mul(NumberUtils.toDouble(item.getPackageValue()),
                        isMarketPrice ? NumberUtils.toDouble(item.getBefore_price()) : NumberUtils.toDouble(item.getPrice()));
            } else {
                // Net weight is gross weight minus tare; the multiplication below uses it in place
                // of the gross weight.
                double weight = NumberUtils.sub(NumberUtils.toDouble(item.getWeight()), NumberUtils.toDouble(item.getTare()));
                totalAccount += NumberUtils.mul(weight, isMarketPrice ? NumberUtils.toDouble(item.getBefore_price())
                        : NumberUtils.toDouble(item.getPrice()));
            }
        }
        return totalAccount;
    }

    /**
     * 未算服务费，货品的总价计算
     *
     * @param datas 货品数据
     * @return 最终总价
     */
    public static double getGoodsTotalPriceNoCommission(List<ProductBean> datas) {
        // Same per-line rule, but always uses price; there is no switch to before_price.
        double totalAccount = 0;
        for (ProductBean mGoodsItem : datas) {
            if (mGoodsItem.isFixed()||TransformUtil.INSTANCE.isFixedMultiUnit(mGoodsItem.getIs_fixed())) {
                totalAccount += NumberUtils.mul(NumberUtils.toDouble(mGoodsItem.getPackage_()),
                        NumberUtils.toDouble(mGoodsItem.getPrice()));
            } else {
                double weight = NumberUtils.sub(NumberUtils.toDouble(mGoodsItem.getWeight()), NumberUtils.toDouble(mGoodsItem.getTare()));
                totalAccount += NumberUtils.mul(weight, NumberUtils.toDouble(mGoodsItem.getPrice()));
            }
        }
        return totalAccount;
    }

    /**
     * Prices a single line. Lines that are neither fixed nor multi-unit use (weight minus tare)
     * times price, and the rest use package times price. For example, package 5 at price 4 gives
     * 20.
     */
    public static double getGoodAmountNoCommission(ProductBean mGoodsItem) {
        double amount = 0;
        boolean isMulti = TransformUtil.INSTANCE.isFixedMultiUnit(mGoodsItem.getIs_fixed());

        if (!mGoodsItem.isFixed() && !isMulti) {
            amount += NumberUtils.mul(NumberUtils.sub(NumberUtils.toDouble(mGoodsItem.getWeight()),
                    NumberUtils.toDouble(mGoodsItem.getTare())), NumberUtils.toDouble(mGoodsItem.getPrice()));
        } else {
            amount += NumberUtils.mul(NumberUtils.toDouble(mGoodsItem.getPackage_()),
                    NumberUtils.toDouble(mGoodsItem.getPrice()));
        }
        return amount;
    }

    /**
     * 包装物总数
     *
     * @param data 包装物数据
     * @return 最终包装物总数
     */
    public static String getBoxTotalCount(List<Box> data) {
        // Each box count is converted with toInt and summed as an int, then turned back into a
        // display string.
        int totalCount = 0;
        for (Box item : data) {
            totalCount += NumberUtils.toInt(item.getCount());
        }
        return NumberUtils.toStringDecimal(totalCount);
    }

    /**
     * 包装物总价
     *
     * @param data 包装物数据
     * @return 最终包装物总价
     */
    public static double getBoxTotalAmount(List<Box> data) {
        // Adds each box's getTotalPrice as stored; no count-times-price is recomputed here.
        double packageAccount = 0;
        for (Box item : data) {
            packageAccount += item.getTotalPrice();
        }
        return packageAccount;
    }

    /**
     * Builds the sold-quantity text by kind. A fixed line gives the package count followed by 件. A
     * bulk line gives the weight in the current weight unit. Any other kind gives both, as
     * count件/weight plus unit. The weight goes through UnitUtils.getWeightWithUnit before it is
     * formatted.
     */
    public static StringBuilder getSellStockAttr(String isFixed, String sellPackage,
                                                 String sellWeight) {
        StringBuilder stockAttr = new StringBuilder();
        if (TransformUtil.INSTANCE.isFixed(isFixed)) {
            stockAttr.append(NumberUtil.toStringDecimal(sellPackage)).append("件");
        } else if (TransformUtil.INSTANCE.isBulk(isFixed)) {
            stockAttr.append(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(sellWeight))).append(UnitUtils2.INSTANCE.getWeightUnit());
        } else {
            stockAttr.append(NumberUtil.toStringDecimal(sellPackage)).append("件").append("/").append(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(sellWeight))).append(UnitUtils2.INSTANCE.getWeightUnit());
        }
        return stockAttr;
    }

    /**
     * Same layout as the overload above, but the caller's unit name replaces 件 after the package
     * count.
     */
    public static StringBuilder getSellStockAttr(String isFixed, String sellPackage,
                                                 String sellWeight, String srcUnitName) {
        StringBuilder stockAttr = new StringBuilder();
        if (TransformUtil.INSTANCE.isFixed(isFixed)) {
            stockAttr.append(NumberUtil.toStringDecimal(sellPackage)).append(srcUnitName);
        } else if (TransformUtil.INSTANCE.isBulk(isFixed)) {
            stockAttr.append(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(sellWeight))).append(UnitUtils2.INSTANCE.getWeightUnit());
        } else {
            stockAttr.append(NumberUtil.toStringDecimal(sellPackage)).append(srcUnitName).append("/").append(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(sellWeight))).append(UnitUtils2.INSTANCE.getWeightUnit());
        }
        return stockAttr;
    }

    /**
     * Builds text such as 2箱5个 from positional quantities. Unit 0 takes first_num, unit 1 takes
     * second_num, and every unit from index 2 onward takes unit_account. Quantities that are zero
     * or negative are left out, and no separators are added. A null or empty unit list gives an
     * empty builder.
     */
    public static StringBuilder getMultiUnitStockAttr(String first_num, String second_num,
                                                      String unit_account, List<ProductBean.Unit> units) {
        StringBuilder stockAttr = new StringBuilder();
        if (units == null || units.isEmpty()) return stockAttr;
        for (int i = 0; i < units.size(); i++) {
            ProductBean.Unit unit = units.get(i);
            if (i == 0) {
                // Only strictly positive amounts are written, so a zero first amount leaves out
                // the first unit's name entirely.
                if (NumberUtil.toDouble(first_num) > 0) {
                    stockAttr.append(NumberUtil.toStringDecimal(first_num)).append(unit.getName());
                }
            } else if (i == 1) {
                if (NumberUtil.toDouble(second_num) > 0) {
                    stockAttr.append(NumberUtil.toStringDecimal(second_num)).append(unit.getName());
                }
            } else {
                if (NumberUtil.toDouble(unit_account) > 0) {
                    stockAttr.append(NumberUtil.toStringDecimal(unit_account)).append(unit.getName());
                }
            }
        }
        return stockAttr;
    }

    /**
     * Same positional layout as getMultiUnitStockAttr, with two differences. Any non-zero amount
     * is written, so negative quantities appear in the text. The unit list is used without a null
     * or empty guard.
     */
    public static StringBuilder getMultiUnitStockAttr2(String first_num, String second_num,
                                                       String unit_account, List<ProductMultiUnitItemEntity> units) {
        StringBuilder stockAttr = new StringBuilder();
        for (int i = 0; i < units.size(); i++) {
            ProductMultiUnitItemEntity unit = units.get(i);

            if (i == 0) {
                if (NumberUtils.toDouble(first_num) != 0) {
                    stockAttr.append(NumberUtils.toStringDecimal(first_num)).append(unit.getName());
                }
            } else if (i == 1) {
                if (NumberUtils.toDouble(second_num) != 0) {
                    stockAttr.append(NumberUtils.toStringDecimal(second_num)).append(unit.getName());
                }

            } else {
                if (NumberUtils.toDouble(unit_account) != 0) {
                    stockAttr.append(NumberUtils.toStringDecimal(unit_account)).append(unit.getName());
                }
            }
        }

        return stockAttr;
    }

    //根据货品列表获取带代销货物列表
    public static ArrayList<ProductBean> getGoodsAgentList(List<GoodsItem> mDate) {
        // Collects the agent-sale lines whose settle_id is exactly "0", and converts each one to a
        // ProductBean through the Gson copy. Lines with a null or empty settle_id are skipped.
        ArrayList<ProductBean> mAgentList = new ArrayList<>();
        mAgentList.clear();
        for (GoodsItem mGoodItem : mDate) {
            if (mGoodItem.isAgent()) {
                if (!TextUtils.isEmpty(mGoodItem.getSettle_id())) {
                    if ("0".equals(mGoodItem.getSettle_id())) {
                        mAgentList.add(goodItem2ProductBean(mGoodItem));
                    }
                }
            }
        }
        return mAgentList;
    }

    /**
     * Copies a GoodsItem into a new ProductBean by round-tripping through JSON. Only fields whose
     * serialized names exist in ProductBean carry over; the rest are dropped.
     */
    public static ProductBean goodItem2ProductBean(GoodsItem item) {
        Gson gson = new Gson();
        String json = gson.toJson(item);
        ProductBean bean = gson.fromJson(json, ProductBean.class);
        return bean;
    }

    //提醒警报获取
    public static String getWarningList(List<ProductBean> productList) {
        // Returns the names of lines priced under their warning level, joined by "/". Warning type
        // "2" compares price with a fixed warning price. Type "1" compares it with the cost price
        // raised by a percentage and rounded to two decimals. Only lines with is_cost_warning
        // equal to "1" are checked, and an empty result means no warnings.
        List<String> warningList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            ProductBean bean = productList.get(i);
            if (!TextUtils.isEmpty(bean.getIs_cost_warning()) && bean.getIs_cost_warning().equals("1")) {
                //1.高于成本价，2.固定价格
                if (bean.getCost_warning_type().equals("2")) {
                    double price = NumberUtil.toDouble(bean.getPrice());
                    double warm = NumberUtil.toDouble(bean.getCost_warning_price());
                    if (price < warm) {
                        warningList.add(bean.getName());
                    }
                } else if (bean.getCost_warning_type().equals("1")) {
                    //提醒开启并且货品取成本时危险
                    if ((!bean.isSelfFifo()) | (!bean.isAgentFifo())) {
                        double price = NumberUtil.toDouble(bean.getPrice());
                        double warm;
                        double costPrice = 0;
                        // For multi-unit lines the cost is scaled to the chosen unit by dividing
                        // by that unit's relation_master. If no unit matches, costPrice stays 0,
                        // so a non-negative price never triggers a warning. The loop does not
                        // break, so the last matching unit wins.
                        if (TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
                            for (ProductBean.Unit unit : bean.getUnit_list()) {
                                if (Objects.equals(unit.getUnit_id(), bean.getUnit_id())) {
                                    costPrice = NumberUtil.toDouble(bean.getCost_price()) / NumberUtil.toDouble(unit.getRelation_master());
                                }
                            }
                        } else {
                            costPrice = NumberUtil.toDouble(bean.getCost_price());
                        }
                        // For example, a warning percent of 20 gives a factor of 1.2, so a cost of
                        // 10 yields a level of 12.00, and a price of 11.5 is listed.
                        double warmPrice = 1 + NumberUtil.toDouble(bean.getCost_warning_percent()) * 0.01;
                        warm = NumberUtil.toDouble(costPrice * warmPrice, 2);
                        if (price < warm) {
                            warningList.add(bean.getName());
                        }
                    }
                }
            }
        }
        StringBuilder mString = new StringBuilder();

        // The separator goes only between names; one hit gives just that name.
        for (int i = 0; i < warningList.size(); i++) {
            if (i == warningList.size() - 1) {
                mString.append(warningList.get(i));
            } else {
                mString.append(warningList.get(i)).append("/");
            }
        }
        return mString.toString();
    }

    //提醒警报获取
    public static GoodWarnEntity getWarningList2(List<GoodsItem> data) {
        // Applies the same two warning rules as getWarningList but returns two name lists. Every
        // warned line goes into the no-limit list. Lines whose lower_warning_limit_out is "1" also
        // go into the limit list. The "1".equals form makes null flags read as off instead of
        // throwing.
        StringBuilder lowerWarningLimitoutName = new StringBuilder();
        StringBuilder lowerWarningNoLimitoutName = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            GoodsItem bean = data.get(i);
            if ("1".equals(bean.is_cost_warning())) {
                //1.高于成本价，2.固定价格
                if ("2".equals(bean.getCost_warning_type())) {
                    UnitUtils2 unitUtils2 = UnitUtils2.INSTANCE;
                    // For fixed-price warnings the line price is first converted through
                    // UnitUtils2.getPriceWithUnit. The flag passed is true for fixed and
                    // multi-unit lines. The cost-based branch below compares the raw price
                    // instead.
                    double price = NumberUtils.toDouble(unitUtils2.getPriceWithUnit(TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIfFixed()) || TransformUtil.INSTANCE.isFixed(bean.getIfFixed()), bean.getPrice()));
                    double warm = NumberUtils.toDouble(bean.getCost_warning_price());
                    if (price < warm) {
                        //开启了低于警戒售价超出商品进销存超卖配置
                        if ("1".equals(bean.getLower_warning_limit_out())) {
                            lowerWarningLimitoutName.append(bean.getName()).append("/");
                        }
                        lowerWarningNoLimitoutName.append(bean.getName()).append("/");
                    }
                } else if ("1".equals(bean.getCost_warning_type())) {
                    //提醒开启并且货品取成本时危险
                    if ((!bean.isSelfFifo()) | (!bean.isAgentFifo())) {
                        double price = NumberUtils.toDouble(bean.getPrice());
                        double warm;
                        double costPrice = 0;
                        if (TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIfFixed())) {
                            for (ProductMultiUnitItemEntity unit : bean.getUnit_list()) {
                                if (Objects.equals(unit.getUnit_id(), bean.getUnit_id())) {
                                    costPrice = NumberUtils.toDouble(bean.getCost_price()) / NumberUtils.toDouble(unit.getRelation_master());
                                }
                            }
                        } else {
                            costPrice = NumberUtils.toDouble(bean.getCost_price());
                        }
                        double warmPrice = 1 + NumberUtils.toDouble(bean.getCost_warning_percent()) * 0.01;
                        warm = NumberUtils.toDouble(costPrice * warmPrice, 2);
                        if (price < warm) {
                            if ("1".equals(bean.getLower_warning_limit_out())) {
                                lowerWarningLimitoutName.append(bean.getName()).append("/");
                            }
                            lowerWarningNoLimitoutName.append(bean.getName()).append("/");
                        }
                    }
                }
            }
        }

        GoodWarnEntity entity = new GoodWarnEntity();
        // Each builder ends with a trailing "/", which substring removes. A list with no names
        // leaves its field unset on the entity.
        if (!TextUtils.isEmpty(lowerWarningLimitoutName)) {
            entity.setLowerWarningLimitOutName(lowerWarningLimitoutName.substring(0, lowerWarningLimitoutName.length() - 1));
        }
        if (!TextUtils.isEmpty(lowerWarningNoLimitoutName)) {
            entity.setLowerWarningNoLimitOutName(lowerWarningNoLimitoutName.substring(0, lowerWarningNoLimitoutName.length() - 1));
        }
        return entity;
    }
    /**
     * Same rules and "/"-joined output as the ProductBean getWarningList, applied to GoodsItem
     * lines.
     */
    public static String getWarningList(List<GoodsItem> productList, Boolean flag) {
        List<String> warningList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            GoodsItem bean = productList.get(i);
            if (!TextUtils.isEmpty(bean.is_cost_warning()) && bean.is_cost_warning().equals("1")) {
                //1.高于成本价，2.固定价格
                if (bean.getCost_warning_type().equals("2")) {
                    double price = NumberUtils.toDouble(bean.getPrice());
                    double warm = NumberUtils.toDouble(bean.getCost_warning_price());
                    if (price < warm) {
                        warningList.add(bean.getName());
                    }
                } else if (bean.getCost_warning_type().equals("1")) {
                    //提醒开启并且货品取成本时危险
                    if ((!bean.isSelfFifo()) | (!bean.isAgentFifo())) {
                        double price = NumberUtils.toDouble(bean.getPrice());
                        double warm;
                        double costPrice = 0;
                        if (TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIfFixed())) {
                            for (ProductMultiUnitItemEntity unit : bean.getUnit_list()) {
                                if (Objects.equals(unit.getUnit_id(), bean.getUnit_id())) {
                                    costPrice = NumberUtils.toDouble(bean.getCost_price()) / NumberUtils.toDouble(unit.getRelation_master());
                                }
                            }

                        } else {
                            costPrice = NumberUtils.toDouble(bean.getCost_price());
                        }

                        double warmPrice = 1 + NumberUtils.toDouble(bean.getCost_warning_percent()) * 0.01;
                        warm = NumberUtils.toDouble(costPrice * warmPrice, 2);
                        if (price < warm) {
                            warningList.add(bean.getName());
                        }
                    }
                }
            }
        }
        StringBuilder mString = new StringBuilder();

        for (int i = 0; i < warningList.size(); i++) {
            if (i == warningList.size() - 1) {
                mString.append(warningList.get(i));
            } else {
                mString.append(warningList.get(i)).append("/");
            }
        }
        return mString.toString();
    }

    /**
     * @param precision
     * @param onlineNetwork
     * @return 小数位数  0--表示是整数，1---要保留一位小数，2----要保留两位小数
     */
    public static int getPrecisionType(String precision, String onlineNetwork) {
        // Returns the decimal places to keep. A null or empty argument gives 0, and so does
        // onlineNetwork "0" or precision "1". The pair onlineNetwork "1" with precision "2" gives
        // 1, and "2" with "2" gives 2. Every other pair gives 0, for example ("2", "1") gives 0.
        if (TextUtils.isEmpty(precision) || TextUtils.isEmpty(onlineNetwork)) {
            return 0;
        }
        if (onlineNetwork.equals("0") || precision.equals("1")) {
            return 0;
        } else if (onlineNetwork.equals("1") && precision.equals("2")) {
            return 1;
        } else if (onlineNetwork.equals("2") && precision.equals("2")) {
            return 2;
        }
        return 0;
    }

    /**
     * 是否超出最大值
     */
    public static boolean checkDataKeyBoard(GoodsItem item, boolean isVanCar) {
        // Checks keypad input for a single-unit line: it shows a toast and returns false on the
        // first failed rule. Fixed lines need a positive package count. Every line needs a
        // non-negative price.
        if (item.isFixed()) {
            if (NumberUtils.toDouble(item.getPackageValue()) <= 0) {
                ToastUtils.showShort("件数不能为0");
                return false;
            }
        }
        if (NumberUtils.toDouble(item.getPrice()) < 0) {
            ToastUtils.showShort("价格不能为负数");
            return false;
        }
        // When the shop's no_batch_cancel_stock setting is "1", all the upper-limit checks below
        // are skipped. The cast assumes SpUtils returns a stored ShopSetEntity.
        boolean is_no_negative = "1".equals(((ShopSetEntity) SpUtils.get("sp_shop_settings", ShopSetEntity.class)).getNo_batch_cancel_stock());
        // Van sales skip the stock limits and pass once the count and price checks above succeed.
        if (!isVanCar) {
            // For non-fixed lines sold by batch or under goods FIFO, one limit is enforced: the
            // package cap if a package count was entered, otherwise the net-weight cap.
            if ((item.is_batch_sell().equals("1") || SalesSettingsUtils.Companion.isGoodsFifo()) && !item.isFixed()) {
                if (NumberUtils.toDouble(item.getPackageValue()) > 0) {
                    if (NumberUtils.toDouble(item.getPackageValue()) > item.getMaxPackageValue() && !is_no_negative) {
                        ToastUtils.showShort(String.format("最多%s件", item.getMaxPackageValue()));
                        return false;
                    }
                } else {
                    if (!item.isFixed() && (NumberUtils.toDouble(item.getWeight()) - NumberUtils.toDouble(item.getTare())) > item.getMaxWeight() && !is_no_negative) {
                        // A calibration line with automatic agent weighing is accepted even above
                        // the weight cap, and no toast is shown.
                        if (TransformUtil.INSTANCE.isCalibration(item.getIfFixed()) && SystemSetting.isAgentProductAutoWeight()) {
                            return true;
                        }
                        ToastUtils.showShort(String.format("最多%s%s", item.getMaxWeightWithUnit(), SystemSetting.getWeightUnitName()));
                        return false;
                    }
                }
            } else {
                // In this branch the package cap is always checked, and non-fixed lines must also
                // pass the net-weight cap.
                if (NumberUtils.toDouble(item.getPackageValue()) > item.getMaxPackageValue() && !is_no_negative) {
                    ToastUtils.showShort(String.format("最多%s件", item.getMaxPackageValue()));
                    return false;
                }
                if (!item.isFixed()) {
                    if ((NumberUtils.toDouble(item.getWeight()) - NumberUtils.toDouble(item.getTare())) > item.getMaxWeight() && !is_no_negative) {
                        if (TransformUtil.INSTANCE.isCalibration(item.getIfFixed()) && SystemSetting.isAgentProductAutoWeight()) {
                            return true;
                        }
                        ToastUtils.showShort(String.format("最多%s%s", item.getMaxWeightWithUnit(), SystemSetting.getWeightUnitName()));
                        return false;
                    }
                }

            }
        }
        return true;
    }

    public static boolean checkDataKeyBoard(GoodsItem item, String unitName, boolean isVanCar) {
        // Multi-unit form: the entered quantity must be positive and the price non-negative.
        // Outside van sales, both the stock ceiling and the input are converted into the lowest
        // unit before they are compared. The lowest unit is taken to be the last entry of
        // unit_list.
        if (NumberUtils.toDouble(item.getPackageValue()) <= 0) {
            ToastUtils.showShort("数量不能为0");
            return false;
        }
        if (NumberUtils.toDouble(item.getPrice()) < 0) {
            ToastUtils.showShort("价格不能为负数");
            return false;
        }

        if (!isVanCar) {
            // unit_list must hold at least one unit here, since the last index is read without a
            // check.
            ProductMultiUnitItemEntity lowUnit = item.getUnit_list().get(item.getUnit_list().size() - 1);
            double maxVanCount = NumberUtils.toDouble(item.getMaxPackageValue());
            // The ceiling in lowest units starts as the max package times the lowest unit's
            // relation_master. With three or more units, first_number times relation_value and
            // then second_number are added. For example, a max of 2, relation_master 24, first 1,
            // relation_value 12 and second 3 give 48 + 12 + 3 = 63.
            maxVanCount = NumberUtils.mul(maxVanCount, NumberUtils.toDouble(lowUnit.getRelation_master()));
            if (item.getUnit_list().size() > 2) {
                double h = NumberUtils.mul(NumberUtils.toDouble(item.getFirst_number()), NumberUtils.toDouble(lowUnit.getRelation_value()));
                maxVanCount += h;
                maxVanCount += NumberUtils.toDouble(item.getSecond_number());
            } else {
                // With two units only first_number is added to the converted package ceiling.
                maxVanCount += NumberUtils.toDouble(item.getFirst_number());
            }

            double inputNumber;
            // The input is converted to lowest units by its level. Level "1" is multiplied by
            // relation_master. The lowest unit's own level is used as is. Any other level is
            // multiplied by relation_value. For example, 3 at level "1" with relation_master 24
            // gives 72, which exceeds 63.
            if ("1".equals(item.getUnit_level())) {
                inputNumber = NumberUtils.mul(NumberUtils.toDouble(item.getPackageValue()), NumberUtils.toDouble(lowUnit.getRelation_master()));
            } else {
                if (lowUnit.getLevel().equals(item.getUnit_level())) {
                    inputNumber = NumberUtils.toDouble(item.getPackageValue());
                } else {
                    inputNumber = NumberUtils.mul(NumberUtils.toDouble(item.getPackageValue()), NumberUtils.toDouble(lowUnit.getRelation_value()));
                }
            }
            boolean is_no_negative = "1".equals(((ShopSetEntity) SpUtils.get("sp_shop_settings", ShopSetEntity.class)).getNo_batch_cancel_stock());
            if (inputNumber > maxVanCount && !is_no_negative) {
                // On rejection the ceiling is converted back to the entered unit for the message.
                // For example, 63 / 24 = 2.625 at level "1", while the lowest level keeps 63.
                if ("1".equals(item.getUnit_level())) {
                    maxVanCount = NumberUtils.div(maxVanCount, lowUnit.getRelation_master());
                } else {
                    if (!lowUnit.getLevel().equals(item.getUnit_level())) {
                        maxVanCount = NumberUtils.div(maxVanCount, lowUnit.getRelation_value());
                    }
                }
                ToastUtils.showShort(String.format("最多%s%s", NumberUtils.toStringDecimal(maxVanCount), unitName));
                return false;
            }
        }
        return true;
    }



    /**
     * Builds the request for a single-line sale. The state field is set from outStockDate, and the
     * customer, the globally stored warehouse and one GoodItemParams built from the line are
     * filled in. Both original totals are computed from the line's stored amount; the second one
     * is rounded by the system rounding setting. custom must be non-null.
     */
    public static SalesOrderParams buildSalesOrder(String outStockDate, GoodsItem item,
                                                   boolean isMultiAccount,
                                                   List<Account> mAccountList,
                                                   Account mAccount,
                                                   Custom custom) {
        SalesOrderParams params = new SalesOrderParams();
        params.setState(outStockDate);
        params.setCustom_id(custom.getCustom_id());
        params.setWarehouse_id(SpUtils.getString("sp_global_warehouse_id"));
        ArrayList<GoodsItem> mData = new ArrayList<>();
        mData.add(item);
        GoodItemParams mGoodItemParams = new GoodItemParams();
        mGoodItemParams.init(item);
        params.getProducts().add(mGoodItemParams);
        params.setRounding_type(SystemSetting.getRoundingType());
        params.setRounding_method(SystemSetting.getRoundingMethod());
        params.setPrecision(SystemSetting.getPrecision());
        params.setOriginalGoodsTotal(NumberUtils.toString(getGoodsTotalPrice(mData)));
        params.setOriginalTotal(NumberUtils.toString(getTotalAmount(mData)));
        // The shop's show-sell-fee flag decides whether service amounts are written per account
        // and as a total.
        boolean isShowCommission = "1".equals(((ShopSetEntity) SpUtils.get("sp_shop_settings", ShopSetEntity.class)).is_show_sell_fee());
        double feeSum = 0;
        double receivedAmount = 0;
        // Split payment: each chosen account adds its service_amount to feeSum and becomes a
        // Choose carrying its id and price. The received amount is the sum of those prices. The
        // choose list is attached only when it is not empty.
        if (isMultiAccount) {
            params.setMoreAccountFlag("1");
            List<SalesOrder.Choose> chooseList = new ArrayList<>();
            for (int i = 0; i < mAccountList.size(); i++) {
                Account mChooseAccount = mAccountList.get(i);
                feeSum = NumberUtils.add(feeSum, NumberUtils.toString(mChooseAccount.getService_amount()));
                SalesOrder.Choose choose = new SalesOrder.Choose();
                choose.setAccountId(mChooseAccount.getAccount_id());
                choose.setPrice(mChooseAccount.getPrice());
                if (isShowCommission) {
                    choose.setService_amount(NumberUtils.toStringDecimal(mChooseAccount.getService_amount()));
                }
                chooseList.add(choose);
            }
            if (!chooseList.isEmpty()) {
                params.setChooseList(chooseList);
            }

            for (SalesOrder.Choose choose : chooseList) {
                receivedAmount += NumberUtils.toDouble(choose.getPrice());
            }
            params.setReceived_amount(NumberUtils.toString(receivedAmount));
        } else {
            params.setMoreAccountFlag("0");
            // Single account: the fee is the rounded total times the account's fee rate over 100.
            // A credit account leaves received_amount as "", while any other account receives the
            // full rounded total. With a null account no account fields are set and feeSum stays
            // 0.
            if (mAccount != null) {
                feeSum = getSaleAccountFee(NumberUtils.toString(getTotalAmount(mData)), mAccount.getFee());
                params.setAccount_type_id(mAccount.getAccount_type_id());
                if ("credit".equals(mAccount.getAccount_type_id())) {
                    params.setAccount_id(mAccount.getAccount_id());
                    params.setReceived_amount("");
                } else {
                    params.setAccount_id(mAccount.getAccount_id());
                    params.setReceived_amount(getTotalAmount(mData).toString());
                }
            }
        }
        if (isShowCommission)
            params.setTotal_service_amount(NumberUtils.toStringDecimal(feeSum));
        // The FIFO, batch-FIFO and subtotal-edit flags are copied from the sales settings as "1"
        // or "0".
        params.setIf_can_edit_amount(SalesSettingsUtils.Companion.isSubtotalsModified() ? "1" : "0");
        if (SalesSettingsUtils.Companion.isGoodsFifo()) {
            params.set_fifo("1");
        } else {
            params.set_fifo("0");
        }
        if (SalesSettingsUtils.Companion.isBatchFifo()) {
            params.set_batch_fifo("1");
        } else {
            params.set_batch_fifo("0");
        }
        // Discount type, discount value and pay type are fixed values for this single-line order.
        params.setDiscount_type("0");
        params.setDiscount_value("0");
        params.setPay_type("9");
        return params;
    }

    /**
     * 总金额
     *
     * @return 最终金额
     */
    public static Double getTotalAmount(String rounding_type, String rounding_method,
                                        String rounding_precision,
                                        List<GoodsItem> data, List<Box> boxList,
                                        List<OtherFee> otherFeeList,
                                        Double msg, double saleAccountFee, double laundryFee) {
        // Order total: goods plus boxes plus other fees plus laundry fee, passed through the
        // rounding rule. When rounding_type is "1", the account fee is subtracted before rounding;
        // otherwise it is subtracted after. msg is always subtracted after rounding, and the
        // result is cut to two decimals. For example, goods 100 and box 5 with a fee of 2.5 under
        // type "1" round 102.5.
        double totalPrice;
        if (!TextUtils.isEmpty(rounding_type) && rounding_type.equals("1")) {
            double discountPrice = getGoodsTotalPrice(data) + getBoxTotalAmount(boxList) + getTotalAdvancesAmount(otherFeeList) + laundryFee - saleAccountFee;
            totalPrice = UnitUtils2.INSTANCE.getOrderTotalAmount(rounding_type, rounding_method, rounding_precision, discountPrice);
            // msg is a boxed Double, so a null value throws when it is unboxed here.
            totalPrice = totalPrice - msg;
            totalPrice = NumberUtils.toDouble(totalPrice, 2);
        } else {
            double totalPrice1 = getGoodsTotalPrice(data) + getBoxTotalAmount(boxList) + getTotalAdvancesAmount(otherFeeList) + laundryFee;
            totalPrice = UnitUtils2.INSTANCE.getOrderTotalAmount(rounding_type, rounding_method, rounding_precision, totalPrice1);
            totalPrice = totalPrice - msg - saleAccountFee;
            totalPrice = NumberUtils.toDouble(totalPrice, 2);
        }
        return totalPrice;
    }

    /**
     * Same as the overload above, with promotions also subtracted after rounding in both branches.
     */
    public static Double getTotalAmount(String rounding_type, String rounding_method,
                                        String rounding_precision,
                                        List<GoodsItem> data, List<Box> boxList,
                                        List<OtherFee> otherFeeList,
                                        Double msg, double saleAccountFee, double laundryFee, double promotions) {
        double totalPrice;
        if (!TextUtils.isEmpty(rounding_type) && rounding_type.equals("1")) {
            double discountPrice = getGoodsTotalPrice(data) + getBoxTotalAmount(boxList) + getTotalAdvancesAmount(otherFeeList) + laundryFee - saleAccountFee;
            totalPrice = UnitUtils2.INSTANCE.getOrderTotalAmount(rounding_type, rounding_method, rounding_precision, discountPrice);
            totalPrice = totalPrice - msg - promotions;
            totalPrice = NumberUtils.toDouble(totalPrice, 2);
        } else {
            double totalPrice1 = getGoodsTotalPrice(data) + getBoxTotalAmount(boxList) + getTotalAdvancesAmount(otherFeeList) + laundryFee;
            totalPrice = UnitUtils2.INSTANCE.getOrderTotalAmount(rounding_type, rounding_method, rounding_precision, totalPrice1);
            totalPrice = totalPrice - msg - saleAccountFee - promotions;
            totalPrice = NumberUtils.toDouble(totalPrice, 2);
        }
        return totalPrice;
    }

    /**
     * 总金额
     *
     * @param data 货品数据
     * @return 最终金额
     */
    public static Double getTotalAmount(List<GoodsItem> data, List<Box> boxList, List<OtherFee> otherFeeList) {
        // Goods plus boxes plus other fees, rounded by the system-wide rounding type, method and
        // precision, with no fee or discount deducted.
        double totalPrice = getGoodsTotalPrice(data) + getBoxTotalAmount(boxList) + getTotalAdvancesAmount(otherFeeList);
        return UnitUtils2.INSTANCE.getOrderTotalAmount(SystemSetting.getRoundingType(), SystemSetting.getRoundingMethod(),
                SystemSetting.getPrecision(), totalPrice);
    }

    /**
     * 销售单单总金额
     *
     * @param data 货品数据
     * @return 最终金额
     */
    public static Double getTotalAmount(ArrayList<GoodsItem> data) {
        // Rounded goods-only total, used by buildSalesOrder for the original total and the
        // received amount.
        Double totalPrice = getGoodsTotalPrice(data);
        return UnitUtils2.INSTANCE.getOrderTotalAmount(SystemSetting.getRoundingType(), SystemSetting.getRoundingMethod(),
                SystemSetting.getPrecision(), totalPrice);
    }

    /**
     * 货品总价
     *
     * @param data 货品数据
     * @return 最终总价
     */
    public static double getGoodsTotalPrice(List<GoodsItem> data) {
        // Sums each line's stored amount by passing both values as strings to NumberUtils.add,
        // instead of adding doubles directly. An empty list gives 0.
        double totalPrice = 0;
        for (GoodsItem item : data) {
            totalPrice = NumberUtils.add(NumberUtils.toString(totalPrice), NumberUtils.toString(item.getAmount()));
        }
        return totalPrice;
    }

    /**
     * 预付款总价
     *
     * @param data 预付款数据
     * @return 最终总价
     */
    public static double getTotalAdvancesAmount(List<OtherFee> data) {
        // Sums the other-fee amounts; an empty list gives 0.
        double packageAccount = 0;
        for (OtherFee mOtherFee : data) {
            packageAccount += NumberUtils.toDouble(mOtherFee.getAmount());
        }
        return packageAccount;
    }

    /**
     * Formats a discount by type: type 0 uses toStringDecimal, type 1 keeps one decimal, and any
     * other type keeps none. An empty or null value gives "".
     */
    public static String getDiscountValue(int discountType, String discountValue) {
        if (TextUtils.isEmpty(discountValue)) return "";
        if (discountType == 0) {
            return NumberUtil.toStringDecimal(discountValue);
        } else if (discountType == 1) {
            return NumberUtil.toString(discountValue, 1);
        } else {
            return NumberUtil.toString(discountValue, 0);
        }
    }

    public static boolean checkProductNoStock(Stock2 relationStock) {
        // A Stock2 row counts as sold out when its kind-specific quantity is zero or less.
        // Calibration and bulk use weight, and fixed uses package count. Multi-unit counts as sold
        // out only when the package, first and second numbers are all zero or less.
        if (TransformUtil.INSTANCE.isCalibration(relationStock.getIs_fixed()) && NumberUtil.toDouble(relationStock.getWeight()) <= 0) {
            return true;
        }

        if (TransformUtil.INSTANCE.isFixed(relationStock.getIs_fixed()) && NumberUtil.toDouble(relationStock.getPackage_()) <= 0) {
            return true;
        }

        if (TransformUtil.INSTANCE.isBulk(relationStock.getIs_fixed()) && NumberUtil.toDouble(relationStock.getWeight()) <= 0) {
            return true;
        }

        return TransformUtil.INSTANCE.isFixedMultiUnit(relationStock.getIs_fixed()) && NumberUtil.toDouble(relationStock.getPackage_()) <= 0
                && NumberUtil.toDouble(relationStock.getFirst_number()) <= 0 && NumberUtil.toDouble(relationStock.getSecond_number()) <= 0;
    }

    public static boolean checkProductNoStock(Stock relationStock) {
        // Stock rows follow the same per-kind rules, except that calibration rows depend on
        // judge_stock_is_empty. An unknown kind code returns false, meaning in stock.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(relationStock.getIfFixed()) && NumberUtils.toDouble(relationStock.getPackageValue()) <= 0
                && NumberUtils.toDouble(relationStock.getFirst_number()) <= 0 && NumberUtils.toDouble(relationStock.getSecond_number()) <= 0) {
            return true;
        }
        if (TransformUtil.INSTANCE.isFixed(relationStock.getIfFixed()) && NumberUtils.toDouble(relationStock.getPackageValue()) <= 0) {
            return true;
        }

        if (TransformUtil.INSTANCE.isBulk(relationStock.getIfFixed()) && NumberUtils.toDouble(relationStock.getWeight()) <= 0) {
            return true;
        }

        if (TransformUtil.INSTANCE.isCalibration(relationStock.getIfFixed())) {
            //标定货品启用售罄计算，以件数为准，关闭，以重量为准
            if ("1".equals(relationStock.getJudge_stock_is_empty())) {
                // With the sold-out judgement on ("1"), a calibration row is judged by package
                // count; otherwise by weight.
                return NumberUtils.toDouble(relationStock.getPackageValue()) <= 0;
            } else {
                return NumberUtils.toDouble(relationStock.getWeight()) <= 0;
            }
        }
        return false;
    }

    public static void calculationNumber(EditText editText, boolean is_add) {
        // Steps the field's number by one. Going down floors at 0 whenever the result would not be
        // positive. For example, 3 becomes 2, 1 becomes 0, and 0.5 becomes 0. The new value is
        // written back into the field.
        double number = NumberUtil.toDouble(editText);
        if (is_add)
            number += 1;
        else {
            if (number - 1 > 0)
                number -= 1;
            else
                number = 0;
        }
        editText.setText(NumberUtil.toStringDecimal(number));
    }


    /**
     * String form of the same step rule, returning the formatted result instead of writing to a
     * field.
     */
    public static String calculationNumber(String editText, boolean is_add) {
        double number = NumberUtil.toDouble(editText);
        if (is_add)
            number += 1;
        else {
            if (number - 1 > 0)
                number -= 1;
            else
                number = 0;
        }
        return NumberUtils.toStringDecimal(number);
    }

    //数字是否在范围内（-99999999999.99到99999999999.99）
    public static boolean isBeyond(EditText editText) {
        // Returns true while the field's number lies within ±99999999999.99, bounds included, and
        // false outside that range.
        if (NumberUtil.toDouble(editText) > 99999999999.99 || NumberUtil.toDouble(editText) < -99999999999.99) {
            return false;
        }
        return true;
    }

    //数字是否在范围内（-99999999999.99到99999999999.99）
    public static boolean isBeyond(TextView editText) {
        // TextView form of the same range test.
        if (NumberUtil.toDouble(editText) > 99999999999.99 || NumberUtil.toDouble(editText) < -99999999999.99) {
            return false;
        }
        return true;
    }

    /**
     * 账户手续费
     *
     * @param totalPrice 总金额
     * @param feeRate    费率（百分比）
     * @return 手续费
     */
    public static double getSaleAccountFee(String totalPrice, String feeRate) {
        // The fee is the total times the rate, divided by 100, then passed through
        // UnitUtils.getSaleFeeTotalAmount. For example, a total of 200 at rate 0.6 gives 1.2
        // before that final call.
        double order = NumberUtils.mul(NumberUtils.toString(totalPrice), NumberUtils.toString(feeRate));
        order = NumberUtils.div(order, 100);
        return UnitUtils.getSaleFeeTotalAmount(order);
    }

    /**
     * Agent lines use the custom commission: unit "2" is a fixed amount per package, and unit "3"
     * is a percentage of package times price. For example, 4 packages at 25 with 2% give 2. Any
     * other unit gives 0. Non-agent lines pay sell_commission per package.
     */
    public static double getMultiUnitCommission(GoodsItem item) {
        double commission;
        if (item.isAgent()) {
            if ("2".equals(item.getCustom_commission_unit())) {
                double count = NumberUtils.toDouble(item.getPackageValue());
                commission = NumberUtils.toDouble(item.getCustom_commission()) * count;
            } else if ("3".equals(item.getCustom_commission_unit())) {
                commission = NumberUtils.toDouble(item.getPackageValue()) * NumberUtils.toDouble(item.getPrice()) *
                        NumberUtils.toDouble(item.getCustom_commission()) / 100d;
            } else {
                commission = 0;
            }
        } else {
            commission = NumberUtils.toDouble(item.getPackageValue()) * NumberUtils.toDouble(item.getSell_commission());
        }
        return commission;
    }

    /**
     * Copies a SalesOrder into a new SellDetail by a JSON round trip, so only fields with matching
     * serialized names carry over.
     */
    public static SellDetail saleOrder2SellDetail(SalesOrder item) {
        Gson gson = new Gson();
        String json = gson.toJson(item);
        SellDetail sellDetail = gson.fromJson(json, SellDetail.class);
        return sellDetail;
    }

    public static boolean isAdjustCostPrice(String costPrice) {
        // True when the cost price lies outside ±999999.99, bounds excluded; inside that range it
        // is false.
        if (NumberUtils.toDouble(costPrice) > 999999.99 || NumberUtils.toDouble(costPrice) < -999999.99) {
            return true;
        }
        return false;
    }

    /**
     * Maps a setting value to a digit count in reverse order: 0 gives 2, 1 gives 1, and any other
     * value gives 0.
     */
    public static int getDigits(int decimalDigits) {
        if (decimalDigits == 0) {
            return 2;
        } else if (decimalDigits == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Same ±99999999999.99 range test as the EditText form, applied to a raw double: true inside
     * the range, false outside.
     */
    public static boolean isBeyond(double value) {
        if (value > 99999999999.99 || value < -99999999999.99) {
            return false;
        }
        return true;
    }
}
