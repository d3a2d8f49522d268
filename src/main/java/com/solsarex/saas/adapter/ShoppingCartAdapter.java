/*
 * Binds shopping cart goods rows. Each row shows the board number, name and amount, plus either
 * the batch number or, for agent goods, the container and owner. A board header and a divider are
 * shown or hidden by comparing the row's board_id with the previous row's. The quantity, weight
 * and price columns are chosen by the goods kind in ifFixed, and a tap on the row content is
 * forwarded to the adapter's item click listener.
 */
package com.solsarex.saas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.GoodsItem;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;

import java.util.List;

/**
 * description:购物车列表适配器.
 */
public class ShoppingCartAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {

    //是否开启固定重量
    private boolean isOpenFixedWeight = SystemSetting.isOpenFixedWeight();
    public ShoppingCartAdapter(List<GoodsItem> list) {
        super(R.layout.item_shopping_cart, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsItem item) {
        helper.setText(R.id.tv_goods_serial, "板号：" + item.getBoard_number())
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_goods_total, NumberUtil.numberDeal2(item.getAmount()))
                .setGone(R.id.tv_self_info, item.isAgent())
                .setGone(R.id.tv_agent_info, !item.isAgent())
                .setText(R.id.tv_self_info, item.getBatch_number())
        .setText(R.id.tv_agent_info, String.format("%s  %s",item.getContainer_no(),item.getOwner_name()));

        View view_line_classify = helper.getView(R.id.view_line_classify);
        LinearLayout ll_board_classify = helper.getView(R.id.ll_board_classify);
        TextView tv_goods_number = helper.getView(R.id.tv_goods_number);
        TextView tv_goods_weight = helper.getView(R.id.tv_goods_weight);
        TextView tv_goods_price = helper.getView(R.id.tv_goods_price);

        // A board_id that is empty or "0" means no board. The first row never gets a divider and
        // shows the board header only when it has a real board.
        if (helper.getLayoutPosition() == 0) {//第一条不显示
            view_line_classify.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getBoard_id()) && !"0".equals(item.getBoard_id())) {

                ll_board_classify.setVisibility(View.VISIBLE);
            } else {
                ll_board_classify.setVisibility(View.GONE);
            }

        } else if (TextUtils.isEmpty(item.getBoard_id())
                || "0".equals(item.getBoard_id())
                || TextUtils.isEmpty(getData().get(helper.getLayoutPosition() - 1).getBoard_id())
                || "0".equals(getData().get(helper.getLayoutPosition() - 1).getBoard_id())
                || item.getBoard_id().equals(getData().get(helper.getLayoutPosition() - 1).getBoard_id())) {


            // The divider marks the step from a boarded run to unboarded goods: previous "A12" and
            // current "0" shows the line, while two equal boards or two unboarded rows hide it.
            if ("0".equals(item.getBoard_id()) && !TextUtils.isEmpty(getData().get(helper.getLayoutPosition() - 1).getBoard_id()) && !"0".equals(getData().get(helper.getLayoutPosition() - 1).getBoard_id())) {
                view_line_classify.setVisibility(View.VISIBLE);
            } else {//板号相同不显示
                view_line_classify.setVisibility(View.GONE);

            }

            // Rows in this branch never repeat the board header, so a run of the same board shows
            // it once.
            ll_board_classify.setVisibility(View.GONE);
        } else {

            // Reached only when both rows have real but different boards, e.g. "A12" then "B3",
            // which starts a new group with both divider and header.
            view_line_classify.setVisibility(View.VISIBLE);
            ll_board_classify.setVisibility(View.VISIBLE);
        }
        // 分销智能获取价格
        int isOpenSaleTemplate = 0;
        // Flags distribution pricing only for sell template "2", calibration-kind goods and a
        // pricing unit other than "0"; the flag is read only in the non-fixed, non-bulk branch.
        if ("2".equals(SystemSetting.getSellTemplateId())
                && TransformUtil.INSTANCE.isCalibration(item.getIfFixed())
                && !"0".equals(item.getCompute_price_unit_id())
        ) {
            isOpenSaleTemplate=1;
        }
        // Columns that do not apply to the goods kind keep "-".
        String total = "-";
        String weight = "-";
        String price = "-";
        // Fixed multi-unit goods show count and price only, so weight stays "-".
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIfFixed())) {
            total = item.getPackageValue();
            price = item.getPrice();
        } else if (!TransformUtil.INSTANCE.isFixed(item.getIfFixed())) {
            if (TransformUtil.INSTANCE.isBulk(item.getIfFixed())) {
                //散称
                weight = NumberUtils.toStringDecimal(item.getNetWeightWithUnit());
                price = UnitUtils2.INSTANCE.getPriceWithUnit(false, item.getPrice());
            } else {
                //非定量
                total = item.getPackageValue();
                weight = NumberUtils.toStringDecimal(item.getNetWeightWithUnit());
                if (isOpenSaleTemplate != 0) {
                    //如果有智能分销，售价
                    price = item.getSales_price();
                } else {
                    price = UnitUtils2.INSTANCE.getPriceWithUnit(false, item.getPrice());
                }
            }
        } else {
            //定量
            total = item.getPackageValue();
            // isOpenFixedWeight is read once when the adapter is created, so a later change to the
            // setting only shows in a new adapter.
            if (isOpenFixedWeight) {
                weight = NumberUtils.toStringDecimal(item.getNetWeightWithUnit());
            }
            price = item.getPrice();
        }
        tv_goods_number.setText(total);
        tv_goods_weight.setText(weight);
        tv_goods_price.setText(NumberUtils.toStringDecimal(price));


        // The position is read at tap time. An item click listener must already be set on the
        // adapter, since it is called without a check.
        helper.getView(R.id.content).setOnClickListener(v -> {
            getOnItemClickListener().onItemClick(this, v, helper.getLayoutPosition());
        });

    }
}
