/*
 * Shows either a text value or an icon, never both, according to its enabled state: enabled shows
 * the icon, and disabled shows the text. The initial state comes from a styled attribute read at
 * construction. No setter for the text is offered, so its content is whatever the layout provides.
 */
package com.solsarex.saas.view.tableitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;

public class ReturnItem extends LinearLayout {
    private Context mcContext;
    private View returnView;
    private TextView tv_retrun_value;
    private ImageView iv_retrun;

    /**
     * Defaults to true, so the icon shows unless the attribute says otherwise.
     */
    private boolean editEnable = true;

    public ReturnItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcContext = context;
        // Inflation must precede setEnabled, which toggles the inflated children.
        inte();
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.TextEditStyle);
        parseAttributes(ta);
        ta.recycle();
        setEnabled(editEnable);
    }


    private void inte() {
        returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_item_return, this);
        tv_retrun_value = (TextView) returnView.findViewById(R.id.tv_retrun_value);
        iv_retrun = (ImageView) returnView.findViewById(R.id.iv_retrun);
    }

    /**
     * 获取自定义属性
     */
    private void parseAttributes(TypedArray ta) {
        // Only the entry at index 25 of TextEditStyle is read, and its boolean defaults to true.
        int N = ta.getIndexCount();
        for (int i = 0; i < N; i++) {
            switch (ta.getIndex(i)) {
                case 25:
                    editEnable =  ta.getBoolean(25,true);
                    break;
            }
        }
    }

    /**
     * The two children swap visibility with GONE, so the view that is hidden takes no space.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled){
            tv_retrun_value.setVisibility(View.GONE);
            iv_retrun.setVisibility(View.VISIBLE);
        }else{
            tv_retrun_value.setVisibility(View.VISIBLE);
            iv_retrun.setVisibility(View.GONE);
        }

    }
}
