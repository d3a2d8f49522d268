/*
 * Fills each to-do list row with the title, body text and time of the message at that position,
 * looking the three text views up through the holder; getItemResource supplies the row layout that
 * the base class uses.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.MessagesEvent;

public class MessageToDoAdapter extends SimpleOneViewHolderBaseAdapter<MessagesEvent.Message> {
    private Context context;

    public MessageToDoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<MessagesEvent.Message>.ViewHolder holder) {
        MessagesEvent.Message messageToDoEntry = getItem(position);
        TextView title = (TextView) holder.getView(R.id.tv_message_to_do_home_title);
        TextView content = (TextView) holder.getView(R.id.tv_message_to_do_home_content);
        TextView date = (TextView) holder.getView(R.id.tv_message_to_do_home_date);

        // All three fields are set on every bind, so a recycled row never keeps text from the
        // message it showed before.
        title.setText(messageToDoEntry.getTitle());
        content.setText(messageToDoEntry.getContent());
        date.setText(messageToDoEntry.getAtime());

        return convertView;

    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_message_to_do_home;
    }
}
