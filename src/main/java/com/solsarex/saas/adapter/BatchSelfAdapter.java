/*
 * Lists batches for picking one, highlighting in red with a tag icon the row whose number matches
 * the chosen batch number; an item with an empty number stands for all batches.
 */
package com.solsarex.saas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Batch;

import java.util.List;

public class BatchSelfAdapter extends BaseQuickAdapter<Batch, BaseViewHolder> {

    /**
     * The chosen batch number; setting it does not redraw rows, so callers need to notify the
     * adapter afterwards. Null highlights nothing.
     */
    private String batchNumber;

    public BatchSelfAdapter(List<Batch> batchList) {
        super(R.layout.item_batch_self, batchList);
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    @Override
    protected void convert(BaseViewHolder helper, Batch item) {
        TextView txtTitle = helper.getView(R.id.tv_batch_name);
        ImageView ivTag = helper.getView(R.id.iv_select_tag);
        if (TextUtils.isEmpty(item.getBatch_number())) {
            // 全部批次
            txtTitle.setText("全部批次");
        } else {
            txtTitle.setText(item.getBatch_number());
        }
        // The comparison is exact, so a choice of "" highlights the all-batches item only when
        // that item's number is also "".
        if (this.batchNumber != null && this.batchNumber.equals(item.getBatch_number())) {
            txtTitle.setTextColor(getContext().getResources().getColor(R.color.color_F40C0C));
            ivTag.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setTextColor(getContext().getResources().getColor(R.color.colorMainBody));
            ivTag.setVisibility(View.GONE);
        }
    }
}
