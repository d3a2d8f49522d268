/*
 * Shows settings entries as an icon and a title. New rows are inflated from resourceId, and their
 * looked-up views are cached in a ViewHolder stored as the row's tag.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.constant.SettingList;

import java.util.List;

public class SettingAdapter extends ArrayAdapter<SettingList.Setting> {

    private Context context;
    private int resourceId;

    public SettingAdapter(Context context, int resource, List<SettingList.Setting> objects) {
        super(context, resource, objects);
        this.context = context;
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingList.Setting setting = getItem(position);
        View setting_view = convertView;
        ViewHolder viewHolder;
        if (setting_view == null) {
            // Inflated without a parent, so the item layout's root layout params are not resolved
            // against the list.
            setting_view = LayoutInflater.from(context).inflate(resourceId, null);
            viewHolder = new ViewHolder(setting_view);
        }
        // The holder is always read from the tag; for a freshly inflated row this works because
        // the ViewHolder constructor has just stored itself there.
        viewHolder = (ViewHolder) setting_view.getTag();
        viewHolder.iv_user_setting_home_icon.setImageResource(setting.getDrawableResource());
        viewHolder.tv_user_setting_home_title.setText(setting.getTitle());

        return setting_view;
    }

    class ViewHolder {
        private ImageView iv_user_setting_home_icon;
        private TextView tv_user_setting_home_title;

        public ViewHolder(View convertView) {
            iv_user_setting_home_icon = (ImageView) convertView.findViewById(R.id.iv_user_setting_home_icon);
            tv_user_setting_home_title = (TextView) convertView.findViewById(R.id.tv_user_setting_home_title);
            // Storing the holder as the tag lets a recycled row skip findViewById on its next
            // bind.
            convertView.setTag(this);
        }
    }
}
