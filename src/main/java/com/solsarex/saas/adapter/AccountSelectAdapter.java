/*
 * Lists accounts by name for a picker screen; tapping a row returns the chosen account to the
 * caller and closes the picker.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.Account;

public class AccountSelectAdapter extends SimpleOneViewHolderBaseAdapter<Account> {

    /**
     * Cast from the constructor's Context, so the adapter must be built with the picker Activity
     * itself, which it later finishes.
     */
    private Activity context;

    @Override
    public int getItemResource() {
        return R.layout.item_lv_account_select;
    }

    public AccountSelectAdapter(Context context) {
        super(context);
        this.context = (Activity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        final Account account = getItem(position);
        final TextView tvName = (TextView) holder.getView(R.id.tv_name);
        tvName.setText(account.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries the whole Account under "ACCOUNT" plus its id and name as
                // separate extras, with result code 1 rather than RESULT_OK (-1), so the caller
                // has to check for 1.
                Intent intent = new Intent();
                intent.putExtra("ACCOUNT", account);
                intent.putExtra("ACCOUNT_ID", account.getAccount_id());
                intent.putExtra("ACCOUNT_NAME", account.getName());
                context.setResult(1, intent);
                context.finish();
            }
        });
        return convertView;
    }

}
