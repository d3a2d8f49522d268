/*
 * Binds one message per list row: getItemResource names the row layout, and getView fills that
 * row's title, time and body text from the item at the position, then asks Picasso to load the
 * item's thumbnail into the image view. The Context kept in the field is the one Picasso is
 * started with.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.event.MessagesEvent;

public class MessageSolsarexAdapter extends SimpleOneViewHolderBaseAdapter<MessagesEvent.Message> {

    private Context context;

    public MessageSolsarexAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<MessagesEvent.Message>.ViewHolder holder) {
        MessagesEvent.Message messageSolsarexEntry = getItem(position);
        TextView title = (TextView) holder.getView(R.id.tv_message_solsarex_title);
        TextView date = (TextView) holder.getView(R.id.iv_message_solsarex_date);
        TextView content = (TextView) holder.getView(R.id.tv_message_solsarex_content);
        ImageView pic = (ImageView) holder.getView(R.id.iv_message_solsarex_pic);

        title.setText(messageSolsarexEntry.getTitle());
        date.setText(messageSolsarexEntry.getAtime());
        content.setText(messageSolsarexEntry.getContent());
        // If starting the image load throws, any pending request for this view is cancelled and
        // the image cleared, so a reused row does not keep showing another message's picture.
        try {
            Picasso.with(context).load(messageSolsarexEntry.getThumb()).into(pic);
        } catch (Exception e) {
            Picasso.with(context).cancelRequest(pic);
            pic.setImageDrawable(null);

        }

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_message_solsarex_home;
    }
}
