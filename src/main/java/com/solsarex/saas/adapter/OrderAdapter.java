/*
 * Shows one order per list row, writing only the order number into the single text view of the
 * layout that getItemResource returns.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Order;

public class OrderAdapter extends SimpleOneViewHolderBaseAdapter<Order> {
    private Context context;

    public OrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<Order>.ViewHolder holder) {
        Order data = getItem(position);

        TextView order = (TextView) holder.getView(R.id.tv_order);

        // Set on every bind so a reused row shows this position's number, not the previous one.
        order.setText(data.getOrder_no());

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_order;
    }
}
