/*
 * Shows the name of each due-state option in a one-line list row.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Due;

public class DueStateAdapter extends SimpleOneViewHolderBaseAdapter<Due> {

    private Context context;

    public DueStateAdapter(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        // Each row is filled only with the option's name.
        Due due = getItem(position);
        ((TextView) holder.getView(R.id.tv_due_state)).setText(due.getName());
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_due_state;
    }
}
