/*
 * Builds read-only ListView rows that summarise one product's quantities and money. Rows show
 * received, sold, lost, given and remaining counts, by package and by weight, plus the sold amount
 * and two commission amounts. getView inflates a fresh row each call, tags the goods category
 * through GoodUtil, and copies the bean's values into the labels. Money fields pass through
 * NumberUtil.numberDealPrice2_RMB, while package and weight values are shown as the bean returns
 * them.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

@Deprecated
public class AgentLogDetailPayAdapter extends ArrayAdapter<ProductBean> {
    private Context context;
    /**
     * Holds the last row built by getView, and each call replaces it.
     */
    private View returnView;

    public AgentLogDetailPayAdapter(Context context) {
        super(context, R.layout.item_lv_agent_log_pay_product);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductBean bean = getItem(position);
        // convertView is ignored, so every row gets a newly inflated layout and no view state from
        // another position is reused.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_agent_log_pay_product, null);

        RoundTextView mTvFixed = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);
        TextView mTvName = (TextView) returnView.findViewById(R.id.tv_name);
        TextView mTvWeightTitle = (TextView) returnView.findViewById(R.id.tv_weight_title);
        TextView mTvGetPackage = (TextView) returnView.findViewById(R.id.tv_get_package);
        TextView mTvSellPackage = (TextView) returnView.findViewById(R.id.tv_sell_package);
        TextView mTvLossPackage = (TextView) returnView.findViewById(R.id.tv_loss_package);
        TextView mTvGivePackage = (TextView) returnView.findViewById(R.id.tv_give_package);
        TextView mTvRestPackage = (TextView) returnView.findViewById(R.id.tv_rest_package);

        TextView mTvGetWeight = (TextView) returnView.findViewById(R.id.tv_get_weight);
        TextView mTvSellWeight = (TextView) returnView.findViewById(R.id.tv_sell_weight);
        TextView mTvLossWeight = (TextView) returnView.findViewById(R.id.tv_loss_weight);
        TextView mTvGiveWeight = (TextView) returnView.findViewById(R.id.tv_give_weight);
        TextView mTvRestWeight = (TextView) returnView.findViewById(R.id.tv_rest_weight);
        TextView mTvSoldAmount = (TextView) returnView.findViewById(R.id.tv_sold_amount);
        TextView mTvOwnerCommissionAmount = (TextView) returnView.findViewById(R.id.tv_owner_commission_amount);
        TextView mTvCustomerCommissionAmount = (TextView) returnView.findViewById(R.id.tv_custom_commission_amount);



        GoodUtil.setGoodFix(getContext(), bean.getIs_fixed(), mTvFixed);

        mTvName.setText(bean.getName());

        // The weight header carries the current weight unit from UnitUtils2, so the weight values
        // below are read in that unit.
        mTvWeightTitle.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));

        // Values go to setText without formatting, in the order received, sold, lost, given,
        // remaining, first for packages and then for weights.
        mTvGetPackage.setText(bean.getPackage_());
        mTvSellPackage.setText(bean.getSold_package());
        mTvLossPackage.setText(bean.getLoss_package());
        mTvGivePackage.setText(bean.getGive_package());
        mTvRestPackage.setText(bean.getLeft_package());

        mTvGetWeight.setText(bean.getWeight());
        mTvSellWeight.setText(bean.getSold_weight());
        mTvLossWeight.setText(bean.getLoss_weight());
        mTvGiveWeight.setText(bean.getGive_weight());
        mTvRestWeight.setText(bean.getLeft_weight());
        // The sold amount and both commissions share one formatter, so all three amounts show in
        // the same money format.
        mTvSoldAmount.setText("销售金额: "+NumberUtil.numberDealPrice2_RMB(bean.getSold_amount()));
        mTvOwnerCommissionAmount.setText("代卖佣金: "+NumberUtil.numberDealPrice2_RMB(bean.getOwner_commission_amount()));
        mTvCustomerCommissionAmount.setText("销售佣金: "+NumberUtil.numberDealPrice2_RMB(bean.getCustom_commission_amount()));


        return returnView;
    }
}
