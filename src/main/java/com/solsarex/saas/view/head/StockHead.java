/*
 * Holds a row of StockHeadItem tiles for the log screen. The caller creates each item and adds it
 * with addItem, which sizes every item by weight.
 */
package com.solsarex.saas.view.head;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solsarex.saas.R;

/**
 * 用于/log 页面
 */
public class StockHead extends LinearLayout {


    private Context mContext;
    private View returnView;
    LinearLayout llLogHead;

    private void inte() {
        returnView = LayoutInflater.from(mContext).inflate(R.layout.widget_log_head, this);
        llLogHead = returnView.findViewById(R.id.ll_log_head);
    }


    public StockHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inte();

    }



    public void addItem(StockHeadItem item){
        // Width 0 with weight 1 splits the row's width evenly, so four items take a quarter each,
        // as long as ll_log_head lays children out horizontally.
        LinearLayout.LayoutParams params=new LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight=1;
        llLogHead.addView(item,params);

    }
}
