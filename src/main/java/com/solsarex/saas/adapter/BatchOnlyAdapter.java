/*
 * Shows each batch number with a tag telling whether the batch is self-run or agent-sold.
 */
package com.solsarex.saas.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.sellsummary.CommonBatchEvent;

import java.util.List;

public class BatchOnlyAdapter extends BaseQuickAdapter<CommonBatchEvent.DataBean.ListBean, BaseViewHolder> {
    public BatchOnlyAdapter(List<CommonBatchEvent.DataBean.ListBean> listBeans) {
        super(R.layout.item_batch_only, listBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonBatchEvent.DataBean.ListBean item) {
        helper.setText(R.id.tv_name, item.getBatch_number());
        // An empty agent sale id or "0" means the batch has no agent sale and is tagged 自营; any
        // other id is tagged 代卖.
        helper.setText(R.id.tv_tag, TextUtils.isEmpty(item.getAgent_sell_id()) || item.getAgent_sell_id().equals("0") ? "自营" : "代卖");
    }
}
