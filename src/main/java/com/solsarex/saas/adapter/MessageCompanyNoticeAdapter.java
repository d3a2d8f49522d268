/*
 * Fills a ListView of company notices using the item_lv_message_company_notice_home layout. It
 * uses the same MessagesEvent.Message type as the app notice list but writes to its own title,
 * content and date views.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.MessagesEvent;

public class MessageCompanyNoticeAdapter extends SimpleOneViewHolderBaseAdapter<MessagesEvent.Message> {
    private Context context;

    public MessageCompanyNoticeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        MessagesEvent.Message item = getItem(position);
        TextView tvTitle = holder.getView(R.id.tv_message_company_notice_title);
        TextView tvContent = holder.getView(R.id.tv_message_company_notice_content);
        TextView tvDate = holder.getView(R.id.tv_message_company_notice_date);
        // Fields are copied straight from the message with no formatting of the time string.
        tvTitle.setText(item.getTitle());
        tvContent.setText(item.getContent());
        tvDate.setText(item.getAtime());
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_message_company_notice_home;
    }
}
