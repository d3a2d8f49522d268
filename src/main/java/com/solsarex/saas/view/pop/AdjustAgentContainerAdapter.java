/*
 * Binds Container items to list rows, showing each name. The row whose layout position equals
 * initPosition gets a red border and bold red text; all others get a grey border and plain text.
 */
package com.solsarex.saas.view.pop;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.Container;

import java.util.List;

public class AdjustAgentContainerAdapter extends BaseQuickAdapter<Container, BaseViewHolder> {

    /**
     * -1 matches no layout position, so no row is highlighted until setInitPosition is called. The
     * setter triggers no rebind, so rows restyle only when rebound.
     */
    private int initPosition = -1;

    public void setInitPosition(int position) {
        this.initPosition = position;
    }

    public AdjustAgentContainerAdapter(List<Container> list) {
        super(R.layout.item_adjust_agent_container, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Container container) {
        TextView tv_batch_name = baseViewHolder.getView(R.id.tv_batch_name);
        tv_batch_name.setText(container.getName());
        // Both branches set background, colour and weight, so a recycled holder never keeps the
        // selected look.
        if (initPosition == baseViewHolder.getLayoutPosition()) {
            tv_batch_name.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_r4);
            tv_batch_name.setTextColor(getContext().getResources().getColor(R.color.color_F40C0C));
            tv_batch_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv_batch_name.setBackgroundResource(R.drawable.shape_rec_null_str_1_ce);
            tv_batch_name.setTextColor(getContext().getResources().getColor(R.color.color_30));
            tv_batch_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
