/*
 * Builds a profile header that inflates its layout into itself and fills the company name, company
 * logo and user name from the values held by UserInfoCRUD. Two taps open other screens: the whole
 * header opens the user-data screen and the voucher area opens the voucher screen. refresh
 * re-reads the same values after they change, and the host sets the expiry text through
 * setValidEndTime. The constructor casts its context to Activity, so the header must sit inside an
 * Activity.
 */
package com.solsarex.saas.view.head;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solsarex.saas.R;
import com.solsarex.saas.module.user_info.UserDataActivity;
import com.solsarex.saas.module.voucher_center.VoucherCenterActivity;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.widget.CircleImageView;

public class MineHead extends LinearLayout {

    private Context mContext;

    private View returnView;
    private TextView tvEndTime, tvUserHomeCompanyName, tvUserHomeName;
    private CircleImageView iv_user_home_company_icon;
    private View ll_voucher_center;

    /**
     * Inflating with this as root attaches the layout to the header and returns the header itself,
     * so returnView is this view and the lookups below search the inflated children.
     */
    private void inite() {
        returnView = LayoutInflater.from(mContext).inflate(R.layout.view_user_head, this);
        tvUserHomeCompanyName = (TextView) findViewById(R.id.tv_user_home_company_name);
        iv_user_home_company_icon = (CircleImageView) findViewById(R.id.iv_user_home_company_icon);
        tvUserHomeName = (TextView) findViewById(R.id.tv_user_home_name);
        ll_voucher_center = findViewById(R.id.ll_voucher_center);
        tvEndTime = findViewById(R.id.tv_item_mine_end_time);
    }


    public MineHead(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inite();

        tvUserHomeCompanyName.setText(UserInfoCRUD.getmCompanyName());

        // A placeholder shows while the logo loads, and the same default logo stays if loading
        // fails.
        Glide.with(mContext)
                .load(UserInfoCRUD.getmCompanyFace())
                .placeholder(R.mipmap.ic_user_logo_big)
                .error(R.mipmap.ic_user_logo_big)
                .into(iv_user_home_company_icon);
        tvUserHomeName.setText(UserInfoCRUD.getmUserName());


        // The whole header is clickable. It starts the user-data screen for a result with request
        // code 14, so the host activity receives the outcome in onActivityResult.
        returnView.setOnClickListener(view->{
            Intent i = new Intent();
            i.setClass(mContext, UserDataActivity.class);
            ((Activity) context).startActivityForResult(i, 14);
        });

        ll_voucher_center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VoucherCenterActivity.class);
                context.startActivity(intent);
            }
        });
    }


    /**
     * The null check covers a layout without the end-time view. Otherwise the text gets a fixed
     * label in front, so passing X shows the label followed by X.
     */
    public void setValidEndTime(String text) {
        if (tvEndTime != null) {
            tvEndTime.setText(String.format("系统到期时间：%s", text));
        }
    }

    public void refresh() {
        tvUserHomeCompanyName.setText(UserInfoCRUD.getmCompanyName());
        Glide.with(mContext)
                .load(UserInfoCRUD.getmCompanyFace())
                .placeholder(R.mipmap.ic_user_logo_big)
                .error(R.mipmap.ic_user_logo_big)
                .into(iv_user_home_company_icon);
        tvUserHomeName.setText(UserInfoCRUD.getmUserName());
    }
}
