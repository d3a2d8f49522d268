/*
 * Binds statement detail rows: shop name, order number, time, a labelled payment type and the
 * amount. Implementing LoadMoreModule turns on the list library's load-more support for paging.
 */
package com.solsarex.saas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.StatementDetailEvent;

import java.util.List;

/**
 * description:对账单详情适配器.
 */
public class StatementDetailAdapter extends BaseQuickAdapter<StatementDetailEvent.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    public StatementDetailAdapter(List<StatementDetailEvent.DataBean.ListBean> data) {
        super(R.layout.item_statement_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatementDetailEvent.DataBean.ListBean item) {
        // The payment type is prefixed with its label, while the amount is set as it comes in the
        // item.
        helper.setText(R.id.tv_shop_name, item.getShop_name())
                .setText(R.id.tv_statement_detail_number, item.getOrder_no())
                .setText(R.id.tv_statement_detail_time, item.getTdate())
                .setText(R.id.tv_charge_type, "支出类别：" + item.getPayment_type_name())
                .setText(R.id.tv_statement_detail_amount,item.getAmount())
        ;
    }
}
