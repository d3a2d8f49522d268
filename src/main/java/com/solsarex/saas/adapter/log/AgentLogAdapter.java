/*
 * Shows a list of agents by name, one row each, using the single view-holder base adapter with the
 * item_lv_agent_log layout supplied by getItemResource.
 */
package com.solsarex.saas.adapter.log;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Agent;

public class AgentLogAdapter extends SimpleOneViewHolderBaseAdapter<Agent> {

    private Context context;

    public AgentLogAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Sets only the name text on the holder's tv_agent_name view and returns convertView as passed
     * in; no other Agent field is shown.
     */
    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        Agent agent = getItem(position);

        TextView tv_agent_name = (TextView)holder.getView(R.id.tv_agent_name);

        tv_agent_name.setText(agent.getName());

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_agent_log;
    }
}
