/*
 * Fills each row of a customer debt list with the customer's name, owed amount and owed count. The
 * base adapter supplies the holder and inflates the layout named by getItemResource, and getView
 * only writes text into it.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;

public class CustomLogHomeAdapter extends SimpleOneViewHolderBaseAdapter<Custom> {

    private Activity context;

    public CustomLogHomeAdapter(Context context) {
        super(context);
        // The cast requires an Activity. The field is used for resources when colouring the
        // currency sign.
        this.context = (Activity) context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_custom_log_home;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        final Custom model = getItem(position);
        LinearLayout ll_owe = (LinearLayout) holder.getView(R.id.ll_owe);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_owed = (TextView) holder.getView(R.id.tv_owed);
        TextView tv_oew_count = (TextView) holder.getView(R.id.tv_oew_count);
        tv_name.setText(model.getName());

        tv_owed.setText("欠款金额: " + NumberUtil.numberDealPrice2_RMB(model.getAmount_owed()));
        tv_oew_count.setText("欠款笔数: "+model.getOwed_count());
        // Runs after setText because it is given the view rather than the string, and colours the
        // "¥" in the text now shown.
        SpanUtil.setTextColorSpan(tv_owed, context.getResources().getColor(R.color.color_F40C0C), "¥");
        return convertView;
    }
}
