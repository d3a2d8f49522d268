/*
 * Lists owners through BaseQuickAdapter with a fixed item layout, and highlights the owner whose
 * id equals the one set by setOwnerId in red text on white, while every other row uses the main
 * body colour on the color_f0 background.
 */
package com.solsarex.saas.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.ZhiApplication;
import com.solsarex.saas.event.owner.Owner;

import java.util.List;

public class OwnerAgentAdapter extends BaseQuickAdapter<Owner, BaseViewHolder> {
    private String ownerId;

    public OwnerAgentAdapter(List<Owner> data) {
        super(R.layout.item_owner_agent, data);
    }

    /**
     * Only stores the id; rows pick up the new highlight when they are next bound, since no
     * refresh is triggered here.
     */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    protected void convert(BaseViewHolder helper, Owner item) {
        TextView name = (TextView) helper.getView(R.id.tv_name);
        name.setText(item.getName());
        // With no id set, every row takes the plain style.
        if (ownerId != null && item.getOwner_id().equals(ownerId)) {
            name.setTextColor(ZhiApplication.getInstance().getResources().getColor(R.color.color_F40C0C));
            name.setBackgroundResource(R.color.white);
        } else {
            name.setTextColor(ZhiApplication.getInstance().getResources().getColor(R.color.colorMainBody));
            name.setBackgroundResource(R.color.color_f0);
        }
    }
}
