/*
 * Lists customers with their name, creation date, status and phone actions. A call button dials
 * the customer's phone. A share button posts the customer's bill, with the amount owed and the
 * company name, to WeChat friends through ShareUtil. Both buttons are hidden when the customer has
 * no phone number.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.PhoneUtil;
import com.solsarex.saas.util.ShareUtil;
import com.solsarex.saas.util.UserInfoCRUD;

public class CustomAdapter extends SimpleOneViewHolderBaseAdapter<Custom> {
    private Activity context;

    public CustomAdapter(Context context) {
        super(context);
        // Cast to Activity because the phone and share helpers receive it; a non-Activity context
        // throws ClassCastException.
        this.context = (Activity) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewHolder holder) {

        final Custom custom = getItem(position);
        TextView tv_custom_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_creat_time = (TextView) holder.getView(R.id.tv_creat_time);
        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
        ImageView call = (ImageView) holder.getView(R.id.iv_call);
        ImageView share = (ImageView) holder.getView(R.id.iv_share);
        tv_custom_name.setText(custom.getName());
        // A custom_id of "0" hides the creation date; any other id shows it as "创建日期: <atime>".
        if ("0".equals(custom.getCustom_id())) {
            tv_creat_time.setVisibility(View.GONE);
        } else {
            tv_creat_time.setVisibility(View.VISIBLE);
            tv_creat_time.setText(String.format("创建日期: %s", custom.getAtime()));
        }
        // "0" hides the status tag and "1" shows it; any other value leaves its visibility
        // unchanged.
        if ("0".equals(custom.getState())) {
            tv_state.setVisibility(View.GONE);
        } else if("1".equals(custom.getState())) {
            tv_state.setVisibility(View.VISIBLE);
        }

        // Without a phone number there is nothing to call or bill, so both actions are hidden
        // together.
        if (TextUtils.isEmpty(custom.getPhone())){
            call.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
        }else {
            call.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
        }

        // Listeners are attached on every bind and capture this row's customer, so each tap acts
        // on the right record.
        call.setOnClickListener(view -> {
            PhoneUtil.callPhone(context,custom.getPhone());
        });
        share.setOnClickListener(view -> {
            // The title is the name plus the owed total formatted by NumberUtil.toStringDecimal,
            // followed by the company name from UserInfoCRUD.
            String title = String.format("%s的账单（欠款¥%s）-%s",custom.getName(), NumberUtil.toStringDecimal(custom.getTotal_owed()), UserInfoCRUD.getmCompanyName());
            ShareUtil.shareProgram(context, Wechat.NAME,title);
        });
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_custom_home;
    }

}
