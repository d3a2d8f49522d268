/*
 * Fills a ListView of app notices using the item_lv_message_app_notice_home layout. Each row shows
 * the message's title, time and content text with no formatting applied.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.MessagesEvent;

public class MessageAppNoticeAdapter extends SimpleOneViewHolderBaseAdapter<MessagesEvent.Message>{
    private Context context;

    public MessageAppNoticeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        MessagesEvent.Message item = getItem(position);
        TextView tvTitle = holder.getView(R.id.tv_message_app_notice_title);
        TextView tvDate = holder.getView(R.id.tv_message_app_notice_date);
        TextView tvContent = holder.getView(R.id.tv_message_app_notice_content);
        // Values are set as they are, so a null field shows as empty text.
        tvTitle.setText(item.getTitle());
        tvDate.setText(item.getAtime());
        tvContent.setText(item.getContent());
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_message_app_notice_home;
    }


}
