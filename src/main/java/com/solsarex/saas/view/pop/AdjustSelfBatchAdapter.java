/*
 * Binds Batch items to list rows by name. The row at initPosition is drawn with a red outline and
 * bold red text, and the rest with a grey border and plain text.
 */
package com.solsarex.saas.view.pop;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Batch;

import java.util.List;

public class AdjustSelfBatchAdapter extends BaseQuickAdapter<Batch, BaseViewHolder> {

    /**
     * -1 leaves every row unselected until setInitPosition is called. Rows pick up a new value
     * only when rebound.
     */
    private int initPosition = -1;

    public void setInitPosition(int position) {
        this.initPosition = position;
    }

    public AdjustSelfBatchAdapter(List<Batch> list) {
        super(R.layout.item_adjust_self_batch, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Batch batch) {
        TextView tv_batch_name = baseViewHolder.getView(R.id.tv_batch_name);
        tv_batch_name.setText(batch.getName());
        // Both branches set all three properties so a recycled holder is fully restyled.
        if (initPosition == baseViewHolder.getLayoutPosition()) {
            tv_batch_name.setBackgroundResource(R.drawable.shape_str_f40c0c_r4);
            tv_batch_name.setTextColor(getContext().getResources().getColor(R.color.color_F40C0C));
            tv_batch_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv_batch_name.setBackgroundResource(R.drawable.shape_rec_null_str_1_ce);
            tv_batch_name.setTextColor(getContext().getResources().getColor(R.color.color_30));
            tv_batch_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
