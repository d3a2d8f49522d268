/*
 * Shows one message per list row with its title, time and body text, taken from the item at the
 * row's position; getItemResource gives the row layout, and getView looks up that layout's three
 * text views through the holder and fills them in place.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.MessagesEvent;

public class MessageSystemAdapter extends SimpleOneViewHolderBaseAdapter<MessagesEvent.Message> {
    private Context context;

    public MessageSystemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<MessagesEvent.Message>.ViewHolder holder) {
        MessagesEvent.Message messageSystemEntry = getItem(position);
        TextView title = (TextView) holder.getView(R.id.tv_message_system_title);
        TextView date = (TextView) holder.getView(R.id.tv_message_system_date);
        TextView content = (TextView) holder.getView(R.id.tv_message_system_content);

        title.setText(messageSystemEntry.getTitle());
        date.setText(messageSystemEntry.getAtime());
        content.setText(messageSystemEntry.getContent());

        // The row view is returned as given, because the holder's views were filled in place.
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_message_system_home;
    }
}
