/*
 * List adapter for services on the buy-service screen, showing each ServiceBean's type, content
 * and user count, with the row layout supplied by getItemResource.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ServiceBean;

/**
 * 购买服务里的服务adapter
 */

public class ServiceAdapter extends SimpleOneViewHolderBaseAdapter<ServiceBean> {
    /**
     * Reassigned on every getView call, so these fields only hold the views of the last bound row.
     */
    private TextView tv_service_name;
    private TextView tv_service_descrition;
    private TextView tv_service_number;
    private LinearLayout ll_bg;
    private Context context;

    public ServiceAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        ServiceBean service = getItem(position);
        View view_margin = holder.getView(R.id.view_margin);
        tv_service_name = (TextView) holder.getView(R.id.tv_service_name);
        tv_service_descrition = (TextView) holder.getView(R.id.tv_service_descrition);
        tv_service_number = (TextView) holder.getView(R.id.tv_service_number);

        tv_service_name.setText(service.getType());
        tv_service_descrition.setText(service.getContent());
        tv_service_number.setText("客户端数量 : " + service.getUser_number() + "个");
        // Only position 0 shows view_margin; every other row hides it explicitly.
        if (position == 0) {
            view_margin.setVisibility(View.VISIBLE);
        } else {
            view_margin.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_service_buy;
    }
}
