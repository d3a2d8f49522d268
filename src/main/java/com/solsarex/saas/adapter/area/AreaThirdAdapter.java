/*
 * Lists third-level areas. Tapping one always ends the selection: the area's id and name become
 * the hosting AreaSelectActivity's result with code 1, and the activity closes. The context must
 * be that activity, because the click handler casts to it.
 */
package com.solsarex.saas.adapter.area;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.AreaEvent;
import com.solsarex.saas.module.basic.area.AreaSelectActivity;

public class AreaThirdAdapter extends ArrayAdapter<AreaEvent.AreaThird> {

    private Context context;

    public AreaThirdAdapter(Context context) {
        super(context, R.layout.item_lv_area);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final AreaEvent.AreaThird areaThird = getItem(position);
        ViewHolder viewHolder;
        // The ViewHolder constructor tags the new row with itself, which lets the getTag call
        // below recover it for recycled rows too.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_area,null);
            viewHolder = new ViewHolder(convertView);
        }

        viewHolder=(ViewHolder)convertView.getTag();
        viewHolder.tvAreaName.setText(areaThird.getN());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = areaThird.getK();
                String name = areaThird.getN();
                //第三级就是最后一级
                Intent intent = new Intent();
                // These are the same two keys the second-level adapter returns, so a pick that
                // ends at either level yields a result of the same shape.
                intent.putExtra("AREA_ID",id);
                intent.putExtra("AREA_NAME",name);
                ((AreaSelectActivity)context).setResult(1,intent);
                ((AreaSelectActivity)context).finish();
            }
        });
        return convertView;
    }

    class ViewHolder {

        private TextView tvAreaName;

        private ViewHolder(View itemView) {
            tvAreaName = (TextView) itemView.findViewById(R.id.tv_area_name);
            itemView.setTag(this);
        }
    }
}
