/*
 * Binds one sales line per row of the business product detail list, filling
 * item_lv_business_summary_detail from a SellSummaryProductDetailProduct. The list library calls
 * convert for each row it shows. Besides the item, convert reads two adapter fields:
 * loginUserType, set through setLoginUserType, and the fixed-weight switch read at construction.
 * It also reads the board switch from SystemSetting on every bind. The batch, owner, board and
 * info views get their visibility set on both branches, so a recycled row is reset for them, and
 * the format of the quantity line is chosen from the item's is_fixed value.
 */
package com.solsarex.saas.adapter.sellsummary;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.event.sellsummary.SellSummaryProductDetailProduct;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.List;

/**
 * @desc: 经营商品明细
 */
public class BusinessProductDetailAdapter extends BaseQuickAdapter<SellSummaryProductDetailProduct, BaseViewHolder> implements LoadMoreModule {
    /**
     * Stays null until setLoginUserType is called. Only the value "1" changes the layout: it hides
     * the business time and purchase category views in convert.
     */
    private String loginUserType;
    /**
     * Read once, when the adapter is built, so a later change to the setting only shows in a new
     * adapter. The live board switch below is read on every bind instead.
     */
    private boolean isOpenFixedWeight=SystemSetting.isOpenFixedWeight();
    public BusinessProductDetailAdapter(List<SellSummaryProductDetailProduct> data) {
        super(R.layout.item_lv_business_summary_detail, data);
    }

    /**
     * Takes effect only for rows bound after the call, because convert reads the field each time
     * it binds.
     */
    public void setLoginUserType(String loginUserType) {
        this.loginUserType = loginUserType;
    }

