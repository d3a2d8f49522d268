/*
 * Lists Bluetooth devices, each shown as its name above its hardware address in a single text
 * view.
 */
package com.solsarex.saas.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;

public class BlueToothAdapter extends SimpleOneViewHolderBaseAdapter<BluetoothDevice> {
    private Context context;
    @Override
    public int getItemResource() {
        return R.layout.item_lv_simple;
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<BluetoothDevice>.ViewHolder holder) {
        BluetoothDevice item = getItem(position);
        TextView tvLvSimple = (TextView) holder.getView(R.id.tv_lv_simple);
        tvLvSimple.setText(item.getName()+"\n"+item.getAddress());
        // Returns the base adapter's convertView, which holds the text view filled above.
        return convertView;
    }

    public BlueToothAdapter(Context context) {
        super(context);
        this.context = context;
    }
}
