/*
 * Binds each recent app entry to a list row. The row shows the entry's name and, when its id is
 * found in AppList, that app's drawable, set directly on the icon view.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.AppList;
import com.solsarex.saas.event.AppsEvent;

/**
 * 应用列表
 */

public class AppRecentAdapter extends SimpleOneViewHolderBaseAdapter<AppsEvent.Model.App> {

    public AppRecentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_app_home;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        AppsEvent.Model.App item_app = getItem(position);
        TextView tv_title = (TextView) holder.getView(R.id.tv_app_home_title);
        ImageView iv_icon = (ImageView) holder.getView(R.id.iv_app_home_icon);
        tv_title.setText(item_app.getName());
        // The lookup runs twice, once for the null check and once for the resource. An unknown id
        // clears the icon, so a recycled row shows no stale image.
        if (AppList.App.getApp(Integer.valueOf(item_app.getApp_id())) != null)
            iv_icon.setImageResource(AppList.App.getApp(Integer.valueOf(item_app.getApp_id())).getDrawableResource());
        else
            iv_icon.setImageDrawable(null);

        return convertView;
    }

}
