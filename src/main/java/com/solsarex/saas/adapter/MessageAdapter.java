/*
 * Builds the message home list from unread-message records, mapping each record's numeric type to
 * a MessageList.Message entry. That entry supplies the icon, title and description. An unread
 * badge shows the record's count when it is above zero. Rows whose type has no entry are returned
 * without being filled.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.MessageList;
import com.solsarex.saas.event.MessagesNotReadEvent;

public class MessageAdapter extends SimpleOneViewHolderBaseAdapter<MessagesNotReadEvent.Message> {
    private Context context;

    public MessageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        MessagesNotReadEvent.Message item = getItem(position);
        // The type string is parsed to an int to look up the entry. A null result skips all
        // binding for this row.
        MessageList.Message message = MessageList.Message.getMessage(Integer.valueOf(item.getType()));
        if (message == null){
            return convertView;
        }
        ImageView ivMessageIcon = holder.getView(R.id.iv_message_home_icon);
        TextView tvNoRead = holder.getView(R.id.tv_message_home_no_read);
        TextView tvTitle = holder.getView(R.id.tv_message_home_title);
        TextView tvDesp = holder.getView(R.id.tv_message_home_description);
        ivMessageIcon.setImageResource(message.getDrawableResource());
        // The count is parsed only for the comparison. The badge shows the original string, so "3"
        // displays as 3 and "0" hides the badge.
        if (Integer.valueOf(item.getCount()) > 0){
            tvNoRead.setVisibility(View.VISIBLE);
            tvNoRead.setText(item.getCount());
        }else{
            tvNoRead.setVisibility(View.GONE);
        }
        tvTitle.setText(message.getTitle());
        tvDesp.setText(message.getDescription());
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_message_home;
    }
}
