/*
 * Shows a company icon and name with an unbind action. The setters return the header so calls can
 * be chained, and the unbind view and the icon are exposed for the host to adjust.
 */
package com.solsarex.saas.view.head;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solsarex.saas.R;
import com.solsarex.saas.widget.CircleImageView;

public class UserHead2 extends LinearLayout {

    private Context mContext;

    private View returnView;
    private CircleImageView iv_user_home_company_icon;
    private TextView tv_user_home_company_name,tv_user_home_company_unbind;
    /**
     * Hands out the unbind view so the host can change it directly; setUnBindListener attaches its
     * click handler.
     */
    public TextView getTv_Unbind(){
        return tv_user_home_company_unbind;
    }
    public UserHead2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        returnView = LayoutInflater.from(mContext).inflate(R.layout.view_user_head2, this);
        tv_user_home_company_name = returnView.findViewById(R.id.tv_user_home_company_name);
        iv_user_home_company_icon = returnView.findViewById(R.id.iv_user_home_company_icon);
        tv_user_home_company_unbind = returnView.findViewById(R.id.tv_user_home_company_unbind);
    }
    public UserHead2 setName(String name) {
        tv_user_home_company_name.setText(name);
        return this;
    }

    /**
     * Loads the icon through Glide, showing the default logo while it loads and keeping it if
     * loading fails.
     */
    public UserHead2 setIcon(String icon) {
        Glide.with(mContext)
                .load(icon)
                .placeholder(R.mipmap.ic_user_logo_big)
                .error(R.mipmap.ic_user_logo_big)
                .into(iv_user_home_company_icon);
        return this;
    }

    /**
     * Sets a drawable resource directly on the icon without going through Glide.
     */
    public UserHead2 setIcon(int iconId){
        iv_user_home_company_icon.setImageResource(iconId);
        return this;
    }

    public ImageView getIcon(){
        return iv_user_home_company_icon;

    }
    public void setUnBindListener(OnClickListener click){
        tv_user_home_company_unbind.setOnClickListener(click);
    }
}
