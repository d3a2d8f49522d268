/*
 * Binds owners to list rows. The row at initPosition gets a white background, a right line behind
 * the name, bold red text and a visible tag view. Every other row gets a transparent background,
 * plain text and no tag.
 */
package com.solsarex.saas.view.pop;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.OwnersAllEvent;

import java.util.List;

public class AdjustAgentOwnerAdapter extends BaseQuickAdapter<OwnersAllEvent.Owner, BaseViewHolder> {

    /**
     * -1 matches no layout position, so no owner is highlighted until setInitPosition is called.
     * The setter triggers no rebind, so the new selection appears only when rows are rebound.
     */
    private int initPosition = -1;

    public void setInitPosition(int position) {
        this.initPosition = position;
    }

    public AdjustAgentOwnerAdapter(List<OwnersAllEvent.Owner> list) {
        super(R.layout.item_adjust_agent_owner, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OwnersAllEvent.Owner owner) {
        baseViewHolder.setText(R.id.tv_owner_name, owner.getName());
        LinearLayout vg_item_title = baseViewHolder.getView(R.id.vg_item_view);
        View view_tag = baseViewHolder.getView(R.id.view_tag);
        TextView tv_owner_name = baseViewHolder.getView(R.id.tv_owner_name);

        // Every property is set for both states because holders are recycled; a reused row would
        // otherwise keep the highlight of the row it last showed.
        vg_item_title.setBackgroundResource(initPosition == baseViewHolder.getLayoutPosition() ? R.drawable.bg_white_line_bottom : R.drawable.bg_transparent_line_bottom);
        tv_owner_name.setBackgroundResource(initPosition == baseViewHolder.getLayoutPosition() ? R.drawable.bg_transparent_line_right : R.drawable.shape_rec_null_str_0_null_r0);
        tv_owner_name.setTextColor(getContext().getResources().getColor(initPosition == baseViewHolder.getLayoutPosition() ? R.color.color_F40C0C : R.color.color_30));
        tv_owner_name.setTypeface(Typeface.defaultFromStyle(initPosition == baseViewHolder.getLayoutPosition() ? Typeface.BOLD : Typeface.NORMAL));

        view_tag.setVisibility(initPosition == baseViewHolder.getLayoutPosition() ? View.VISIBLE : View.GONE);
    }
}
