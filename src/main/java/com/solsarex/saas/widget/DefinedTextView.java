/*
 * Shows a number string as a row of separate character tiles, starting with "0.00". setText clears
 * the row and adds one TextView per character. A "." gets a bold white glyph on a colorNull
 * background, and every other character gets a red, padded tile on a rounded white background.
 */
package com.solsarex.saas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.DisplayUtil;

public class DefinedTextView extends LinearLayout {

    private Context mContext;
    /**
     * Text shown right after construction, before any setText call.
     */
    private String DefaultValue="0.00";



    public DefinedTextView(Context context) {
        this(context, null);
    }

    public DefinedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);


    }

    public DefinedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setText(DefaultValue);

    }

    /**
     * Rebuilds every tile on each call. For example, "12.50" gives five children: four tiles and
     * one dot. An empty string leaves the row empty.
     */
    public void setText(String gg) {
        removeAllViews();
        for (int i = 0; i < gg.length(); i++) {
            String index = String.valueOf(gg.charAt(i));
            if (index.equals(".")) {
                addView(creatSpecialTextView(index));
            } else {
                addView(creatTextView(index));
            }
        }

    }

    private TextView creatTextView(String t) {
        TextView text = new TextView(mContext);
        text.setText(t);
        // setTextSize(float) uses sp units. The padding of 6 is in raw pixels, while the 2.88
        // right margin is in dp converted by DisplayUtil.
        text.setTextSize(21.24f);
        text.setTextColor(mContext.getResources().getColor(R.color.color_F40C0C));
        text.setBackgroundResource(R.drawable.shape_rec_white_r4);
        text.setPadding(6, 0, 6, 0);
        text.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, DisplayUtil.dip2px(mContext, 2.88f), 0);
        text.setLayoutParams(lp);
        return text;
    }

    private TextView creatSpecialTextView(String t) {
        TextView text = new TextView(mContext);
        // The dot gets no padding, so it is narrower than the digit tiles but keeps the same right
        // margin.
        text.getPaint().setFakeBoldText(true);
        text.setText(t);
        text.setTextSize(21.24f);
        text.setTextColor(mContext.getResources().getColor(R.color.color_white));
        text.setBackgroundResource(R.color.colorNull);
        text.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, DisplayUtil.dip2px(mContext, 2.88f), 0);
        text.setLayoutParams(lp);
        return text;
    }

}
