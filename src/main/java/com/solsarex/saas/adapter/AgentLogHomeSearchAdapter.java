/*
 * Shows log entries in a search list built on SimpleOneViewHolderBaseAdapter, which supplies the
 * row layout through getItemResource and the row views through its holder. getView fills the order
 * number, an optional batch number and the business date. It also fills a settlement status
 * derived from is_settled and the remaining stock, and the remaining package and weight. The type
 * passed to the constructor decides whether sale, loss, gift and advance-fee details are shown.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.AgentLog;
import com.solsarex.saas.util.NumberUtil;

@Deprecated
public class AgentLogHomeSearchAdapter extends SimpleOneViewHolderBaseAdapter<AgentLog> {
    private Context context;
    /**
     * getView compares this with 8 and 7 by unboxing, so it must not be null. Any other value
     * leaves the detail views as they are.
     */
    private Integer type;

    public AgentLogHomeSearchAdapter(Context context,Integer type) {
        super(context);
        this.context = context;
        this.type=type;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_agent_log_home;
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<AgentLog>.ViewHolder holder) {
        AgentLog agentLog = getItem(position);
        TextView tvOrderNo = (TextView) holder.getView(R.id.tv_order_no);
        TextView tvSettledStatus = (TextView) holder.getView(R.id.tv_settled_status);
        TextView mTvBatchNo = (TextView) holder.getView(R.id.tv_container_no);
        TextView mTvTdate = (TextView) holder.getView(R.id.tv_tdate);
        TextView mTvSell = (TextView) holder.getView(R.id.tv_sell);
        TextView mTvLoss = (TextView) holder.getView(R.id.tv_loss);
        TextView mTvGive = (TextView) holder.getView(R.id.tv_give);
        TextView mTvRest = (TextView) holder.getView(R.id.tv_rest);
        TextView mTvSellPackage = (TextView) holder.getView(R.id.tv_sell_package);
        TextView mTvLossPackage = (TextView) holder.getView(R.id.tv_loss_package);
        TextView mTvGivePackage = (TextView) holder.getView(R.id.tv_give_package);
        TextView mTvRestPackage = (TextView) holder.getView(R.id.tv_rest_package);
        TextView mTvSellWeight = (TextView) holder.getView(R.id.tv_sell_weight);
        TextView mTvLossWeight = (TextView) holder.getView(R.id.tv_loss_weight);
        TextView mTvGiveWeight = (TextView) holder.getView(R.id.tv_give_weight);
        TextView mTvRestWeight = (TextView) holder.getView(R.id.tv_rest_weight);
        TextView mTvOtherFee = (TextView) holder.getView(R.id.tv_other_fee);
        CheckBox cbSelect = (CheckBox) holder.getView(R.id.cb_select);
        LinearLayout mLlAgentLog = (LinearLayout) holder.getView(R.id.ll_agent_log);
        tvOrderNo.setText("单号: " + agentLog.getOrder_no());
        // Rows without a container number hide the batch line instead of showing an empty label.
        if(!TextUtils.isEmpty(agentLog.getContainer_no())){
            mTvBatchNo.setText("批次号: "+agentLog.getContainer_no());
            mTvBatchNo.setVisibility(View.VISIBLE);
        }else{
            mTvBatchNo.setVisibility(View.GONE);
        }
        mTvTdate.setText("业务日期: " + agentLog.getTdate());

        // is_settled must be non-null. Values other than "1" and "0" leave the status text and
        // colour untouched.
        if (agentLog.getIs_settled().equals("1")) {
            tvSettledStatus.setTextColor(0xffFEC74B);
            tvSettledStatus.setText("已结算");
        } else if (agentLog.getIs_settled().equals("0")) {
            // A row becomes settleable once either stock measure reaches zero. For example,
            // left_package "0" with left_weight "3.5" gives 可结算, while "2" with "3.5" gives 待结算.
            if (NumberUtil.stringToFloat(agentLog.getLeft_package()) <= 0 || NumberUtil.stringToFloat(agentLog.getLeft_weight()) <= 0) {
                tvSettledStatus.setTextColor(0xff41AEE0);
                tvSettledStatus.setText("可结算");
            } else {
                tvSettledStatus.setTextColor(0xffFEC74B);
                tvSettledStatus.setText("待结算");
            }
        }
        // Remaining package and weight are shown as received for every type, unlike the sold, loss
        // and gift values below.
        mTvRestPackage.setText(agentLog.getLeft_package());
        mTvRestWeight.setText(agentLog.getLeft_weight());
        // 按类型显示或隐藏销售、损耗、赠送及垫付信息
        if(type==8){
            mTvSell.setVisibility(View.VISIBLE);
            mTvLoss.setVisibility(View.VISIBLE);
            mTvGive.setVisibility(View.VISIBLE);
            mTvSellPackage.setVisibility(View.VISIBLE);
            mTvLossPackage.setVisibility(View.VISIBLE);
            mTvGivePackage.setVisibility(View.VISIBLE);
            mTvSellWeight.setVisibility(View.VISIBLE);
            mTvLossWeight.setVisibility(View.VISIBLE);
            mTvGiveWeight.setVisibility(View.VISIBLE);
            mTvOtherFee.setVisibility(View.VISIBLE);
            // Package counts go through numberDeal0 and weights through numberDeal2, so each
            // measure keeps its own format across sold, loss and gift.
            mTvSellPackage.setText(NumberUtil.numberDeal0(agentLog.getSold_package()));
            mTvSellWeight.setText(NumberUtil.numberDeal2(agentLog.getSold_weight()));
            mTvLossPackage.setText(NumberUtil.numberDeal0(agentLog.getLoss_package()));
            mTvLossWeight.setText(NumberUtil.numberDeal2(agentLog.getLoss_weight()));
            mTvGivePackage.setText(NumberUtil.numberDeal0(agentLog.getGive_package()));
            mTvGiveWeight.setText(NumberUtil.numberDeal2(agentLog.getGive_weight()));
            mTvOtherFee.setText("垫付金额: " + NumberUtil.numberDealPrice2_RMB(agentLog.getOther_amount()));


        }else if(type==7){
            // Type 7 hides every detail view that type 8 shows, which leaves only the remaining
            // stock visible.
            mTvSell.setVisibility(View.GONE);
            mTvLoss.setVisibility(View.GONE);
            mTvGive.setVisibility(View.GONE);
            mTvSellPackage.setVisibility(View.GONE);
            mTvLossPackage.setVisibility(View.GONE);
            mTvGivePackage.setVisibility(View.GONE);
            mTvSellWeight.setVisibility(View.GONE);
            mTvLossWeight.setVisibility(View.GONE);
            mTvGiveWeight.setVisibility(View.GONE);
            mTvOtherFee.setVisibility(View.GONE);
        }

        return convertView;
    }

}
