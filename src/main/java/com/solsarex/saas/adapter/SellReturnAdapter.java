/*
 * Deprecated list adapter for sell-return records. getView fills a row with the returned package
 * count, weight, refund amount, order number, creation time and refund state text, then
 * showStateText turns the record's state code into a coloured badge. The row layout comes from
 * getItemResource and the views are fetched through the ViewHolder handed to getView.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.SellReturnListEvent;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

/**
 * 过期 停止使用
 */
@Deprecated
public class SellReturnAdapter extends SimpleOneViewHolderBaseAdapter<SellReturnListEvent.Data.SellReturn> {

    private Context context;

    public SellReturnAdapter(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Maps a state code to label, text colour and background: 0 returned, 1 pending review, 3
     * draft, 6 rejected, 7 revoked, 8 revoke pending review, 9 revoke rejected. Codes 1 and 8
     * share the blue style, 6 and 9 the red one. The code must not be null, since equals is called
     * on it.
     */
    private void showStateText(TextView tv_state, String text) {
        if (text.equals("0")) { //已退货
            tv_state.setText("已退货");
            tv_state.setTextColor(context.getResources().getColor(R.color.colorAquamarine));
            tv_state.setBackgroundResource(R.drawable.shape_rec_26ceb4_null_stro2_r8);
        } else if (text.equals("1")) { //待审核
            tv_state.setText("待审核");
            tv_state.setTextColor(context.getResources().getColor(R.color.color_text_blue_5fc5f0));
            tv_state.setBackgroundResource(R.drawable.shape_rec_5fc5f0_null_stro2_r8);
        } else if (text.equals("3")) { //草稿
            tv_state.setText("草稿");
            tv_state.setTextColor(context.getResources().getColor(R.color.color_text_gray_979ea9));
            tv_state.setBackgroundResource(R.drawable.shape_rec_979ea9_null_stro2_r8);
        } else if (text.equals("6")) { //拒绝
            tv_state.setText("拒绝");
            tv_state.setTextColor(context.getResources().getColor(R.color.color_text_red_f05e5e));
            tv_state.setBackgroundResource(R.drawable.shape_rec_f05e5e_null_stro2_r8);
        } else if (text.equals("7")) { //撤销
            tv_state.setText("撤销");
            tv_state.setTextColor(context.getResources().getColor(R.color.color_text_red_ff4f01));
            tv_state.setBackgroundResource(R.drawable.shape_rec_ff4f01_null_stro2_r8);
        } else if (text.equals("8")) { //撤销待审核
            tv_state.setText("撤销待审核");
            tv_state.setTextColor(context.getResources().getColor(R.color.color_text_blue_5fc5f0));
            tv_state.setBackgroundResource(R.drawable.shape_rec_5fc5f0_null_stro2_r8);
        } else if (text.equals("9")) { //撤销已拒绝
            tv_state.setText("撤销已拒绝");
            tv_state.setTextColor(context.getResources().getColor(R.color.color_text_red_f05e5e));
            tv_state.setBackgroundResource(R.drawable.shape_rec_f05e5e_null_stro2_r8);
        } else {
            tv_state.setText("未知状态");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        SellReturnListEvent.Data.SellReturn sellReturn = getItem(position);
        TextView tv_return_package = (TextView) holder.getView(R.id.tv_return_package);
        TextView tv_return_weight = (TextView) holder.getView(R.id.tv_return_weight);
        TextView tv_return_amount = (TextView) holder.getView(R.id.tv_return_amount);
        TextView tv_order_number = (TextView) holder.getView(R.id.tv_order_number);
        TextView tv_return_state = (TextView) holder.getView(R.id.tv_return_state);
        TextView tv_return_time = (TextView) holder.getView(R.id.tv_return_time);
        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
        // The package count is always labelled 件 here; weight goes through UnitUtils and takes its
        // unit name from UnitUtils2.
        tv_return_package.setText("退货: " + NumberUtil.toStringDecimal(sellReturn.getTotal_package()) + "件");
        tv_return_amount.setText("退款: ¥" + NumberUtil.toStringDecimal(sellReturn.getTotal_amount()));
        tv_return_weight.setText(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(sellReturn.getTotal_weight())) + UnitUtils2.INSTANCE.getWeightUnit());
        tv_order_number.setText(sellReturn.getOrder_no());
        tv_return_time.setText(sellReturn.getCreate_time());
        // Refund state comes as ready text from the record and is separate from the return state
        // badge.
        tv_return_state.setText(String.format("退款状态: %s", sellReturn.getPay_state_text()));
        showStateText(tv_state, sellReturn.getState());
        // Returns the convertView passed in rather than building a new view.
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_sell_return_home;
    }
}
