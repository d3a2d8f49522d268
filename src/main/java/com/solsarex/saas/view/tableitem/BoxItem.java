/*
 * Row view that inflates a name label and a count field into itself, fills them from a Box, and
 * forwards touch and text-change listeners to its inner views.
 */
package com.solsarex.saas.view.tableitem;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.Box;

public class BoxItem extends LinearLayout {

    private TextView tv_name;
    private EditText et_number;
    private View vg_root;

    public BoxItem (Context context) {
        this(context, null);
    }

    public BoxItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views to this item, so the lookups
        // below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_key_board_plastic_basket, this);
        vg_root = view.findViewById(R.id.vg_root);
        tv_name = view.findViewById(R.id.tv_name);
        et_number = view.findViewById(R.id.et_count);
    }

    public void setData(Box box) {
        tv_name.setText(box.getName());
        et_number.setText(box.getCount());
    }


    /**
     * The listener is registered on both this item and the inner root view, so a touch on either
     * reaches the same handler.
     */
    @Override
    public void setOnTouchListener(OnTouchListener touch) {
        super.setOnTouchListener(touch);
        vg_root.setOnTouchListener(touch);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        et_number.addTextChangedListener(watcher);
    }
}
