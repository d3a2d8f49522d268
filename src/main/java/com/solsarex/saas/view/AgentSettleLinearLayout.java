/*
 * A cell for a two-column grid: a vertical LinearLayout with a rounded background, sized to half
 * of DensityUtil.getWidth() less 56dp and 56dp tall. It holds one TextView with the given styled
 * text, and its margins come from its index so that two cells in a row are separated by an 8dp
 * gap.
 */
package com.solsarex.saas.view;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.util.DensityUtil;

public class AgentSettleLinearLayout extends LinearLayout {
    public AgentSettleLinearLayout(Context context, Spanned str,boolean last,int index) {
        super(context);
        initView(context, str,last,index);
    }

    /**
     * Only the Spanned constructor builds the cell; the XML constructors leave it empty, with no
     * background or text.
     */
    public AgentSettleLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AgentSettleLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    private void initView(Context context, Spanned str,boolean last,int index) {
        setBackgroundResource(R.drawable.shape_rec_f9fafb_r4);

        LayoutParams params = new LayoutParams((int) ((DensityUtil.getWidth() - SizeUtils.dp2px(56)) * 0.5), SizeUtils.dp2px(56));

        // two items per row: split the gap between the left and right item
        int unit = index%2;
        int unitHeight = SizeUtils.dp2px(8);

        // An even index is the left cell, with left margin 0 and right margin half the gap; an odd
        // index is the reverse. Integer halves still add up to the whole gap: with 21 px the right
        // cell gets 21/2 = 10 on its left and the left cell gets 21 - 10 = 11 on its right.
        params.leftMargin = unitHeight*unit/2;
        params.rightMargin = unitHeight - unitHeight*(unit+1)/2;
        // Indexes 0 and 1 form the first row, which gets no top margin.
        if(index>=2){
            params.topMargin = unitHeight;
        }
        setLayoutParams(params);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);

        TextView textView = new TextView(context);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        textView.setPadding(DensityUtil.dip2px(context, 8), 0, 0, 0);
        textView.setTextSize( 13);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_6B7280));
        textView.setIncludeFontPadding(false);
        textView.setLayoutParams(textParams);
        textView.setText(str);
        addView(textView);

    }
}
