/*
 * List adapter for containers that fills one label per row, relying on the base adapter for item
 * lookup and row inflation from getItemResource.
 */
package com.solsarex.saas.module.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.Container;

public class AgentBatchAdapter extends SimpleOneViewHolderBaseAdapter<Container> {

    private Context mContext;

    public AgentBatchAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_box_home;
    }

    @Override
    public View getView(int i, View view, ViewHolder viewHolder) {
        Container container = getItem(i);
        // Only the box_code label is touched; the view holder argument is ignored and the same
        // view that came in is returned, so each row shows exactly one piece of text.
        TextView tvName = view.findViewById(R.id.box_code);

        // The name wins over the container number. When both are empty, the label is cleared.
        if (!TextUtils.isEmpty(container.getName())) {
            tvName.setText(container.getName());
        } else if (!TextUtils.isEmpty(container.getContainer_no())) {
            tvName.setText(container.getContainer_no());
        } else {
            tvName.setText("");
        }
        return view;
    }
}
