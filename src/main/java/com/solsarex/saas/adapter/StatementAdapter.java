/*
 * Binds one row per shop on the statement list, showing the shop name, the total with a ¥ prefix,
 * and the advance, deposit, agent, purchase and other amounts as they come in the item.
 * Implementing LoadMoreModule turns on the list library's load-more support for paging.
 */
package com.solsarex.saas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.StatementEvent;

import java.util.List;

/**
 * description:对账单适配器.
 */
public class StatementAdapter extends BaseQuickAdapter<StatementEvent.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    public StatementAdapter(List<StatementEvent.DataBean.ListBean> data) {
        super(R.layout.item_statement, data);
    }

    /**
     * Only the total gets the ¥ prefix; the other amounts are set without one.
     */
    @Override
    protected void convert(BaseViewHolder helper, StatementEvent.DataBean.ListBean item) {
        //商户
        helper.setText(R.id.tv_shop_name, item.getShop_name())
                //总金额
                .setText(R.id.tv_shop_total, "¥" + item.getTotal_amount())
                //预付款     客户
                .setText(R.id.tv_custom_advance_charge, item.getCustom_amount())
                //代存现金   货主
                .setText(R.id.tv_owner_advance_charge, item.getOwner_amount())
                //代办费用   代办和其他
                .setText(R.id.tv_agent_fee, item.getAgent_other_amount())
                //商品进账   进货
                .setText(R.id.tv_purchase_charge, item.getBuy_amount())
                //商户其他费用  其他
                .setText(R.id.tv_shop_others_charge, item.getOther_amount())

        ;
    }
}
