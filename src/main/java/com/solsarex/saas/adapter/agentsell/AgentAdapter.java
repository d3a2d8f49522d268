/*
 * Binds Agent items into item_lv_agent_home rows. Each row shows the agent's name and a state
 * label whose visibility follows the agent's state code.
 */
package com.solsarex.saas.adapter.agentsell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Agent;

public class AgentAdapter extends SimpleOneViewHolderBaseAdapter<Agent> {

    private Context context;

    public AgentAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_agent_home;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {

        Agent agent=getItem(position);
        TextView tagName=holder.getView(R.id.tv_agent_home_name);
        TextView tagState=holder.getView(R.id.tv_agent_home_state);
        tagName.setText(agent.getName());
        // A state of "0" hides the label and "1" shows it. Any other code leaves the label with
        // whatever visibility the reused row already had.
        if(agent.getState().equals("0")){
            tagState.setVisibility(View.GONE);
        }else if(agent.getState().equals("1")){
            tagState.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
