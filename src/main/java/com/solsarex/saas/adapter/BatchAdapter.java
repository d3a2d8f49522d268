/*
 * Lists batches in a simple row showing the batch name, or its number when the name is empty, with
 * a check mark drawn at the end of the text for selected items.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Batch;

public class BatchAdapter extends SimpleOneViewHolderBaseAdapter<Batch> {
    private Context context;
    /**
     * Loaded once in the constructor and shared by every selected row.
     */
    private Drawable checked;

    @Override
    public int getItemResource() {
        return R.layout.item_lv_box_home;
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<Batch>.ViewHolder holder) {
        Batch item = getItem(position);
        // Looked up on convertView directly rather than through the holder.
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        // If both the name and the number are empty, the text is cleared.
        if (!TextUtils.isEmpty(item.getName())){
            tv_name.setText(item.getName());
        }else if (!TextUtils.isEmpty(item.getBatch_number())){
            tv_name.setText(item.getBatch_number());
        }else {
            tv_name.setText("");
        }

        // Both branches set the end drawable explicitly, so a reused row does not keep a check
        // mark from another item.
        if(item.isSelected()){
            tv_name.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,checked,null);
        }else {
            tv_name.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
        }
        return convertView;
    }

    public BatchAdapter(Context context) {
        super(context);
        this.context = context;
        checked = ContextCompat.getDrawable(context,R.mipmap.ic_button_select_02);
    }
}
