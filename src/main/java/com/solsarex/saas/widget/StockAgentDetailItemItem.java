package com.solsarex.saas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * One consigned sell under a warehouse stock row. The entry comes as parsed JSON (a map of field to value);
 * each field is shown as "name: value".
 */
public class StockAgentDetailItemItem extends LinearLayout {

    public StockAgentDetailItemItem(Context context, AttributeSet attrs, Object sell) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        if (sell instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) sell).entrySet()) {
                addLine(context, entry.getKey() + ": " + entry.getValue());
            }
        } else if (sell != null) {
            addLine(context, String.valueOf(sell));
        }
    }

    private void addLine(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setText(text);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
