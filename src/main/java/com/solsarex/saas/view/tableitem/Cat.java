/*
 * Label row with an add button, inflated from widget_cat and configured by the label and enable
 * attributes of TextEditStyle. The constructor inflates first, then reads attributes into fields,
 * then applies them. Enabling shows the add button, and disabling removes it from the layout.
 */
package com.solsarex.saas.view.tableitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;

public class Cat extends LinearLayout {

    private View returnView;
    private TextView tv_label;
    private TextView tv_add;

    private Context mcContext;

    private CharSequence label = "";
    private boolean editEnable = true;


    public Cat(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcContext = context;
        // Inflation must come before setEnabled and setText below, because both dereference tv_add
        // and tv_label.
        inte();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextEditStyle);
        parseAttributes(array);
        array.recycle();
        setEnabled(editEnable);
        tv_label.setText(label);
    }

    private void inte() {
        returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_cat, this);
        tv_label = returnView.findViewById(R.id.tv_label);
        tv_add = returnView.findViewById(R.id.tv_add);
    }


    /**
     * Only attributes written in the XML are visited, so an absent label keeps the empty default
     * and an absent enable keeps true.
     */
    private void parseAttributes(TypedArray a) {

        int attrsNum = a.getIndexCount();
        for (int i = 0; i < attrsNum; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.TextEditStyle_label:
                    label = a.getText(R.styleable.TextEditStyle_label);
                    break;
                case R.styleable.TextEditStyle_enable:
                    editEnable = a.getBoolean(R.styleable.TextEditStyle_enable, true);
                    break;

            }
        }
    }

    /**
     * Only the add button's visibility changes: false gives GONE, so the button takes no space,
     * and true brings it back.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            tv_add.setVisibility(View.VISIBLE);
        } else {
            tv_add.setVisibility(View.GONE);
        }
    }

    public void setLabel(String labelValue) {
        tv_label.setText(labelValue);
    }

    public void setOnClickListenerAdd(OnClickListener onClickListener) {
        tv_add.setOnClickListener(onClickListener);
    }

}
