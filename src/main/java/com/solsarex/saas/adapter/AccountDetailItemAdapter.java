/*
 * Shows each account line of an entry as a row of three texts. Each text view is taken from the
 * base adapter's view holder by its layout id.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.AccountlLogShowDetail;
import com.solsarex.saas.util.NumberUtil;

/**
 * Read-only rows of an other-income / other-expense entry: the payment type, the account and the
 * amount of each account line.
 */
public class AccountDetailItemAdapter extends SimpleOneViewHolderBaseAdapter<AccountlLogShowDetail.Account> {

    public AccountDetailItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_account_detail;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        AccountlLogShowDetail.Account account = getItem(position);
        TextView tvType = holder.getView(R.id.tv_type);
        TextView tvAccountName = holder.getView(R.id.tv_account_name);
        TextView tvAmount = holder.getView(R.id.tv_amount);
        // All three texts are set on every bind, so a recycled row never keeps the values of the
        // account it showed before.
        tvType.setText(account.getPayment_type_name());
        tvAccountName.setText(account.getAccount_name());
        tvAmount.setText(NumberUtil.toString(account.getAmount()));
        return convertView;
    }
}
