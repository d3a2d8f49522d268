/*
 * Lists second-level areas. Tapping one either opens its third-level children in another
 * AreaSelectActivity for result, or, when it has none, ends the pick by returning the area's id
 * and name as the activity result. The context must be an AreaSelectActivity, because both paths
 * cast to it.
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

import java.io.Serializable;

public class AreaSecondAdapter extends ArrayAdapter<AreaEvent.AreaSecond> {

    private Context context;

    public AreaSecondAdapter(Context context) {
        super(context, R.layout.item_lv_area);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final AreaEvent.AreaSecond areaSecond = getItem(position);
        ViewHolder viewHolder;
        // Only a freshly inflated row gets a new ViewHolder. Its constructor stores itself as the
        // row's tag, so the getTag read below works for both new and recycled rows.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_area,null);
            viewHolder = new ViewHolder(convertView);
        }

        viewHolder=(ViewHolder)convertView.getTag();
        viewHolder.tvAreaName.setText(areaSecond.getN());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = areaSecond.getK();
                String name = areaSecond.getN();
                // getC must return a non-null list. A non-empty list means a third level exists
                // and is opened under "AREAS_THIRD".
                if (areaSecond.getC().size()>0){
                    //如果有第三级
                    ((AreaSelectActivity)context).setAreaName(name);

                    Intent intent = new Intent();
                    intent.setClass(context,AreaSelectActivity.class);
                    intent.putExtra("AREAS_THIRD", (Serializable) areaSecond.getC());
                    //传递一个请求码，接收子activity返回结果的时候，识别是哪个activity调用的
                    ((AreaSelectActivity)context).startActivityForResult(intent, 10);
                }else {
                    //第二级就是最后一级
                    Intent intent = new Intent();
                    // Result code 1 carrying AREA_ID and AREA_NAME ends the pick at this level,
                    // and finish closes this screen so the result reaches whoever started it for
                    // result.
                    intent.putExtra("AREA_ID",id);
                    intent.putExtra("AREA_NAME",name);
                    ((AreaSelectActivity)context).setResult(1,intent);
                    ((AreaSelectActivity)context).finish();
                }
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
