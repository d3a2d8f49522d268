/*
 * Draws one titled value tile for the log screen's header row. The constructors chain, so a title
 * and a click listener can be set at creation. setSelectState switches between a highlighted style
 * and a normal style.
 */
package com.solsarex.saas.view.head;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;

/**
 * 为/log 页面的子item
 */
public class StockHeadItem extends LinearLayout {


    private Context mContext;
    private TextView tvLogHeadTitle;
    private TextView tvLogHeadValue;

    private LinearLayout ll_log_head;

    private void inte() {
        LayoutInflater.from(mContext).inflate(R.layout.widget_log_head_item, this);
        ll_log_head = findViewById(R.id.ll_log_head);
        tvLogHeadTitle = findViewById(R.id.tv_log_head_title);
        tvLogHeadValue = findViewById(R.id.tv_log_head_value);
    }


    public StockHeadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inte();

    }

    /**
     * Delegates to the two-argument constructor first, because the title view exists only after
     * inflation.
     */
    public StockHeadItem(Context context, AttributeSet attrs, String title) {
        this(context, attrs);
        tvLogHeadTitle.setText(title);
    }

    public StockHeadItem(Context context, AttributeSet attrs, String title, OnClickListener listener) {
        this(context, attrs, title);
        this.setOnClickListener(listener);
    }


    /**
     * Selected uses the aquamarine color resource with white text on both lines. Unselected
     * restores the shape_bt_log_head drawable with separate colors for title and value, so calling
     * it with false undoes true.
     */
    public void setSelectState(boolean selected) {
        if (selected) {
            ll_log_head.setBackgroundResource(R.color.colorAquamarine);
            tvLogHeadTitle.setTextColor(Color.parseColor("#ffffff"));
            tvLogHeadValue.setTextColor(Color.parseColor("#ffffff"));
        } else {
            ll_log_head.setBackgroundResource(R.drawable.shape_bt_log_head);
            tvLogHeadTitle.setTextColor(Color.parseColor("#363636"));
            tvLogHeadValue.setTextColor(Color.parseColor("#26ceb4"));
        }
    }

    public void setTitle(String text) {
        tvLogHeadTitle.setText(text);
    }

    public void setValue(String text) {
        tvLogHeadValue.setText(text);
    }
}
