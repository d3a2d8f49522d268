/*
 * Shows agent-sale orders as list rows: agent name, order number, total with a yuan sign, creation
 * time, warehouse and a colored status badge. The base adapter supplies convertView and a holder,
 * and getView only fills the views found through that holder. showStateText turns the state code
 * into a label, text color and rounded background, reading colors through the Context kept at
 * construction.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.agentsell.AgentSendEvent;

@Deprecated
public class AgentSendHomeAdapter extends SimpleOneViewHolderBaseAdapter<AgentSendEvent.SellAgentAgent> {
    /**
     * Needed by showStateText to look up color resources; set only in the constructor.
     */
    private Context context;
    @Override
    public int getItemResource() {
        return R.layout.item_lv_sell_agent_agent_home;
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<AgentSendEvent.SellAgentAgent>.ViewHolder holder) {
        AgentSendEvent.SellAgentAgent item = getItem(position);
        TextView tv_sell_agent_agent_home_agent = (TextView) holder.getView(R.id.tv_sell_agent_agent_home_agent);
        TextView tv_sell_agent_agent_home_state = (TextView) holder.getView(R.id.tv_sell_agent_agent_home_state);
        TextView tv_sell_agent_agent_home_oder_no = (TextView) holder.getView(R.id.tv_sell_agent_agent_home_oder_no);
        TextView tv_sell_agent_agent_home_to_pay = (TextView) holder.getView(R.id.tv_sell_agent_agent_home_to_pay);
        TextView tv_sell_agent_agent_home_create_date = (TextView) holder.getView(R.id.tv_sell_agent_agent_home_create_date);
        TextView tv_sell_agent_agent_home_store = (TextView) holder.getView(R.id.tv_sell_agent_agent_home_store);
        tv_sell_agent_agent_home_agent.setText(item.getAgent_name());
        // The state is compared as a string, so a code must arrive exactly as "0", "1" and so on;
        // any other form falls into the unknown branch.
        showStateText(tv_sell_agent_agent_home_state,item.getState());
        tv_sell_agent_agent_home_oder_no.setText(item.getOrder_no());
        // The total is shown as received with the sign prepended, without any number formatting.
        tv_sell_agent_agent_home_to_pay.setText("¥" + item.getTotal_amount());
        tv_sell_agent_agent_home_create_date.setText(item.getCreate_time());
        tv_sell_agent_agent_home_store.setText(item.getWarehouse_name());
        // Returns the base class's view rather than inflating one, since the holder's views live
        // inside it.
        return convertView;
    }

    /**
     * Each branch sets text, color and background together, so a reused view never keeps the badge
     * of a previous row. Codes 5 and 8 are not listed and land in the final branch; codes 2 and 7
     * share the ff4f01 style, and 6 and 9 share the f05e5e background.
     */
    private void showStateText(TextView tv,String state){
        if (state.equals("0")){
            tv.setText("已代卖");
            tv.setTextColor(context.getResources().getColor(R.color.colorAquamarine));
            tv.setBackgroundResource(R.drawable.shape_rec_26ceb4_null_stro2_r8);
        }else if (state.equals("1")){
            tv.setText("代卖待审核");
            tv.setTextColor(context.getResources().getColor(R.color.color_text_blue_5fc5f0));
            tv.setBackgroundResource(R.drawable.shape_rec_5fc5f0_null_stro2_r8);
        }else if (state.equals("2")){
            tv.setText("待确认已撤销");
            tv.setTextColor(context.getResources().getColor(R.color.color_text_red_ff4f01));
            tv.setBackgroundResource(R.drawable.shape_rec_ff4f01_null_stro2_r8);
        }else if (state.equals("3")){
            tv.setText("草稿");
            tv.setTextColor(context.getResources().getColor(R.color.color_text_gray_979ea9));
            tv.setBackgroundResource(R.drawable.shape_rec_979ea9_null_stro2_r8);
        }else if (state.equals("4")){
            tv.setText("代卖待确认");
            tv.setTextColor(context.getResources().getColor(R.color.color_text_blue_5994c9));
            tv.setBackgroundResource(R.drawable.shape_rec_5994c9_null_stro2_r8);
        }else if (state.equals("6")){
            tv.setText("审核已拒绝");
            tv.setTextColor(context.getResources().getColor(R.color.color_bg_red_f05e5e));
            tv.setBackgroundResource(R.drawable.shape_rec_f05e5e_null_stro2_r8);
        }else if (state.equals("7")){
            tv.setText("代卖已撤销");
            tv.setTextColor(context.getResources().getColor(R.color.color_text_red_ff4f01));
            tv.setBackgroundResource(R.drawable.shape_rec_ff4f01_null_stro2_r8);
        }else if (state.equals("9")){
            tv.setText("撤销已拒绝");
            tv.setTextColor(context.getResources().getColor(R.color.color_text_red_f05e5e));
            tv.setBackgroundResource(R.drawable.shape_rec_f05e5e_null_stro2_r8);
        }else {
            // Unknown codes get a plain gray label with no badge.
            tv.setText("未知状态");
            tv.setTextColor(context.getResources().getColor(R.color.color_text_gray_979ea9));
            // A resource id of 0 removes any background left from an earlier binding.
            tv.setBackgroundResource(0);
        }
    }

    public AgentSendHomeAdapter(Context context) {
        super(context);
        this.context = context;
    }
}
