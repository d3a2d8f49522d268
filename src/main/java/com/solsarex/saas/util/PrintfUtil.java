/*
 * Builds the raw byte streams sent to a receipt printer for seven kinds of business documents:
 * sale, sale return, purchase, purchase return, stock check, transfer and loss. Each pritf builder
 * encodes its text as GB2312 and interleaves it with ESC/POS control sequences from the small
 * command helpers lower in the class. The builders share one pattern: a header block of company
 * name, title and order fields, then one block per product, then a footer of totals, note, creator
 * and time, each flattened with byteMerger and appended in that order. Weight and price display
 * depends on SystemSetting.isOpenKg, and every builder returns null if GB2312 is unavailable.
 */
package com.solsarex.saas.util;

import com.solsarex.saas.bean.BuyReturnBean;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.GoodsReturnItem;
import com.solsarex.saas.entity.buy.BuyDetail;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.BuyReturnDetailEvent;
import com.solsarex.saas.event.SellDetail;
import com.solsarex.saas.event.SellReturnDetail;
import com.solsarex.saas.event.StockAllotDetailEvent;
import com.solsarex.saas.event.StockCheckDetail;
import com.solsarex.saas.event.StockLossDetailEvent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and constants, so all working state lives in local variables of each
 * call and nothing is shared between calls apart from the settings and user info read through
 * other classes.
 */
