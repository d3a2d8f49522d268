/*
 * Label row with an add button and a settlement-price button, inflated from widget_cat_sell. The
 * label and enable attributes of TextEditStyle are parsed into fields and then applied. Callers
 * attach click handlers to each button separately. The price button's visibility and text are set
 * only through setPriceSettingVisible.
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

public class CatSell extends LinearLayout {

    private View returnView;
    private TextView tv_label;
    private TextView tv_add;
    private TextView tv_set_price;

    private Context mcContext;

    private CharSequence label = "";
    private boolean editEnable = true;


    public CatSell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcContext = context;
        // Inflation must come before setEnabled and setText below, because both dereference the
        // looked-up views.
        inte();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextEditStyle);
        parseAttributes(a);
        a.recycle();
        setEnabled(editEnable);
        tv_label.setText(label);

    }

    private void inte() {
        returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_cat_sell, this);
        tv_label = (TextView) returnView.findViewById(R.id.tv_label);
        tv_add = (TextView) returnView.findViewById(R.id.tv_add);
        tv_set_price = returnView.findViewById(R.id.tv_set_price);
    }

    /**
     * Only stores the flag and leaves the add button as it is; visibility changes go through
     * setEnabled.
     */
    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
    }

    /**
     * Only attributes written in the XML are visited, so absent ones keep their defaults: an empty
     * label and enable true.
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
     * Only the add button is affected; the price button keeps whatever visibility
     * setPriceSettingVisible gave it.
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

    /**
     * Handlers fire only while the price button is visible, because GONE views receive no clicks.
     */
    public void setOnClickListenerSetPrice(OnClickListener onClickListener) {
        tv_set_price.setOnClickListener(onClickListener);
    }

    /**
     * 设置设置结算价样式
     */
    public void setPriceSettingVisible(Boolean visible) {
        // The Boolean is unboxed here, so a null argument throws. True shows the button and resets
        // its text to the fixed label each time.
        if (visible) {
            tv_set_price.setVisibility(View.VISIBLE);
            tv_set_price.setText("设置结算价");
        } else {
            tv_set_price.setVisibility(View.GONE);
        }
    }

}
