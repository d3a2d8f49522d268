/*
 * Shows a list of owners by name, one row each, reusing the agent log row layout and its
 * tv_agent_name view through the single view-holder base adapter.
 */
package com.solsarex.saas.adapter.log;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.owner.Owner;

public class OwnerLogAdapter extends SimpleOneViewHolderBaseAdapter<Owner> {

    private Context context;

    public OwnerLogAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Sets only the owner's name on the holder's view and returns convertView as passed in; no
     * other Owner field is shown.
     */
    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        Owner owner = getItem(position);

        TextView tv_agent_name = (TextView)holder.getView(R.id.tv_agent_name);

        tv_agent_name.setText(owner.getName());

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_agent_log;
    }
}
