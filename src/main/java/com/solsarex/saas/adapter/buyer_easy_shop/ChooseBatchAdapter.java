/*
 * Shows stock batch entries as single text rows holding each batch number. Implementing
 * LoadMoreModule lets the BaseQuickAdapter library attach its load-more footer so further pages
 * can be appended.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.StockProductBatchEvent;

import java.util.List;

public class ChooseBatchAdapter extends BaseQuickAdapter<StockProductBatchEvent.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {


    public ChooseBatchAdapter(List<StockProductBatchEvent.DataBean.ListBean> data) {
        super(R.layout.item_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockProductBatchEvent.DataBean.ListBean item) {
        helper.setText(R.id.tv_text, item.getBatch_number());
    }
}
