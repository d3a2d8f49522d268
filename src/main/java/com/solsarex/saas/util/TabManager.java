/*
 * Builds one white, centred, 16dp TextView per TabButton into the given LinearLayout, each taking
 * its background resource and click listener from that button.
 */
package com.solsarex.saas.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Fills the bottom action bar of an order detail with its buttons, side by side in equal widths.
 * No buttons hide the bar.
 */
public class TabManager {

    public void showTap(Context context, List<TabButton> tabButtons, LinearLayout layout) {
        // Clears the views of any earlier call first, so calling again with a new list replaces
        // the buttons rather than adding to them.
        layout.removeAllViews();
        if (tabButtons == null || tabButtons.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (TabButton button : tabButtons) {
            TextView tv = new TextView(context);
            // Width 0 with weight 1 gives each button an equal share of the bar: three buttons get
            // a third each.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            tv.setLayoutParams(params);
            tv.setText(button.getName());
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(button.getBgColorId());
            tv.setOnClickListener(button.getOnClickListener());
            layout.addView(tv);
        }
    }
}