public class PrintfUtil {
    /**
     * 打印销售小票
     */
    public static byte[] pritfSell(SellDetail mSellDetail) {
        // Produces the sale receipt as one byte array: a header with column titles, one block of
        // lines per product, an optional packaging-material section, and a footer whose content
        // depends on the same material setting. The only checked failure is an unsupported
        // charset, which is caught below and turns into a null return.
        try {
            //获取单位
            String  mWeightUnit1 = "斤";
            // The label switches to 公斤 when kilogram mode is on; otherwise weights are shown in 斤
            // and the numeric values below are doubled to match.
            if (SystemSetting.isOpenKg()) {
                //获取单位
                mWeightUnit1 = "公斤";
            }
            // Both the weight column and the tare column in the second header row print this same
            // unit, so the two variables always hold the same text.
            String    mWeightUnit = mWeightUnit1;
            // Each command fragment is built once and then placed many times in the arrays below;
            // byteMerger copies bytes out of them, so sharing one array across positions does not
            // link the copies.
            byte[] mNextLine1 = nextLine(1);
            byte[] mNextLine2 = nextLine(2);
            byte[] mNextLine3 = nextLine(3);
            byte[] mNextLine4 = nextLine(4);
            byte[] mNextLine5 = nextLine(5);
            byte[] mNextLine7 = nextLine(7);
            byte[] mFontSize1 = fontSizeSetBig(1);
            byte[] mFontSize2 = fontSizeSetBig(2);
            byte[] mAlignCenter = alignCenter();
            byte[] mAlignLeft = alignLeft();
            byte[] mAlignRight = alignRight();
            // String.getBytes with a charset name replaces characters that GB2312 cannot represent
            // with the charset's replacement byte instead of throwing; the checked exception is
            // raised only if the charset name itself is unknown.
            byte[] mTitle1 = UserInfoCRUD.getmCompanyName().getBytes("gb2312");
            byte[] mTitle2 = "销售单".getBytes("gb2312");
            // String concatenation turns a null field into the text null, so a missing order
            // number, customer or warehouse still prints a line rather than failing here.
            byte[] mOrderNo = ("订单号：" + mSellDetail.getOrder_no()).getBytes("gb2312");
            byte[] mCustomName = ("客户：" + mSellDetail.getCustom_name()).getBytes("gb2312");
            byte[] mWare = ("仓库：" + mSellDetail.getWarehouse_name()).getBytes("gb2312");
            // A row of 32 hyphens used as the separator between the header, the product rows, the
            // material rows and the footer.
            byte[] mDash = "--------------------------------".getBytes("gb2312");
            // The two header rows name the columns that each product's second line fills:
            // quantity, weight, tare and unit price, separated by four spaces to line up with the
            // four-space gaps appended after each value below.
            byte[] mProdInfo1 = "数量    重量    去皮    单价".getBytes("gb2312");
            byte[] mProdInfo2 = ("(件)    (" + mWeightUnit1 + ")    (" + mWeightUnit + ")    (元)").getBytes("gb2312");
            byte[] mTotalInfo1 = "数量    押金    合计".getBytes("gb2312");
            byte[] mTotalInfo2 = "(件)    (元)    (元)".getBytes("gb2312");
            byte[] mTotalPackage = ("合计数量：" + mSellDetail.getTotal_package()).getBytes("gb2312");
            byte[] mTotalWeight;
            byte[] mTotalNetWeight;
            // In 斤 mode the total strings are parsed to float and doubled before formatting; for
            // example a total weight of "12.5" becomes 25.0, whose string form "25.0" is passed to
            // numberDeal2 and printed with 斤.
            if (!SystemSetting.isOpenKg()) {
                mTotalWeight = ("合计重量：" + NumberUtil.numberDeal2(NumberUtil.stringToFloat(mSellDetail.getTotal_weight()) * 2 + "") + mWeightUnit1).getBytes("gb2312");
                mTotalNetWeight = ("合计净重：" + NumberUtil.numberDeal2(NumberUtil.stringToFloat(mSellDetail.getTotal_net_weight()) * 2 + "") + mWeightUnit1).getBytes("gb2312");
            } else {
                // In kilogram mode the totals are printed exactly as the detail object holds them,
                // without going through numberDeal2.
                mTotalWeight = ("合计重量：" + mSellDetail.getTotal_weight() + mWeightUnit1).getBytes("gb2312");
                mTotalNetWeight = ("合计净重：" + mSellDetail.getTotal_net_weight() + mWeightUnit1).getBytes("gb2312");
            }
            byte[] mTotalAmount = ("合计金额：¥" + mSellDetail.getTotal_amount()).getBytes("gb2312");
            // The material count is turned into a string first because numberDeal0 takes a string,
            // the same way every other numeric field is passed.
            byte[] mTotalMetarialCount = ("胶框" + NumberUtil.numberDeal0(mSellDetail.getTotal_metarial_count() + "") + "个").getBytes("gb2312");
            byte[] mTotalDepositAmount = ("胶框押金：¥" + NumberUtil.numberDeal2(mSellDetail.getDeposit_amount())).getBytes("gb2312");
            byte[] mNote = ("备注：" + mSellDetail.getNote()).getBytes("gb2312");
            byte[] mSmName = ("销售员：" + mSellDetail.getCreate_user_name()).getBytes("gb2312");
            // The creation time is printed on its own line without a label.
            byte[] mTime = mSellDetail.getCreate_time().getBytes("gb2312");
            // Starts empty so the three byteMerger calls at the end can append the header, rows
            // and footer in sequence.
            byte[] mTotal = new byte[0];

            // Header layout: a leading line feed, company name and title in double size and
            // centred, a two-line gap, then left-aligned order, customer and warehouse lines, a
            // separator and the two column-title rows. Every text fragment is preceded by its own
            // size and alignment commands, so each line's style does not depend on the previous
            // line.
            byte[][] mArrays1 = {mNextLine1, mFontSize2, mAlignCenter, mTitle1, mNextLine1, mFontSize2, mAlignCenter,
                    mTitle2, mNextLine2, mFontSize1,
                    mAlignLeft, mOrderNo, mNextLine1, mFontSize1, mAlignLeft, mCustomName,
                    mNextLine1, mFontSize1, mAlignLeft, mWare, mNextLine1, mFontSize1, mAlignLeft, mDash, mNextLine1, mFontSize1, mAlignLeft, mProdInfo1, mNextLine1, mFontSize1, mAlignLeft, mProdInfo2,
                    mNextLine1};

            // Collects every fragment of every product row in order; each product contributes
            // three printed lines: the name, the quantity, weight, tare and price columns, and a
            // subtotal line.
            List<byte[]> mPackList = new ArrayList<>();
            for (int i = 0; i < mSellDetail.getProducts().size(); i++) {
                ProductBean bean = mSellDetail.getProducts().get(i);
                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(bean.getName().getBytes("gb2312"));
                mPackList.add(mNextLine1);

                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                // Quantity is formatted with numberDeal0 and handed to StringUtil.minLength with 6
                // before the four-space gap, in the same way as each following column.
                mPackList.add(("" + StringUtil.minLength(6, NumberUtil.numberDeal0(bean.getPackage_())) +
                        "    ").getBytes("gb2312"));
                // Weight and tare are doubled in 斤 mode just like the totals, so a stored weight
                // of "10" prints as a value built from 20.0.
                if (!SystemSetting.isOpenKg()) {
                    mPackList.add(("" + StringUtil.minLength(6, NumberUtil.numberDeal2(NumberUtil.stringToFloat(bean.getWeight()) * 2 + "")) +
                            "    ").getBytes("gb2312"));
                    mPackList.add(("" + StringUtil.minLength(6, NumberUtil.numberDeal2(NumberUtil.stringToFloat(bean.getTare()) * 2 + "")) +
                            "    ").getBytes("gb2312"));
                } else {
                    mPackList.add(("" + StringUtil.minLength(6, NumberUtil.numberDeal2(bean.getWeight())) +
                            "    ").getBytes("gb2312"));
                    mPackList.add(("" + StringUtil.minLength(6, NumberUtil.numberDeal2(bean.getTare())) +
                            "    ").getBytes("gb2312"));
                }
                // Fixed-price items print the stored price unchanged; weight-priced items have
                // their price halved in 斤 mode, so a stored price of "3" prints from 1.5,
                // consistent with the doubled weight.
                if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())) {
                    mPackList.add(StringUtil.minLength(6, NumberUtil.numberDeal2(bean.getPrice())).getBytes("gb2312"));
                } else {
                    if (!SystemSetting.isOpenKg()) {
                        mPackList.add(StringUtil.minLength(6, NumberUtil.numberDeal2(NumberUtil.stringToFloat(bean.getPrice()) * 0.5 + "")).getBytes("gb2312"));
                    } else {
                        mPackList.add(StringUtil.minLength(6, NumberUtil.numberDeal2(bean.getPrice())).getBytes("gb2312"));
                    }
                }
                mPackList.add(mNextLine1);
                mPackList.add(mFontSize1);   //小计
                mPackList.add(mAlignLeft);
                // The subtotal always uses the stored values, not the displayed ones. Fixed items:
                // quantity times price. Weight items: (weight minus tare) times price, e.g. weight
                // "10", tare "1", price "3" gives 9 × 3 = 27.0; in 斤 mode the printed 20, 2 and
                // 1.5 give the same (20 − 2) × 1.5 = 27.
                if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())) {
                    mPackList.add(("小计:¥" + NumberUtil.numberDeal2((NumberUtil.stringToFloat(bean.getPackage_()) * NumberUtil.stringToFloat(bean.getPrice())) + "")).getBytes("gb2312"));
                } else {
                    mPackList.add(("小计:¥" + NumberUtil.numberDeal2(((NumberUtil.stringToFloat(bean.getWeight()) - NumberUtil.stringToFloat(bean.getTare())) * NumberUtil.stringToFloat(bean.getPrice())) + "") + "")
                            .getBytes("gb2312"));
                }
                mPackList.add(mNextLine1);
            }
            // Flattens the product fragments in list order; each byteMerger call allocates a new
            // array and copies the accumulated bytes into it. With no products the result stays
            // empty and the header is followed directly by the material or footer section.
            byte[] mTotal1 = new byte[0];
            for (int i = 0; i < mPackList.size(); i++) {
                mTotal1 = byteMerger(mTotal1, mPackList.get(i));
            }

            // Title rows for the material section: count, deposit and total, again separated by
            // four spaces.
            byte[][] mByteArrays2 = {mFontSize1, mAlignLeft, mDash, mNextLine1, mFontSize1, mAlignLeft, mTotalInfo1,
                    mNextLine1, mFontSize1,
                    mAlignLeft, mTotalInfo2, mNextLine1};
            List<byte[]> mMetarialList = new ArrayList<>();

            // Each material adds two lines: its name, then count, deposit and total amount; the
            // total is concatenated with an empty string first because numberDeal2 takes a string.
            for (int i = 0; i < mSellDetail.getMetarials().size(); i++) {
                Box bean = mSellDetail.getMetarials().get(i);
                mMetarialList.add(mFontSize1);
                mMetarialList.add(mAlignLeft);
                mMetarialList.add(bean.getName().getBytes("gb2312"));
                mMetarialList.add(mNextLine1);
                mMetarialList.add(mFontSize1);
                mMetarialList.add(mAlignLeft);
                mMetarialList.add(("" + StringUtil.minLength(6, NumberUtil.numberDeal0(bean.getCount())) + "    ").getBytes("gb2312"));
                mMetarialList.add(("" + StringUtil.minLength(6, NumberUtil.numberDeal2(bean.getDeposit())) + "    ").getBytes("gb2312"));
                mMetarialList.add((StringUtil.minLength(6, NumberUtil.numberDeal2(bean.getTotal_amount() + ""))).getBytes("gb2312"));
                mMetarialList.add(mNextLine1);
            }
            byte[] mTotal2 = new byte[0];
            for (int i = 0; i < mMetarialList.size(); i++) {
                mTotal2 = byteMerger(mTotal2, mMetarialList.get(i));
            }


            // Footer used when the material setting is on: totals including material count and
            // deposit, separator, three line feeds, note, salesperson and time, then seven line
            // feeds to advance the paper after the last line.
            byte[][] mArrays3 = {
                    mFontSize1, mAlignLeft, mDash, mNextLine1, mFontSize1, mAlignLeft, mTotalPackage, mNextLine1,
                    mFontSize1, mAlignLeft, mTotalWeight, mNextLine1, mFontSize1, mAlignLeft, mTotalNetWeight, mNextLine1, mFontSize1, mAlignLeft, mTotalAmount, mNextLine1,
                    mFontSize1, mAlignLeft, mTotalMetarialCount, mNextLine1, mFontSize1, mAlignLeft, mTotalDepositAmount, mNextLine1, mFontSize1, mAlignLeft, mDash, mNextLine3,
                    mFontSize1, mAlignLeft, mNote, mNextLine1, mFontSize1, mAlignLeft, mSmName, mNextLine1,
                    mFontSize1, mAlignLeft, mTime, mNextLine7}
                    ;


            // Footer used when the material setting is off; it is the same as the array above
            // without the material count and deposit lines.
            byte[][] mArrays4 = {
                    mFontSize1, mAlignLeft, mDash, mNextLine1, mFontSize1, mAlignLeft, mTotalPackage, mNextLine1,
                    mFontSize1, mAlignLeft, mTotalWeight, mNextLine1, mFontSize1, mAlignLeft, mTotalNetWeight, mNextLine1, mFontSize1, mAlignLeft, mTotalAmount, mNextLine1,
                    mFontSize1, mAlignLeft, mDash, mNextLine3,
                    mFontSize1, mAlignLeft, mNote, mNextLine1, mFontSize1, mAlignLeft, mSmName, mNextLine1,
                    mFontSize1, mAlignLeft, mTime, mNextLine7}
                    ;




            // Assembly order is fixed: header, product rows, then optionally the material title
            // and rows, then one of the two footers.
            mTotal = byteMerger(mTotal, byteMerger(mArrays1));
            mTotal = byteMerger(mTotal, mTotal1);
            // Only the exact string "1" turns on the material section; any other value leaves out
            // both the material title rows and the material rows even if the detail carries
            // materials.
            if(SystemSetting.getSellMetarial().equals("1")) {
                mTotal = byteMerger(mTotal, byteMerger(mByteArrays2));
                mTotal = byteMerger(mTotal, mTotal2);
            }

            // The same check picks the footer, so the material totals appear exactly when the
            // material rows do.
            if(SystemSetting.getSellMetarial().equals("1")) {
                mTotal = byteMerger(mTotal, byteMerger(mArrays3));
            } else{
                mTotal = byteMerger(mTotal, byteMerger(mArrays4));
            }

            return mTotal;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only after an unsupported-encoding failure has been printed to the error stream;
        // callers receive null instead of a receipt and must check for it.
        return null;

    }

    /**
     * 打印销售退货小票
     */
    public static byte[] pritfSellReturn(SellReturnDetail mSellReturnDetail) {
        // Produces the sale-return receipt: a header without column titles, four lines per
        // returned item (name, quantity, weight, then an empty line before the refund), and a
        // totals footer. Unlike pritfSell, there is no material section or setting-dependent
        // footer.
        try {
            //获取单位
            String  mWeightUnit = UnitUtils2.INSTANCE.getWeightUnit();
            byte[] mNextLine1 = nextLine(1);
            byte[] mNextLine2 = nextLine(2);
            byte[] mNextLine3 = nextLine(3);
            byte[] mNextLine4 = nextLine(4);
            byte[] mNextLine5 = nextLine(5);
            byte[] mNextLine7 = nextLine(7);
            byte[] mFontSize1 = fontSizeSetBig(1);
            byte[] mFontSize2 = fontSizeSetBig(2);
            byte[] mAlignCenter = alignCenter();
            byte[] mAlignLeft = alignLeft();
            byte[] mAlignRight = alignRight();
            byte[] mTitle1 = UserInfoCRUD.getmCompanyName().getBytes("gb2312");

            byte[] mTitle2 = "销售退货单".getBytes("gb2312");
            byte[] mOrderNo = ("订单号：" + mSellReturnDetail.getOrder_no()).getBytes("gb2312");
            byte[] mCustomName = ("客户：" + mSellReturnDetail.getCustom_name()).getBytes("gb2312");
            byte[] mWare = ("仓库：" + mSellReturnDetail.getWarehouse_name()).getBytes("gb2312");
            // Despite its name this is the 32-hyphen separator, used in the header and twice in
            // the footer.
            byte[] mProdInfo1 = "--------------------------------".getBytes("gb2312");
            byte[] mTotalPackage = ("合计退货数量：" + mSellReturnDetail.getTotal_package()).getBytes("gb2312");
            byte[] mTotalWeight;
            // Doubles the returned total weight in 斤 mode, e.g. "4" becomes 8.0 before formatting;
            // in kilogram mode the stored string prints unchanged.
            if (!SystemSetting.isOpenKg()) {
                mTotalWeight = ("合计退货重量：" + NumberUtil.numberDeal2(NumberUtil.stringToFloat(mSellReturnDetail.getTotal_weight()) * 2 + "") + mWeightUnit).getBytes("gb2312");
            } else {
                mTotalWeight = ("合计退货重量：" + mSellReturnDetail.getTotal_weight() + mWeightUnit).getBytes("gb2312");
            }
            byte[] mTotalReturnAmount = ("合计退款金额：¥" + mSellReturnDetail.getTotal_amount()).getBytes("gb2312");
            byte[] mNote = ("备注：" + mSellReturnDetail.getNote()).getBytes("gb2312");
            byte[] mSmName = ("销售员：" + mSellReturnDetail.getCreate_user_name()).getBytes("gb2312");
            byte[] mTime = mSellReturnDetail.getCreate_time().getBytes("gb2312");
            byte[] mTotal = new byte[0];
            // Header ends with the separator; there are no column-title rows because each item's
            // values are printed with their own labels.
            byte[][] mArrays1 = {mNextLine1, mFontSize2, mAlignCenter, mTitle1, mNextLine1, mFontSize2, mAlignCenter,
                    mTitle2, mNextLine2, mFontSize1,
                    mAlignLeft, mOrderNo, mNextLine1, mFontSize1, mAlignLeft, mCustomName,
                    mNextLine1, mFontSize1, mAlignLeft, mWare, mNextLine1, mFontSize1, mAlignLeft, mProdInfo1, mNextLine1};
            // Per returned item: name, quantity with 件, weight with the unit, and the refund
            // amount, each on its own line.
            List<byte[]> mPackList = new ArrayList<>();
            for (int i = 0; i < mSellReturnDetail.getProducts().size(); i++) {
                GoodsReturnItem bean = mSellReturnDetail.getProducts().get(i);
                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(bean.getName().getBytes("gb2312"));
                mPackList.add(mNextLine1);
                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                // The quantity is read through getPackageValue and formatted with numberDeal0
                // before 件 is appended.
                mPackList.add(("退货数量: " + NumberUtil.numberDeal0(bean.getPackageValue()) + "件").getBytes("gb2312"));
                mPackList.add(mNextLine1);
                mPackList.add(mFontSize1);
                mPackList.add((mAlignLeft));
                // The per-item weight follows the same doubling rule as the total weight so the
                // item lines and the total use one unit.
                if (!SystemSetting.isOpenKg()) {
                    mPackList.add(("退货重量: " + NumberUtil.numberDeal2(NumberUtil.stringToFloat(bean.getWeight()) * 2 + "") + mWeightUnit).getBytes("gb2312"));
                } else {
                    mPackList.add(("退货重量: " + NumberUtil.numberDeal2(bean.getWeight()) + mWeightUnit).getBytes("gb2312"));
                }
                mPackList.add(mNextLine1);
                // This size and alignment pair is followed directly by a line feed with no text,
                // so it prints an empty line between the weight and the refund.
                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(mNextLine1);

                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(("退款金额: ¥" + NumberUtil.numberDeal2(bean.getAmount())).getBytes("gb2312"));
                mPackList.add(mNextLine1);
            }
            byte[] mTotal1 = new byte[0];
            for (int i = 0; i < mPackList.size(); i++) {
                mTotal1 = byteMerger(mTotal1, mPackList.get(i));
            }
            // Footer: separator, totals, separator, three line feeds, note, salesperson and time,
            // then seven line feeds; the trailing comma in the initializer is legal Java and adds
            // no element.
            byte[][] mArrays2 = {
                    mFontSize1, mAlignLeft, mProdInfo1, mNextLine1, mFontSize1, mAlignLeft, mTotalPackage, mNextLine1,
                    mFontSize1, mAlignLeft, mTotalWeight, mNextLine1, mFontSize1, mAlignLeft, mTotalReturnAmount, mNextLine1,
                    mFontSize1, mAlignLeft, mProdInfo1, mNextLine3,
                    mFontSize1, mAlignLeft, mNote, mNextLine1, mFontSize1, mAlignLeft, mSmName, mNextLine1,
                    mFontSize1, mAlignLeft, mTime, mNextLine7,};

            // Header, item lines and footer are appended in that order to the initially empty
            // array.
            mTotal = byteMerger(mTotal, byteMerger(mArrays1));
            mTotal = byteMerger(mTotal, mTotal1);
            mTotal = byteMerger(mTotal, byteMerger(mArrays2));
            return mTotal;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null signals that GB2312 encoding was unavailable.
        return null;

    }


    public static byte[] pritfBuy(BuyDetail mBuyDetail) {

        // Produces the purchase receipt: supplier instead of customer, columns for quantity,
        // weight and unit price without tare, and a subtotal per product. The structure otherwise
        // matches the sale receipt without its material section.
        try {
            //获取单位
            String  mWeightUnit =UnitUtils2.INSTANCE.getWeightUnit();
            byte[] mNextLine1 = nextLine(1);
            byte[] mNextLine2 = nextLine(2);
            byte[] mNextLine3 = nextLine(3);
            byte[] mNextLine4 = nextLine(4);
            byte[] mNextLine5 = nextLine(5);
            byte[] mNextLine7 = nextLine(7);
            byte[] mFontSize1 = fontSizeSetBig(1);
            byte[] mFontSize2 = fontSizeSetBig(2);
            byte[] mAlignCenter = alignCenter();
            byte[] mAlignLeft = alignLeft();
            byte[] mAlignRight = alignRight();
            byte[] mTitle1 = UserInfoCRUD.getmCompanyName().getBytes("gb2312");
            byte[] mTitle2 = "采购单".getBytes("gb2312");
            byte[] mOrderNo = ("订单号：" + mBuyDetail.getOrder_no()).getBytes("gb2312");
            byte[] mCustomName = ("供应商：" + mBuyDetail.getSupplier_name()).getBytes("gb2312");
            byte[] mWare = ("仓库：" + mBuyDetail.getWarehouse_name()).getBytes("gb2312");
            byte[] mDash = "--------------------------------".getBytes("gb2312");
            // Column titles are separated by six spaces here, matching the wider value argument of
            // 10 passed to StringUtil.minLength for quantity and weight below.
            byte[] mProdInfo1 = "数量      重量      单价".getBytes("gb2312");
            byte[] mProdInfo2 = ("(件)      (" + mWeightUnit + ")      (元)").getBytes("gb2312");
            byte[] mTotalInfo1 = "数量    押金    合计".getBytes("gb2312");
            byte[] mTotalInfo2 = "(件)    (元)    (元)".getBytes("gb2312");
            byte[] mTotalPackage = ("合计数量：" + mBuyDetail.getTotal_package()).getBytes("gb2312");
            byte[] mTotalWeight;
            // Total weight is doubled in 斤 mode, e.g. "7.5" becomes 15.0 before numberDeal2.
            if (!SystemSetting.isOpenKg()) {
                mTotalWeight = ("合计重量：" + NumberUtil.numberDeal2(NumberUtil.stringToFloat(mBuyDetail.getTotal_weight()) * 2 + "") + mWeightUnit).getBytes("gb2312");
            } else {
                mTotalWeight = ("合计重量：" + mBuyDetail.getTotal_weight() + mWeightUnit).getBytes("gb2312");
            }
            byte[] mTotalAmount = ("合计金额：¥" + mBuyDetail.getTotal_amount()).getBytes("gb2312");
            byte[] mNote = ("备注：" + mBuyDetail.getNote()).getBytes("gb2312");
            byte[] mSmName = ("采购员：" + mBuyDetail.getCreate_user_name()).getBytes("gb2312");
            // The printed time comes from getTdate, whereas the other builders use getCreate_time.
            byte[] mTime = mBuyDetail.getTdate().getBytes("gb2312");


            byte[] mTotal = new byte[0];
            byte[][] mArrays1 = {mNextLine1, mFontSize2, mAlignCenter, mTitle1, mNextLine1, mFontSize2, mAlignCenter,
                    mTitle2, mNextLine2, mFontSize1,
                    mAlignLeft, mOrderNo, mNextLine1, mFontSize1, mAlignLeft, mCustomName,
                    mNextLine1, mFontSize1, mAlignLeft, mWare, mNextLine1, mFontSize1, mAlignLeft, mDash, mNextLine1, mFontSize1, mAlignLeft, mProdInfo1, mNextLine1, mFontSize1, mAlignLeft, mProdInfo2,
                    mNextLine1};


            List<byte[]> mPackList = new ArrayList<>();
            for (int i = 0; i < mBuyDetail.getProducts().size(); i++) {
                ProductBean bean = mBuyDetail.getProducts().get(i);
                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(bean.getName().getBytes("gb2312"));
                mPackList.add(mNextLine1);
                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                // Both branches print the quantity identically; they differ only in whether the
                // weight is doubled. The four spaces after the quantity are appended before
                // minLength is called, unlike the weight where they are appended after.
                if (!SystemSetting.isOpenKg()) {
                    mPackList.add((StringUtil.minLength(10, NumberUtil.numberDeal0(bean.getPackage_()) + "    ")).getBytes("gb2312"));
                    mPackList.add(("" + StringUtil.minLength(10, NumberUtil.numberDeal2(NumberUtil.stringToFloat(bean.getWeight()) * 2 + "")) +
                            "    ").getBytes("gb2312"));
                } else {
                    mPackList.add((StringUtil.minLength(10, NumberUtil.numberDeal0(bean.getPackage_()) + "    ")).getBytes("gb2312"));
                    mPackList.add(("" + StringUtil.minLength(10, NumberUtil.numberDeal2(bean.getWeight())) +
                            "    ").getBytes("gb2312"));
                }
                // Fixed-price items print the stored price; weight-priced items show half the
                // price in 斤 mode, matching the doubled weight.
                if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())) {
                    mPackList.add(StringUtil.minLength(6, NumberUtil.numberDeal2(bean.getPrice())).getBytes("gb2312"));
                } else {
                    if (!SystemSetting.isOpenKg()) {
                        mPackList.add(StringUtil.minLength(6, NumberUtil.numberDeal2(NumberUtil.stringToFloat(bean.getPrice()) * 0.5 + "")).getBytes("gb2312"));
                    } else {
                        mPackList.add(StringUtil.minLength(6, NumberUtil.numberDeal2(bean.getPrice())).getBytes("gb2312"));
                    }
                }
                mPackList.add(mNextLine1);
                mPackList.add(mFontSize1);   //小计
                mPackList.add(mAlignLeft);
                // Subtotals use stored values: fixed items multiply quantity by price, weight
                // items multiply weight by price with no tare, e.g. weight "10" and price "3" give
                // 30.0, the same as the displayed 20 × 1.5 in 斤 mode.
                if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())) {
                    mPackList.add(("小计:¥" + NumberUtil.numberDeal2((NumberUtil.stringToFloat(bean.getPackage_()) * NumberUtil.stringToFloat(bean.getPrice())) + "")).getBytes("gb2312"));
                } else {
                    mPackList.add(("小计:¥" + NumberUtil.numberDeal2((NumberUtil.stringToFloat(bean.getWeight()) * NumberUtil.stringToFloat(bean.getPrice())) + "")).getBytes("gb2312"));
                }
                mPackList.add(mNextLine1);
            }
            // Concatenates the product fragments in order; an empty product list leaves this
            // empty.
            byte[] mTotal1 = new byte[0];
            for (int i = 0; i < mPackList.size(); i++) {
                mTotal1 = byteMerger(mTotal1, mPackList.get(i));
            }
            // Footer: separator, total quantity, weight and amount, separator, three line feeds,
            // note, buyer and time, then seven line feeds.
            byte[][] mArrays2 = {
                    mFontSize1, mAlignLeft, mDash, mNextLine1, mFontSize1, mAlignLeft, mTotalPackage, mNextLine1,
                    mFontSize1, mAlignLeft, mTotalWeight, mNextLine1, mFontSize1, mAlignLeft, mTotalAmount, mNextLine1, mFontSize1, mAlignLeft, mDash, mNextLine3,
                    mFontSize1, mAlignLeft, mNote, mNextLine1, mFontSize1, mAlignLeft, mSmName, mNextLine1,
                    mFontSize1, mAlignLeft, mTime, mNextLine7};

            // Header, product rows and footer are appended in that fixed order.
            mTotal = byteMerger(mTotal, byteMerger(mArrays1));
            mTotal = byteMerger(mTotal, mTotal1);
            mTotal = byteMerger(mTotal, byteMerger(mArrays2));

            return mTotal;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null means the GB2312 encoding could not be used.
        return null;
    }



    public static byte[] pritfBuyReturn(BuyReturnDetailEvent event) {
        // Produces the purchase-return receipt from the data carried by the event; every field is
        // read through event.getData(), so that object must be present. Layout matches the
        // sale-return receipt, with supplier instead of customer and the item's props name beside
        // its name.
        try {
            //获取单位
            String  mWeightUnit = UnitUtils2.INSTANCE.getWeightUnit();
            byte[] mNextLine1 = nextLine(1);
            byte[] mNextLine2 = nextLine(2);
            byte[] mNextLine3 = nextLine(3);
            byte[] mNextLine4 = nextLine(4);
            byte[] mNextLine5 = nextLine(5);
            byte[] mNextLine7 = nextLine(7);
            byte[] mFontSize1 = fontSizeSetBig(1);
            byte[] mFontSize2 = fontSizeSetBig(2);
            byte[] mAlignCenter = alignCenter();
            byte[] mAlignLeft = alignLeft();
            byte[] mAlignRight = alignRight();
            byte[] mTitle1 = UserInfoCRUD.getmCompanyName().getBytes("gb2312");
            byte[] mTitle2 = "采购退货单".getBytes("gb2312");
            byte[] mOrderNo = ("订单号：" + event.getData().getOrder_no()).getBytes("gb2312");
            byte[] mCustomName = ("供应商：" + event.getData().getSupplier_name()).getBytes("gb2312");
            byte[] mWare = ("仓库：" + event.getData().getWarehouse_name()).getBytes("gb2312");
            byte[] mProdInfo1 = "--------------------------------".getBytes("gb2312");
            // The total quantity gets the 件 suffix here, unlike the sale-return total.
            byte[] mTotalPackage = ("合计退货数量：" + event.getData().getTotal_package() + "件").getBytes("gb2312");
            byte[] mTotalWeight;
            // Same 斤 rule as elsewhere: the total weight is parsed and doubled only when kilogram
            // mode is off.
            if (!SystemSetting.isOpenKg()) {
                mTotalWeight = ("合计退货重量：" + NumberUtil.numberDeal2(NumberUtil.stringToFloat(event.getData().getTotal_weight()) * 2 + "") + mWeightUnit).getBytes("gb2312");
            } else {
                mTotalWeight = ("合计退货重量：" + event.getData().getTotal_weight() + mWeightUnit).getBytes("gb2312");
            }
            byte[] mTotalReturnAmount = ("合计退款金额：¥" + event.getData().getTotal_amount()).getBytes("gb2312");
            byte[] mNote = ("备注：" + event.getData().getNote()).getBytes("gb2312");
            byte[] mSmName = ("采购员：" + event.getData().getCreate_user_name()).getBytes("gb2312");
            byte[] mTime = event.getData().getCreate_time().getBytes("gb2312");
            byte[] mTotal = new byte[0];
            // Header ends with the separator; values in the item lines carry their own labels, so
            // no column titles are printed.
            byte[][] mArrays1 = {mNextLine1, mFontSize2, mAlignCenter, mTitle1, mNextLine1, mFontSize2, mAlignCenter,
                    mTitle2, mNextLine2, mFontSize1,
                    mAlignLeft, mOrderNo, mNextLine1, mFontSize1, mAlignLeft, mCustomName,
                    mNextLine1, mFontSize1, mAlignLeft, mWare, mNextLine1, mFontSize1, mAlignLeft, mProdInfo1, mNextLine1};
            List<byte[]> mPackList = new ArrayList<>();
            // Per returned item: name with props in parentheses, quantity, weight and refund
            // amount, each on its own line.
            for (int i = 0; i < event.getData().getProducts().size(); i++) {
                BuyReturnBean bean = event.getData().getProducts().get(i);
                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(bean.getName().getBytes("gb2312"));
                // No line feed is added between the name and the props fragment, so both print on
                // the same line, e.g. name 苹果 with props 大 prints as 苹果 (大).
                mPackList.add((" (" + bean.getProps_name() + ")").getBytes("gb2312"));
                mPackList.add(mNextLine1);
                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(("退货数量: " + NumberUtil.numberDeal0(bean.getPackage_()) + "件").getBytes("gb2312"));
                mPackList.add(mNextLine1);
                mPackList.add(mFontSize1);
                mPackList.add((mAlignLeft));
                // The item weight is doubled in 斤 mode and passed through numberDeal2 in kilogram
                // mode, then followed by the unit label.
                if (!SystemSetting.isOpenKg()) {
                    mPackList.add(("退货重量: " + NumberUtil.numberDeal2(NumberUtil.stringToFloat(bean.getWeight()) * 2 + "") + mWeightUnit).getBytes("gb2312"));
                } else {
                    mPackList.add(("退货重量: " + NumberUtil.numberDeal2(bean.getWeight()) + mWeightUnit).getBytes("gb2312"));
                }
                mPackList.add(mNextLine1);

                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(("退款金额: ¥" + NumberUtil.numberDeal2(bean.getAmount())).getBytes("gb2312"));
                mPackList.add(mNextLine1);
            }
            byte[] mTotal1 = new byte[0];
            for (int i = 0; i < mPackList.size(); i++) {
                mTotal1 = byteMerger(mTotal1, mPackList.get(i));
            }
            // Footer order: separator, totals, separator, three line feeds, note, buyer and time,
            // then seven line feeds.
            byte[][] mArrays2 = {
                    mFontSize1, mAlignLeft, mProdInfo1, mNextLine1, mFontSize1, mAlignLeft, mTotalPackage, mNextLine1,
                    mFontSize1, mAlignLeft, mTotalWeight, mNextLine1, mFontSize1, mAlignLeft, mTotalReturnAmount, mNextLine1,
                    mFontSize1, mAlignLeft, mProdInfo1, mNextLine3,
                    mFontSize1, mAlignLeft, mNote, mNextLine1, mFontSize1, mAlignLeft, mSmName, mNextLine1,
                    mFontSize1, mAlignLeft, mTime, mNextLine7};

            // Header, items and footer are appended in order to the empty start array.
            mTotal = byteMerger(mTotal, byteMerger(mArrays1));
            mTotal = byteMerger(mTotal, mTotal1);
            mTotal = byteMerger(mTotal, byteMerger(mArrays2));
            return mTotal;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned only after an encoding failure.
        return null;
    }

    /**
     * 打印盘点
     */
    public static byte[] pritfCheck(final StockCheckDetail mStockCheckDetail) {

        // Produces the stock-check receipt: warehouse only, and for each product the quantity and
        // weight before counting, as counted, and the difference, plus the difference amount. No
        // unit conversion is applied: every weight is printed as stored with the 公斤 label
        // regardless of the kilogram setting.
        try {
            byte[] mNextLine1 = nextLine(1);
            byte[] mNextLine2 = nextLine(2);
            byte[] mNextLine3 = nextLine(3);
            byte[] mNextLine4 = nextLine(4);
            byte[] mNextLine5 = nextLine(5);
            byte[] mNextLine7 = nextLine(7);
            byte[] mFontSize1 = fontSizeSetBig(1);
            byte[] mFontSize2 = fontSizeSetBig(2);
            byte[] mAlignCenter = alignCenter();
            byte[] mAlignLeft = alignLeft();
            byte[] mAlignRight = alignRight();
            byte[] mTitle1 = UserInfoCRUD.getmCompanyName().getBytes("gb2312");
            byte[] mTitle2 = "盘点单".getBytes("gb2312");
            byte[] mOrderNo = ("订单号：" + mStockCheckDetail.getOrder_no()).getBytes("gb2312");
            byte[] mWare = ("仓库：" + mStockCheckDetail.getWarehouse_name()).getBytes("gb2312");
            byte[] mProdInfo1 = "--------------------------------".getBytes("gb2312");
            // The totals are concatenated exactly as the detail object returns them, with no
            // numberDeal formatting.
            byte[] mTotalPackage = ("合计盈亏数量：" + mStockCheckDetail.getTotal_package() + "件").getBytes("gb2312");
            byte[] mTotalWeight = ("合计盈亏重量：" + mStockCheckDetail.getTotal_weight() + "公斤").getBytes("gb2312");
            byte[] mTotalReturnAmount = ("合计盈亏金额：¥" + mStockCheckDetail.getTotal_amount()).getBytes("gb2312");
            byte[] mNote = ("备注：" + mStockCheckDetail.getNote()).getBytes("gb2312");
            byte[] mSmName = ("制单人：" + mStockCheckDetail.getCreate_user_name()).getBytes("gb2312");
            byte[] mTime = mStockCheckDetail.getCreate_time().getBytes("gb2312");
            byte[] mTotal = new byte[0];
            // Header with order number, warehouse and a closing separator; the check has no
            // customer or supplier line.
            byte[][] mArrays1 = {mNextLine1, mFontSize2, mAlignCenter, mTitle1, mNextLine1, mFontSize2, mAlignCenter,
                    mTitle2, mNextLine2, mFontSize1,
                    mAlignLeft, mOrderNo, mNextLine1, mFontSize1, mAlignLeft, mWare, mNextLine1, mFontSize1, mAlignLeft, mProdInfo1, mNextLine1,
            };
            List<byte[]> mPackList = new ArrayList<>();
            // Each product adds eight lines: name, three quantity lines, three weight lines, the
            // amount, and a separator.
            for (int i = 0; i < mStockCheckDetail.getProducts().size(); i++) {
                ProductBean bean = mStockCheckDetail.getProducts().get(i);
                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(bean.getName().getBytes("gb2312"));
                mPackList.add(mNextLine1);
                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                // Before, counted and change values are printed as the bean returns them, so their
                // formatting depends entirely on the data source.
                mPackList.add(("盘点前数量:" + bean.getBefore_package() + "件").getBytes("gb2312"));
                mPackList.add(mNextLine1);

                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(("盘点数量:" + bean.getPackage_() + "件").getBytes("gb2312"));
                mPackList.add(mNextLine1);

                mPackList.add(mFontSize1);
                mPackList.add((mAlignLeft));
                mPackList.add(("盈亏数量:" + bean.getChange_package() + "件").getBytes("gb2312"));
                mPackList.add(mNextLine1);

                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(("盘点前重量:" + bean.getBefore_weight() + "公斤").getBytes("gb2312"));
                mPackList.add(mNextLine1);

                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(("盘点重量:" + bean.getWeight() + "公斤").getBytes("gb2312"));
                mPackList.add(mNextLine1);

                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(("盈亏重量:" + bean.getChange_weight() + "公斤").getBytes("gb2312"));
                mPackList.add(mNextLine1);

                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(("盈亏金额:¥" + bean.getChange_amount()).getBytes("gb2312"));
                mPackList.add(mNextLine1);

                // Every product block ends with a separator, which is why the footer below starts
                // directly with the totals instead of another separator.
                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(mProdInfo1);
                mPackList.add(mNextLine1);
            }
            // Concatenates the product fragments in order; with no products the header's separator
            // is followed directly by the totals.
            byte[] mTotal1 = new byte[0];
            for (int i = 0; i < mPackList.size(); i++) {
                mTotal1 = byteMerger(mTotal1, mPackList.get(i));
            }
            // Footer: total quantity, weight and amount, separator, three line feeds, note,
            // creator and time, then seven line feeds.
            byte[][] mArrays2 = {
                    mFontSize1, mAlignLeft, mTotalPackage, mNextLine1,
                    mFontSize1, mAlignLeft, mTotalWeight, mNextLine1, mFontSize1, mAlignLeft, mTotalReturnAmount, mNextLine1,
                    mFontSize1, mAlignLeft, mProdInfo1, mNextLine3,
                    mFontSize1, mAlignLeft, mNote, mNextLine1, mFontSize1, mAlignLeft, mSmName, mNextLine1,
                    mFontSize1, mAlignLeft, mTime, mNextLine7};

            // Appends header, product blocks and footer in order.
            mTotal = byteMerger(mTotal, byteMerger(mArrays1));
            mTotal = byteMerger(mTotal, mTotal1);
            mTotal = byteMerger(mTotal, byteMerger(mArrays2));
            return mTotal;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned when GB2312 is unsupported.
        return null;
    }

    /**
     * 打印调拨
     */
    public static byte[] pritfAllot(final StockAllotDetailEvent event) {

        // Produces the transfer receipt: source and target warehouses, a two-column quantity and
        // weight table, and totals without any amount. Weights are printed as stored, labelled kg
        // in the column titles and 公斤 in the total.
        try {
            byte[] mNextLine1 = nextLine(1);
            byte[] mNextLine2 = nextLine(2);
            byte[] mNextLine3 = nextLine(3);
            byte[] mNextLine4 = nextLine(4);
            byte[] mNextLine5 = nextLine(5);
            byte[] mNextLine7 = nextLine(7);
            byte[] mFontSize1 = fontSizeSetBig(1);
            byte[] mFontSize2 = fontSizeSetBig(2);
            byte[] mAlignCenter = alignCenter();
            byte[] mAlignLeft = alignLeft();
            byte[] mAlignRight = alignRight();
            byte[] mTitle1 = UserInfoCRUD.getmCompanyName().getBytes("gb2312");
            byte[] mTitle2 = "调拨单".getBytes("gb2312");
            byte[] mOrderNo = ("订单号：" + event.getData().getOrder_no()).getBytes("gb2312");
            byte[] mOutWare = ("调出仓库：" + event.getData().getOut_warehouse_name()).getBytes("gb2312");
            byte[] mInWare = ("调入仓库：" + event.getData().getIn_warehouse_name()).getBytes("gb2312");
            byte[] mProdInfo1 = "--------------------------------".getBytes("gb2312");
            byte[] mProdInfo2 = "调拨数量    调拨重量".getBytes("gb2312");
            // Column-title row for the two values each product line prints below.
            byte[] mProdInfo3 = "  (件)        (kg)".getBytes("gb2312");
            byte[] mTotalPackage = ("合计数量：" + event.getData().getTotal_package() + "件").getBytes("gb2312");
            byte[] mTotalWeight = ("合计重量：" + event.getData().getTotal_weight() + "公斤").getBytes("gb2312");
            byte[] mNote = ("备注：" + event.getData().getNote()).getBytes("gb2312");
            byte[] mSmName = ("制单人：" + event.getData().getCreate_user_name()).getBytes("gb2312");
            byte[] mTime = event.getData().getCreate_time().getBytes("gb2312");
            byte[] mTotal = new byte[0];
            // Header with order number, both warehouses, separator and the two column-title rows.
            byte[][] mArrays1 = {mNextLine1, mFontSize2, mAlignCenter, mTitle1, mNextLine1, mFontSize2, mAlignCenter,
                    mTitle2, mNextLine2, mFontSize1,
                    mAlignLeft, mOrderNo, mNextLine1, mFontSize1, mAlignLeft, mOutWare,
                    mNextLine1, mFontSize1, mAlignLeft, mInWare, mNextLine1, mFontSize1, mAlignLeft, mProdInfo1, mNextLine1, mFontSize1, mAlignLeft, mProdInfo2, mNextLine1, mFontSize1, mAlignLeft, mProdInfo3,
                    mNextLine1};
            List<byte[]> mPackList = new ArrayList<>();
            // Each product adds a name line, a quantity and weight line, and a separator line.
            for (int i = 0; i < event.getData().getProducts().size(); i++) {
                ProductBean bean = event.getData().getProducts().get(i);
                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(bean.getName().getBytes("gb2312"));
                mPackList.add(mNextLine1);
                mPackList.add(mFontSize1);    //数量  重量
                mPackList.add(mAlignLeft);
                // The quantity string is parsed with Float.valueOf and rounded to the nearest
                // integer, e.g. "2.6" becomes 3 and "2.4" becomes 2. A non-numeric string throws
                // NumberFormatException and a null throws NullPointerException; neither is caught
                // by this method's handler, so both propagate to the caller.
                mPackList.add(("" + StringUtil.minLength(8, Math.round(Float.valueOf(bean.getPackage_())) +
                        "    ") + "").getBytes("gb2312"));

                // The weight string is passed to minLength with 8 without any numeric formatting.
                mPackList.add(("" + StringUtil.minLength(8, bean.getWeight()) + "").getBytes("gb2312"));
                mPackList.add(mNextLine1);

                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(mProdInfo1);
                mPackList.add(mNextLine1);
            }
            // Flattens the product fragments; no products means the totals follow the header
            // directly.
            byte[] mTotal1 = new byte[0];
            for (int i = 0; i < mPackList.size(); i++) {
                mTotal1 = byteMerger(mTotal1, mPackList.get(i));
            }
            // Footer: total quantity and weight, separator, three line feeds, note, creator and
            // time, then seven line feeds.
            byte[][] mArrays2 = {
                    mFontSize1, mAlignLeft, mTotalPackage, mNextLine1,
                    mFontSize1, mAlignLeft, mTotalWeight, mNextLine1, mFontSize1, mAlignLeft, mProdInfo1, mNextLine3,
                    mFontSize1, mAlignLeft, mNote, mNextLine1, mFontSize1, mAlignLeft, mSmName, mNextLine1,
                    mFontSize1, mAlignLeft, mTime, mNextLine7};

            // Appends header, products and footer in order.
            mTotal = byteMerger(mTotal, byteMerger(mArrays1));
            mTotal = byteMerger(mTotal, mTotal1);
            mTotal = byteMerger(mTotal, byteMerger(mArrays2));
            return mTotal;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned when the encoding step fails.
        return null;
    }

    /**
     * 打印报损
     */
    public static byte[] pritfLoss(final StockLossDetailEvent event) {
        // Produces the loss receipt: warehouse, a three-column table of quantity, weight and cost
        // price per product, and totals with the loss amount. Like the check and transfer
        // receipts, it ignores the kilogram setting and prints weights as stored.
        try {
            byte[] mNextLine1 = nextLine(1);
            byte[] mNextLine2 = nextLine(2);
            byte[] mNextLine3 = nextLine(3);
            byte[] mNextLine4 = nextLine(4);
            byte[] mNextLine5 = nextLine(5);
            byte[] mNextLine7 = nextLine(7);
            byte[] mFontSize1 = fontSizeSetBig(1);
            byte[] mFontSize2 = fontSizeSetBig(2);
            byte[] mAlignCenter = alignCenter();
            byte[] mAlignLeft = alignLeft();
            byte[] mAlignRight = alignRight();
            byte[] mTitle1 = UserInfoCRUD.getmCompanyName().getBytes("gb2312");
            byte[] mTitle2 = "报损单".getBytes("gb2312");
            byte[] mOrderNo = ("订单号：" + event.getData().getOrder_no()).getBytes("gb2312");
            byte[] mWare = ("仓库：" + event.getData().getWarehouse_name()).getBytes("gb2312");
            byte[] mProdInfo1 = "--------------------------------".getBytes("gb2312");
            // Column titles for the three values on each product's second line.
            byte[] mProdInfo2 = "数量    重量     成本价".getBytes("gb2312");
            byte[] mProdInfo3 = "(件)    (kg)      (元)".getBytes("gb2312");
            byte[] mTotalPackage = ("合计报损数量：" + event.getData().getTotal_package() + "件").getBytes("gb2312");
            byte[] mTotalWeight = ("合计报损重量：" + event.getData().getTotal_weight() + "公斤").getBytes("gb2312");
            // A minus sign is part of the literal, so a stored total amount of "12.5" prints as
            // ¥-12.5.
            byte[] mTotalReturnAmount = ("合计盈亏金额：¥-" + event.getData().getTotal_amount()).getBytes("gb2312");
            byte[] mNote = ("备注：" + event.getData().getNote()).getBytes("gb2312");
            byte[] mSmName = ("制单人：" + event.getData().getCreate_user_name()).getBytes("gb2312");
            byte[] mTime = event.getData().getCreate_time().getBytes("gb2312");
            byte[] mTotal = new byte[0];
            // Header with order number, warehouse, separator and the two column-title rows.
            byte[][] mArrays1 = {mNextLine1, mFontSize2, mAlignCenter, mTitle1, mNextLine1, mFontSize2, mAlignCenter,
                    mTitle2, mNextLine2, mFontSize1,
                    mAlignLeft, mOrderNo, mNextLine1, mFontSize1, mAlignLeft, mWare, mNextLine1, mFontSize1, mAlignLeft, mProdInfo1, mNextLine1, mFontSize1, mAlignLeft, mProdInfo2, mNextLine1, mFontSize1, mAlignLeft, mProdInfo3,
                    mNextLine1};
            List<byte[]> mPackList = new ArrayList<>();
            // Each product adds two lines, its name and its values; unlike the transfer receipt
            // there is no per-product separator.
            for (int i = 0; i < event.getData().getProducts().size(); i++) {
                ProductBean bean = event.getData().getProducts().get(i);
                mPackList.add(mFontSize1);
                mPackList.add(mAlignLeft);
                mPackList.add(bean.getName().getBytes("gb2312"));
                mPackList.add(mNextLine1);
                mPackList.add(mFontSize1);    //数量  重量  成本价
                mPackList.add(mAlignLeft);
                // Quantity is parsed and rounded the same way as in pritfAllot, e.g. "3.0" becomes
                // 3, with two spaces appended before minLength is called; an unparsable value
                // throws an unchecked exception out of this method.
                mPackList.add(("" + StringUtil.minLength(6, Math.round(Float.valueOf(bean.getPackage_())) + "  ") +
                        "").getBytes("gb2312"));
                // Weight and price strings are passed to minLength with 6 unformatted, with four
                // spaces between the weight and the price.
                mPackList.add(("" + StringUtil.minLength(6, bean.getWeight()) + "    ").getBytes("gb2312"));
                mPackList.add(("" + StringUtil.minLength(6, bean.getPrice()) + "").getBytes("gb2312"));
                mPackList.add(mNextLine1);
            }
            // Concatenates the product fragments in list order.
            byte[] mTotal1 = new byte[0];
            for (int i = 0; i < mPackList.size(); i++) {
                mTotal1 = byteMerger(mTotal1, mPackList.get(i));
            }
            // Footer: separator, total quantity, weight and amount, separator, three line feeds,
            // note, creator and time, then seven line feeds.
            byte[][] mArrays2 = {
                    mFontSize1, mAlignLeft, mProdInfo1, mNextLine1, mFontSize1, mAlignLeft, mTotalPackage, mNextLine1,
                    mFontSize1, mAlignLeft, mTotalWeight, mNextLine1, mFontSize1, mAlignLeft, mTotalReturnAmount, mNextLine1,
                    mFontSize1, mAlignLeft, mProdInfo1, mNextLine3,
                    mFontSize1, mAlignLeft, mNote, mNextLine1, mFontSize1, mAlignLeft, mSmName, mNextLine1,
                    mFontSize1, mAlignLeft, mTime, mNextLine7};

            // Appends header, product lines and footer in order.
            mTotal = byteMerger(mTotal, byteMerger(mArrays1));
            mTotal = byteMerger(mTotal, mTotal1);
            mTotal = byteMerger(mTotal, byteMerger(mArrays2));
            return mTotal;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null means GB2312 encoding was unavailable.
        return null;

    }





    /**
     * ASCII control codes used as command prefixes; the helpers below build their sequences from
     * ESC and GS, while nextLine writes the line-feed value 0x0A directly.
     */
    public static final byte ESC = 0x1B;
    public static final byte DLE = 0x10;
    public static final byte SP = 0x20;
    public static final byte HT = 0x09;
    public static final byte LF = 0x0A;
    public static final byte CR = 0x0D;
    public static final byte FF = 0x0C;
    public static final byte CAN = 0x18;
    public static final byte GS = 0x1D;
    public static final byte FS = 0x1C;
    public static final byte ENQ = 0x05;
    public static final byte EOT = 0x04;

    /**
     * init printer
     */

    public static byte[] init_printer() {
        // ESC @ is the ESC/POS initialise command; the pritf builders do not include it in their
        // output.
        byte[] result = new byte[2];
        result[0] = ESC; //0x1B = 27
        result[1] = 0x40;
        return result;
    }

    /**
     * next line
     * lineNo>=1
     *
     * @param lineNo
     * @return
     */
    public static byte[] nextLine(int lineNo) {
        // Returns lineNo line-feed bytes; lineNo 0 yields an empty array and a negative value
        // throws NegativeArraySizeException. For example nextLine(3) returns three 0x0A bytes.
        byte[] result = new byte[lineNo];
        for (int i = 0; i < lineNo; i++) {
            result[i] = 0x0A; //0x0A = 10
        }
        return result;
    }
    //--------------------------------方法说明：下划线--------------------------------------------------------------------------------------

    /**
     * underlined width with one dot
     */
    public static byte[] underlineWithOneDotWidthOn() {
        // ESC - n selects the underline mode; this helper passes n = 1.
        byte[] result = new byte[3];
        result[0] = ESC; //0x1B = 27
        result[1] = 45;
        result[2] = 1;
        return result;
    }

    /**
     * underlined width with two dot //线的粗细
     */
    public static byte[] underlineWithTwoDotWidthOn() {
        // Same ESC - command with n = 2; the only difference from the previous helper is the third
        // byte.
        byte[] result = new byte[3];
        result[0] = ESC; //0x1B = 27
        result[1] = 45;
        result[2] = 2;
        return result;
    }

    /**
     * cancel  underlined width
     */
    public static byte[] underlineOff() {
        // ESC - with n = 0 turns underlining off.
        byte[] result = new byte[3];
        result[0] = ESC; //0x1B = 27
        result[1] = 45;
        result[2] = 0;
        return result;
    }
    //----------------------------------------------------------------------------------------------------------------------------

    /**
     * bold on
     */
    public static byte[] boldOn() {
        // ESC E n toggles emphasis by the least significant bit of n; 0xF has that bit set, so
        // this turns bold on.
        byte[] result = new byte[3];
        result[0] = ESC; //0x1B = 27
        result[1] = 69;
        result[2] = 0xF;
        return result;
    }

    /**
     * bold off
     */
    public static byte[] boldOff() {
        // ESC E with n = 0 clears the bit and turns bold off.
        byte[] result = new byte[3];
        result[0] = ESC; //0x1B = 27
        result[1] = 69;
        result[2] = 0;
        return result;
    }
    //----------------------------------------------------------------------------------------------------------------------------

    /**
     * align left
     */
    public static byte[] alignLeft() {
        // ESC a n sets justification, with n = 0 for left, 1 for centre and 2 for right; it takes
        // effect at the start of a line, and in the builders it follows a line feed.
        byte[] result = new byte[3];
        result[0] = ESC; //0x1B = 27
        result[1] = 97;
        result[2] = 0;
        return result;
    }

    /**
     * align center
     */
    public static byte[] alignCenter() {
        // ESC a with n = 1 centres the following line; the builders use it only for the company
        // name and document title.
        byte[] result = new byte[3];
        result[0] = ESC; //0x1B=27
        result[1] = 97;
        result[2] = 1;
        return result;
    }

    /**
     * align right
     */
    public static byte[] alignRight() {
        // ESC a with n = 2 right-aligns the following line.
        byte[] result = new byte[3];
        result[0] = ESC; //0x1B = 27
        result[1] = 97;
        result[2] = 2;
        return result;
    }

    /*********************
     * paper
     *********************************/
    /**
     * full cut
     */
    public static byte[] feedPaperCutAll() {
        // GS V with function 65 and a feed amount of 0; the partial-cut helper below differs only
        // in the third byte.
        byte[] result = new byte[4];
        result[0] = GS; //0x1D = 29
        result[1] = 86;
        result[2] = 65;
        result[3] = 0;
        return result;
    }

    /**
     * partial cut
     */
    public static byte[] feedPaperCutPartial() {
        // GS V with function 66 and a feed amount of 0.
        byte[] result = new byte[4];
        result[0] = GS; //0x1D = 29
        result[1] = 86;
        result[2] = 66;
        result[3] = 0;
        return result;
    }

    /**
     * 拼接两个字节数组
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        // Allocates an array of the combined length and copies bt1 then bt2 into it, so neither
        // input is modified; a null argument throws NullPointerException when its length is read.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * 拼接字节数组（多个）
     */
    public static byte[] byteMerger(byte[][] bt1) {
        // First sums all element lengths so the result is allocated once, then copies each
        // element's bytes in array order. For example an align command of 3 bytes followed by 2
        // text bytes gives a 5-byte result; an empty outer array gives an empty result and a null
        // element throws NullPointerException.
        int length = 0;
        for (int i = 0; i < bt1.length; i++) {
            length += bt1[i].length;
        }

        byte[] newByte = new byte[length];
        int countLength = 0;
        for (int i = 0; i < bt1.length; i++) {
            byte[] b = bt1[i];
            for (int j = 0; j < bt1[i].length; j++) {
                newByte[countLength] = b[j];
                countLength++;
            }
        }
        return newByte;
    }


    /**
     * set big font size
     * input parameter n (1~8)
     *
     * @param n
     * @return
     */

    public static byte[] fontSizeSetBig(int n) {
        // GS ! n sets character size: the high nibble is the width multiplier minus one and the
        // low nibble the height multiplier minus one. So n = 2 maps to 0x11, double width and
        // height, and n = 8 to 0x77; any n outside 1 to 8 falls to the default branch and keeps
        // 0x00, the normal size.
        byte realSize = 0x00;
        switch (n) {
            case 1:
                realSize = 0x00;
                break;
            case 2:
                realSize = 0x11;
                break;
            case 3:
                realSize = 0x22;
                break;
            case 4:
                realSize = 0x33;
                break;
            case 5:
                realSize = 0x44;
                break;
            case 6:
                realSize = 0x55;
                break;
            case 7:
                realSize = 0x66;
                break;
            case 8:
                realSize = 0x77;
                break;
            default:
                break;
        }
        byte[] result = new byte[3];
        result[0] = 0x1D;
        result[1] = 0x21;
        result[2] = realSize;
        return result;
    }

    /**
     * set small font size; always sends the normal size, n is ignored
     */

    public static byte[] fontSizeSetSmall(int n) {
        // Sends ESC ! with a mode byte that stays 0 because new Java byte arrays are zero-filled.
        byte[] result = new byte[3];
        result[0] = ESC;
        result[1] = 0x21;
        return result;
    }

    /**
     * set HT position
     *
     * @param n
     * @return
     */
    public static byte[] set_HT_position(byte n) {
        // ESC D lists horizontal tab stops and a 0 byte ends the list, so this sets a single tab
        // stop at column n.
        byte[] result = new byte[4];
        result[0] = 27;
        result[1] = 68;
        result[2] = n;
        result[3] = 0x00;
        return result;
    }

}
