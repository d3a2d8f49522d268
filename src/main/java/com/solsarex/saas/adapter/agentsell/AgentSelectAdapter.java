/*
 * Binds Agent items into item_lv_agent_select rows, each showing only the agent's name, with no
 * state label or click handling of its own.
 */
package com.solsarex.saas.adapter.agentsell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Agent;

public class AgentSelectAdapter extends SimpleOneViewHolderBaseAdapter<Agent> {

    private Context context;

    public AgentSelectAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_agent_select;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        Agent agent=getItem(position);
        TextView tagName=holder.getView(R.id.tv_agent_select_name);
        tagName.setText(agent.getName());
        // Returns the row passed in, so the name written through holder is what the list displays.
        return convertView;
    }
}
