/*
 * Lists countries sorted by pinyin, with a letter header shown above the first country of each
 * group. getPositionForSection finds that first row, and getView compares it with the current
 * position. Every country needs a non-empty pinyin, because its first character is read.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CountryEvent;

public class CountryAdapter extends SimpleOneViewHolderBaseAdapter<CountryEvent.Country> {
    private Context context;

    public CountryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Linear scan comparing the uppercased first pinyin letter with the section code; it returns
     * -1 when no country starts with that letter.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).getPinyin().toUpperCase();
            if (sortStr.charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }

    public int getSectionForPosition(int position) {
        // Returns the raw first character without uppercasing, so a lowercase pinyin gives a
        // different code from the one getPositionForSection matches.
        return getItem(position).getPinyin().charAt(0);
    }

    @Override
    public View getView(final int position, View convertView, ViewHolder holder) {

        final CountryEvent.Country bean = getItem(position);


        LinearLayout ll_area_sort_key = (LinearLayout) holder.getView(R.id.ll_area_sort_key);
        TextView tv_area_sort_key = (TextView) holder.getView(R.id.tv_area_sort_key);
        TextView tv_area_name = (TextView) holder.getView(R.id.tv_area_name);
        // The header container is visible only on the first row of each group. With pinyins "A",
        // "A", "B", rows 0 and 2 show it.
        if(position == getPositionForSection(bean.getPinyin().charAt(0))){
            ll_area_sort_key.setVisibility(View.VISIBLE);
        }else{
            ll_area_sort_key.setVisibility(View.GONE);
        }
        // The header text is filled on every row, even when its container is hidden.
        tv_area_sort_key.setText(getItem(position).getPinyin());
        tv_area_name.setText(getItem(position).getName());
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_area_first;
    }
}
