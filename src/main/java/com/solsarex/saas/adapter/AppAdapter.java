/*
 * Binds each app entry of a home-screen grid to a cell. It looks the entry's numeric id up in
 * AppList to get an icon resource, which Picasso loads resized to a square, and takes the title
 * from the entry's name. The delete badge follows the edit flag of the first page of
 * MainActivity's adapter. The adapter therefore only works when its context is a MainActivity
 * whose first page is a HomeFragment.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.AppList;
import com.solsarex.saas.event.AppsEvent;
import com.solsarex.saas.module.main.HomeFragment;
import com.solsarex.saas.module.main.MainActivity;
import com.solsarex.saas.util.DisplayUtil;

/**
 * 应用列表
 * <p>
 * Piasso异步加载图片
 */

public class AppAdapter extends SimpleOneViewHolderBaseAdapter<AppsEvent.Model.App> {

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_gv_app_home;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        AppsEvent.Model.App item_app = getItem(position);
        // The app id arrives as a string, so Integer.valueOf throws on a non-numeric id. getApp
        // returns null for ids not in AppList, and then the icon and title are cleared.
        final AppList.App app = AppList.App.getApp(Integer.valueOf(item_app.getApp_id()));
        ImageView iv_icon = (ImageView) holder.getView(R.id.iv_app_home_icon);
        ImageView iv_delete = (ImageView) holder.getView(R.id.iv_app_home_delete);
        TextView tv_title = (TextView) holder.getView(R.id.tv_home_app_title);

        // The edit flag is read again on each bind, so a change of edit mode shows on every cell
        // once the grid is redrawn.
        if (((HomeFragment) ((MainActivity) mContext).getAdapter().getItem(0)).isEdited()) {
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.GONE);
        }

        if (app != null) {
            // 60.48 dp is converted to pixels for the current screen density, so the icon is
            // decoded at that square size.
            Picasso.with(mContext)
                    .load(app.getDrawableResource()).resize(DisplayUtil.dip2px(mContext, 60.48f),
                    DisplayUtil.dip2px(mContext, 60.48f)).
                    into(iv_icon);
            tv_title.setText(item_app.getName());
        } else {
            // The holder view may be recycled, so an earlier Picasso request for another app could
            // otherwise finish later and put its icon into this cleared cell.
            Picasso.with(mContext).cancelRequest(iv_icon);
            iv_icon.setImageDrawable(null);
            tv_title.setText(null);
        }

        return convertView;
    }

}