    @Override
    protected void convert(BaseViewHolder helper, SellSummaryProductDetailProduct item) {
        // setGone with true hides the view, so both rows disappear exactly when loginUserType
        // equals "1". A null value keeps them visible.
        helper.setText(R.id.tv_goods_name, item.getDefine_name())
                .setText(R.id.tv_goods_number, String.format("流水号:%s", item.getTrace_no()))
                .setGone(R.id.tv_business_time,"1".equals(loginUserType))
                .setGone(R.id.tv_purchase_category,"1".equals(loginUserType));

        RoundTextView tvGoodsFixed = helper.getView(R.id.tv_goods_fixed);
        ImageView ivAgent = helper.getView(R.id.iv_agent);
        LinearLayout llInfo = helper.getView(R.id.ll_info);
        TextView tvBatchNumber = helper.getView(R.id.tv_batch_number);
        TextView tvBelongUser = helper.getView(R.id.tv_belong_user);
        TextView tvBoardNumber = helper.getView(R.id.tv_board_number);
        TextView tvDealType = helper.getView(R.id.tv_deal_type);
        TextView tvSellNumber = helper.getView(R.id.tv_sell_number);

        //使用GoodUtil 设置 定固称
        GoodUtil.setGoodFix(getContext(), item.getIs_fixed(), tvGoodsFixed);

        // The info block is hidden only when none of its three children would show. Batch and
        // owner must both be empty, and the board number must be empty or the board feature off.
        // These are the same conditions the child views use below.
        if (TextUtils.isEmpty(item.getBatch_number()) && TextUtils.isEmpty(item.getBelong_user_name()) &&
                (TextUtils.isEmpty(item.getBoard_number())|| !SystemSetting.isOpenBoard())) {
            llInfo.setVisibility(View.GONE);
        } else {
            llInfo.setVisibility(View.VISIBLE);
        }
        // Batch handling is identical on both branches. The agent flag only switches the icon and
        // the prefix on the owner name, 货主 for agent sales and 供应商 otherwise.
        if (TransformUtil.INSTANCE.isAgent(item.getAgent_sell_id())) {
            ivAgent.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(item.getBatch_number())) {
                tvBatchNumber.setVisibility(View.VISIBLE);
                tvBatchNumber.setText(item.getBatch_number());
            } else {
                tvBatchNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getBelong_user_name())) {
                tvBelongUser.setVisibility(View.VISIBLE);
                tvBelongUser.setText(String.format("货主:%s", item.getBelong_user_name()));
            } else {
                tvBelongUser.setVisibility(View.GONE);
            }
        } else {
            ivAgent.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.getBatch_number())) {
                tvBatchNumber.setVisibility(View.VISIBLE);
                tvBatchNumber.setText(item.getBatch_number());
            } else {
                tvBatchNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getBelong_user_name())) {
                tvBelongUser.setVisibility(View.VISIBLE);
                tvBelongUser.setText(String.format("供应商:%s", item.getBelong_user_name()));
            } else {
                tvBelongUser.setVisibility(View.GONE);
            }
        }
        // The board number needs both a non-empty value and the board feature switched on.
        if (!TextUtils.isEmpty(item.getBoard_number()) && SystemSetting.isOpenBoard()) {
            tvBoardNumber.setVisibility(View.VISIBLE);
            tvBoardNumber.setText(String.format("板号:%s", item.getBoard_number()));
        } else {
            tvBoardNumber.setVisibility(View.GONE);
        }
        // Deal type ids "2" and "49" share the 销售 label and background, "4" gets 退货, and any other
        // id leaves this view's text and background unchanged.
        if ("2".equals(item.getDeal_type_id()) || "49".equals(item.getDeal_type_id())) {
            tvDealType.setText("销售");
            tvDealType.setBackgroundResource(R.drawable.shape_rec_0cc276_r4);
        } else if ("4".equals(item.getDeal_type_id())) {
            tvDealType.setText("退货");
            tvDealType.setBackgroundResource(R.drawable.shape_rec_eb4646_r4);
        }


        // Each of these lines joins a label and a value around ":", and passes that colon as the
        // marker after which the main body colour is applied. The business time text is built even
        // when loginUserType "1" has hidden the view.
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_business_time), getContext().getResources().getColor(R.color.colorMainBody), ("业务时间:" + item.getTdate()), ":");
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_goods_price), getContext().getResources().getColor(R.color.colorMainBody), ("销售单价:" + item.getPrice() + "元"), ":");
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_sell_cost), getContext().getResources().getColor(R.color.colorMainBody), ("销售成本:" + item.getCost() + "元"), ":");

        //根据固定规则显示销售件重
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            // Multi-unit fixed goods show the package count with unit_name, not package_unit_name.
            SpanUtil.setTextColorSpanAfter(tvSellNumber, getContext().getResources().getColor(R.color.colorMainBody),
                    String.format("销售数量:%s%s", NumberUtil.toStringDecimal(item.getPackageX()), item.getUnit_name()), ":");
        }else if (TransformUtil.INSTANCE.isBulk(item.getIs_fixed())){
            // Bulk goods show only the weight and its unit, for example weight "20" and
            // weight_unit_str "kg" give 销售数量:20kg.
            SpanUtil.setTextColorSpanAfter(tvSellNumber, getContext().getResources().getColor(R.color.colorMainBody),
                    String.format("销售数量:%s%s", NumberUtil.toStringDecimal(item.getWeight()), item.getWeight_unit_str()), ":");
        }else if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())){
            // With fixed weight on, fixed goods show packages and weight run together, for example
            // packageX "3", package_unit_name "件", weight "20", unit "kg" give 销售数量:3件20kg. With
            // it off, they show only 销售数量:3件.
            if (isOpenFixedWeight){
                SpanUtil.setTextColorSpanAfter(tvSellNumber, getContext().getResources().getColor(R.color.colorMainBody),
                        String.format("销售数量:%s%s%s%s",
                                NumberUtil.toStringDecimal(item.getPackageX()),item.getPackage_unit_name(),
                                NumberUtil.toStringDecimal(item.getWeight()),item.getWeight_unit_str()), ":");
            }else {
                SpanUtil.setTextColorSpanAfter(tvSellNumber, getContext().getResources().getColor(R.color.colorMainBody),
                        String.format("销售数量:%s%s",
                                NumberUtil.toStringDecimal(item.getPackageX()),item.getPackage_unit_name()), ":");
            }
        }else {
            // Any is_fixed value not matched above falls back to the same package-plus-weight
            // format.
            SpanUtil.setTextColorSpanAfter(tvSellNumber, getContext().getResources().getColor(R.color.colorMainBody),
                    String.format("销售数量:%s%s%s%s",
                            NumberUtil.toStringDecimal(item.getPackageX()),item.getPackage_unit_name(),
                            NumberUtil.toStringDecimal(item.getWeight()),item.getWeight_unit_str()), ":");
        }



        // Amount and gross profit use their own highlight colours, unlike the main body colour on
        // the other lines.
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_sell_amount), getContext().getResources().getColor(R.color.colorSaffronYellow), String.format("销售金额:%s", NumberUtil.toStringDecimal(item.getAmount())), ":");
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_gross_profit), getContext().getResources().getColor(R.color.color_text_blue_36a0f3), String.format("毛利润:%s", NumberUtil.toStringDecimal(item.getMargin_profit())), ":");

        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_order), getContext().getResources().getColor(R.color.colorMainBody), ("销售单号:" + item.getOrder_no()), ":");
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_customer), getContext().getResources().getColor(R.color.colorMainBody), ("客户:" + item.getCustom_name()), ":");
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_warehouse), getContext().getResources().getColor(R.color.colorMainBody), ("仓库:" + item.getWarehouse_name()), ":");
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_settlement_account), getContext().getResources().getColor(R.color.colorMainBody), ("结算账户:" + item.getAccounts()), ":");
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_employee), getContext().getResources().getColor(R.color.colorMainBody), ("销售员:" + item.getSell_user_name()), ":");
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_shop), getContext().getResources().getColor(R.color.colorMainBody), ("门店:" + item.getShop_name()), ":");
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_quotation), getContext().getResources().getColor(R.color.colorMainBody), ("制单人:" + item.getCreate_user_name()), ":");


    }
}
