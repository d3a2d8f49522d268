/*
 * Lists account types by name; tapping a row hands the chosen type's id and name back to the
 * calling screen and finishes it.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.AccountType;

public class AccountTypeSelectAdapter extends SimpleOneViewHolderBaseAdapter<AccountType> {

    /**
     * The constructor casts its Context to Activity, so the adapter must be created with the
     * picker Activity it later finishes.
     */
    private Activity context;

    @Override
    public int getItemResource() {
        return R.layout.item_lv_account_type_select;
    }

    public AccountTypeSelectAdapter(Context context) {
        super(context);
        this.context = (Activity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        final AccountType accountType = getItem(position);
        final TextView tvName = (TextView) holder.getView(R.id.tv_name);
        tvName.setText(accountType.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the type id and name are returned, under result code 1 rather than
                // RESULT_OK, so the caller must check for 1.
                Intent intent = new Intent();
                intent.putExtra("ACCOUNT_TYPE_ID", accountType.getAccount_type_id());
                intent.putExtra("ACCOUNT_TYPE_NAME", accountType.getName());
                context.setResult(1, intent);
                context.finish();
            }
        });
        return convertView;
    }

}
