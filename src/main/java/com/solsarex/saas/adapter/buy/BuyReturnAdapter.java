/*
 * Fills each row of a purchase-return list from a BuyReturnsEvent.BuyReturn item, showing the
 * package count, the weight with its unit, the refund amount, the order number, the creation time
 * and a status badge. getItemResource names the row layout, and getView looks up the row's text
 * views through the holder that the base class passes in. getView hands the state code to
 * showStateText, which picks the badge's label, text colour and outline.
 */
package com.solsarex.saas.adapter.buy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.BuyReturnsEvent;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils;

public class BuyReturnAdapter extends SimpleOneViewHolderBaseAdapter<BuyReturnsEvent.BuyReturn> {
    /**
     * Kept only so that showStateText can resolve colour resources; the base class receives the
     * same context.
     */
    private Context mContext;

    public BuyReturnAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_buy_return_home;
    }

    @Override
    public View getView(int position,View convertView,ViewHolder holder){
        // The item comes from the base class's data at this position.
        BuyReturnsEvent.BuyReturn buyReturn = getItem(position);
        TextView tv_return_package = (TextView) holder.getView(R.id.tv_return_package);
        TextView tv_return_weight = (TextView) holder.getView(R.id.tv_return_weight);
        TextView tv_return_amount = (TextView) holder.getView(R.id.tv_return_amount);
        TextView tv_return_order_no = (TextView) holder.getView(R.id.tv_return_order_no);
        TextView tv_return_time = (TextView) holder.getView(R.id.tv_return_time);
        TextView tv_return_state = (TextView) holder.getView(R.id.tv_return_state);

        // The package total goes through NumberUtil.toStringDecimal and is wrapped in a label
        // prefix and a piece-count suffix.
        tv_return_package.setText("退货: "+ NumberUtil.toStringDecimal(buyReturn.getTotal_package())+"件");

        // The weight number and the unit from UnitUtils.getWeightUnit are joined with no space
        // between them.
        tv_return_weight.setText(String.format("%s%s", NumberUtil.toStringDecimal(buyReturn.getTotal_weight()), UnitUtils.getWeightUnit()));
        tv_return_amount.setText("退款: "+NumberUtil.numberDealPrice2_RMB(buyReturn.getTotal_amount()));
        tv_return_order_no.setText(buyReturn.getOrder_no());
        tv_return_time.setText(buyReturn.getCreate_time());
        // The state must not be null, because showStateText calls state.equals on it and a null
        // would throw a NullPointerException.
        showStateText(tv_return_state,buyReturn.getState());
        // The holder's views were filled in place, so convertView is returned as it came in.
        return convertView;
    }

    /**
     * Maps the codes "0", "1", "3", "6", "7", "8" and "9" to a label, a text colour and an
     * outlined background. Codes 1 and 8 share the blue style, and 6 and 9 share the red one. Any
     * other code sets the label in gray text with no background.
     */
    private void showStateText(TextView tv_return_state, String state) {

        if (state.equals("0")) {
            tv_return_state.setText("已退货");
            tv_return_state.setTextColor(mContext.getResources().getColor(R.color.colorAquamarine));
            tv_return_state.setBackgroundResource(R.drawable.shape_rec_26ceb4_null_stro2_r8);
        } else if (state.equals("1")) {
            tv_return_state.setText("待审核");
            tv_return_state.setTextColor(mContext.getResources().getColor(R.color.color_text_blue_5fc5f0));
            tv_return_state.setBackgroundResource(R.drawable.shape_rec_5fc5f0_null_stro2_r8);
        }else if (state.equals("3")) {
            tv_return_state.setText("草稿");
            tv_return_state.setTextColor(mContext.getResources().getColor(R.color.color_text_gray_979ea9));
            tv_return_state.setBackgroundResource(R.drawable.shape_rec_979ea9_null_stro2_r8);

        } else if (state.equals("6")) {
            tv_return_state.setText("拒绝");
            tv_return_state.setTextColor(mContext.getResources().getColor(R.color.color_text_red_f05e5e));
            tv_return_state.setBackgroundResource(R.drawable.shape_rec_f05e5e_null_stro2_r8);
        }else if (state.equals("7")) {
            tv_return_state.setText("撤销");
            tv_return_state.setTextColor(mContext.getResources().getColor(R.color.color_text_red_ff4f01));
            tv_return_state.setBackgroundResource(R.drawable.shape_rec_ff4f01_null_stro2_r8);
        }else if (state.equals("8")) {
            tv_return_state.setText("撤销待审核");
            tv_return_state.setTextColor(mContext.getResources().getColor(R.color.color_text_blue_5fc5f0));
            tv_return_state.setBackgroundResource(R.drawable.shape_rec_5fc5f0_null_stro2_r8);
        }else if (state.equals("9")) {
            tv_return_state.setText("撤销已拒绝");
            tv_return_state.setTextColor(mContext.getResources().getColor(R.color.color_text_red_f05e5e));
            tv_return_state.setBackgroundResource(R.drawable.shape_rec_f05e5e_null_stro2_r8);
        }else {
            tv_return_state.setText("未知状态");
            tv_return_state.setTextColor(mContext.getResources().getColor(R.color.color_text_gray_979ea9));
            // Clearing the background with 0 removes any outline left on a reused row. Codes with
            // no branch of their own, such as "2", "4" or "5", end up here.
            tv_return_state.setBackgroundResource(0);
        }

    }


}
