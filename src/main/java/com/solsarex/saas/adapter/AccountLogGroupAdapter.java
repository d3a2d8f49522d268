/*
 * Renders account logs grouped by date: each row shows a group's date and fills a nested
 * MyListView with that group's entries through a fresh AccountLogAdapter.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.AccountLogGroup;
import com.solsarex.saas.view.MyListView;

public class AccountLogGroupAdapter extends SimpleOneViewHolderBaseAdapter<AccountLogGroup> {

    private Context context;

    @Override
    public int getItemResource() {
        return R.layout.item_lv_account_log_group;
    }

    public AccountLogGroupAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        AccountLogGroup item = getItem(position);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
        MyListView lvAccountLog = (MyListView) convertView.findViewById(R.id.lv_account_log_home);
        tvDate.setText(item.getDate());
        // A new child adapter is created at every bind, so a recycled row never keeps an earlier
        // group's entries; the context must be an Activity because AccountLogAdapter casts it.
        AccountLogAdapter accountLogAdapter = new AccountLogAdapter(context);
        lvAccountLog.setAdapter(accountLogAdapter);
        accountLogAdapter.addAll(item.getList());
        return convertView;
    }

}
