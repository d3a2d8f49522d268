/*
 * Lists menu entries, each a drawable icon beside a title, on top of ArrayAdapter. Rows are
 * recycled: a new row is inflated from the resource id given to the constructor only when
 * convertView is null, and its ViewHolder, stored as the view's tag, caches the two child views so
 * later binds skip findViewById.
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
import com.solsarex.saas.constant.MineList;

import java.util.List;

public class MineAdapter extends ArrayAdapter<MineList.Mine> {
    private int resourceId;
    private Context context;

    public MineAdapter(Context context, int resourceId, List<MineList.Mine> objects) {
        super(context, resourceId, objects);
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MineList.Mine mine = getItem(position);
        View view = convertView;

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(resourceId, null);

            // The result is not kept because the constructor stores the holder in the view's tag,
            // where the getTag call below fetches it for new and reused rows alike.
            new ViewHolder(view);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.ivMineHomeIcon.setImageResource(mine.getDrawableResource());
        holder.tvMineHomeTitle.setText(mine.getTitle());

        return view;
    }

    class ViewHolder {
        private ImageView ivMineHomeIcon;
        private TextView tvMineHomeTitle;

        public ViewHolder(View view) {
            ivMineHomeIcon = (ImageView) view.findViewById(R.id.iv_mine_home_icon);
            tvMineHomeTitle = (TextView) view.findViewById(R.id.tv_mine_home_title);
            view.setTag(this);
        }
    }
}
