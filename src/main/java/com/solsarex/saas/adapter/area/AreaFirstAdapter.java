/*
 * Lists top-level areas grouped by a sort key and shows a group header on the first row of each
 * key. Tapping a row records the area's name in the hosting AreaSelectActivity, then starts
 * another AreaSelectActivity for result with that area's child list. The adapter must be built
 * with an AreaSelectActivity as its context, because the click handler casts to it.
 */
package com.solsarex.saas.adapter.area;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.AreaEvent;
import com.solsarex.saas.module.basic.area.AreaSelectActivity;

import java.io.Serializable;

public class AreaFirstAdapter extends SimpleOneViewHolderBaseAdapter<AreaEvent.Area>{

    private Context context;

    public AreaFirstAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_area_first;
    }

    /**
     * 根据section的第一个字来获取定位到ListView的item在哪项
     * @param sectionTitle
     * @return 哪一项
     */
    public int getPositionForSection(int sectionTitle){
        // Scans the rows in order and returns the first whose sort key, upper-cased, starts with
        // the given character code, or -1 when none does. For keys "A","A","B" and section 'B' it
        // returns 2.
        int position=0;
        for (position = 0;position<getCount();position++){
            if (getItem(position).getP().toUpperCase().charAt(0)==sectionTitle){
                return position;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        // Returns the key's first character as an int, without upper-casing it.
        return getItem(position).getP().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {

        final AreaEvent.Area area=getItem(position);
        LinearLayout llSortKey=holder.getView(R.id.ll_area_sort_key);//分组头
        TextView tvSortKey=holder.getView(R.id.tv_area_sort_key);
        TextView tvAreaName = holder.getView(R.id.tv_area_name);

        // A row shows its header only when it is the first row of its key. With keys "A","A","B",
        // rows 0 and 2 show headers and row 1 hides its header.
        if (position == getPositionForSection(area.getP().charAt(0))) {
            llSortKey.setVisibility(View.VISIBLE);
        } else {
            llSortKey.setVisibility(View.GONE);
        }
        tvSortKey.setText(getItem(position).getP());
        tvAreaName.setText(getItem(position).getN());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = area.getK();
                String name = area.getN();
                ((AreaSelectActivity)context).setAreaName(name);

                Intent intent = new Intent();
                intent.setClass(context,AreaSelectActivity.class);
                // The child areas travel under "AREAS_SECOND". The cast means the list from getC
                // must be Serializable at runtime, or a ClassCastException is thrown.
                intent.putExtra("AREAS_SECOND", (Serializable) area.getC());
                //传递一个请求码，接收子activity返回结果的时候，识别是哪个activity调用的
                ((AreaSelectActivity)context).startActivityForResult(intent, 10);
            }
        });
        return convertView;
    }
}
