/*
 * Builds clickable selector rows. Each row is a RelativeLayout holding a centred title
 * RadioButton, a hidden left stripe, a bottom line and a right-edge line, and type B rows can add
 * a number badge. Rows from createSeletorTypeA and createSeletorTypeB share one selection slot,
 * and rows from createSeletorTypeC use another. Checking a row unchecks the last checked row of
 * its group, and that row's own listener restores its unselected look. Selection state lives in
 * the helper instance, so rows that must exclude each other have to come from the same
 * SeletorHelper.
 */
package com.solsarex.saas.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsarex.saas.R;

public class SeletorHelper {
    /**
     * Holds the last checked button of type A and B rows. It is set when one becomes checked and
     * used to uncheck that button when another is checked. It is null until the first check.
     */
    private RadioButton select_temp_type_a;
    /**
     * Same role as select_temp_type_a, but only for type C rows, so a C selection never clears an
     * A or B selection.
     */
    private RadioButton select_temp_type_c;

    /**
     * Returns a row meant for a LinearLayout parent, since its params are
     * LinearLayout.LayoutParams; number_tag is not read here. A new row keeps its right line
     * visible and has no background until its button first changes state.
     */
    public RelativeLayout createSeletorTypeA(Context mContext, String title, String number_tag, final OnCheckedTypeAListener listener) {
        final RelativeLayout layout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 65));
        layout.setLayoutParams(linearLayoutParams);

        RelativeLayout.LayoutParams layoutParams;
        final RadioButton rb_tag = new RadioButton(mContext);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 equals RelativeLayout.TRUE, which turns the rule on; every addRule call in this class
        // passes the same value.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        rb_tag.setLayoutParams(layoutParams);
        // getDimension already returns pixels, hence the COMPLEX_UNIT_PX unit, so the dimen is not
        // scaled a second time.
        rb_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_sma));
        rb_tag.setTextColor(Color.rgb(0x46, 0x5e, 0x5d));
        rb_tag.setTag("rb_tag");
        rb_tag.setText(title);
        // Only type A rows clip long titles to one line ending in an ellipsis.
        rb_tag.setSingleLine();
        rb_tag.setEllipsize(TextUtils.TruncateAt.END);
        // An empty BitmapDrawable replaces the radio circle, so the row shows only its title text.
        rb_tag.setButtonDrawable(new BitmapDrawable((Bitmap) null));

        View bottomLine = new View(mContext);
        // The line is 1 pixel high and full width, sitting at the bottom edge as the row
        // separator.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        bottomLine.setLayoutParams(layoutParams);
        bottomLine.setBackgroundResource(R.color.colorDivider);

        final View div_horizontal = new View(mContext);
        // The line is 1 pixel wide and full height on the right edge. When the row is checked it
        // becomes INVISIBLE rather than GONE, so it keeps its space.
        layoutParams = new RelativeLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        div_horizontal.setLayoutParams(layoutParams);
        div_horizontal.setTag("div_horizontal");
        div_horizontal.setBackgroundResource(R.color.colorDivider);

        final View view_tag = new View(mContext);
        // The stripe has no alignment rule, so it sits at the left edge, and it stays GONE until
        // the row is checked.
        layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(mContext, 4), ViewGroup.LayoutParams.MATCH_PARENT);
        view_tag.setLayoutParams(layoutParams);
        view_tag.setTag("view_tag");
        view_tag.setBackgroundResource(R.color.color_F40C0C);
        view_tag.setVisibility(View.GONE);

        // Children are drawn in the order they are added, so the lines are drawn over the button
        // and the stripe where they overlap.
        layout.addView(rb_tag);
        layout.addView(view_tag);
        layout.addView(bottomLine);
        layout.addView(div_horizontal);

        // This runs only on a real state change. On check, it first clears the previous A/B row,
        // which re-enters that row's listener with false and resets its look; then it styles this
        // row, records it and notifies the listener. Example: if row X is checked and then row Y,
        // X gets setChecked(false), shows its right line again and turns color_f3, and then Y
        // turns white and shows its stripe.
        rb_tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (select_temp_type_a != null) {
                        select_temp_type_a.setChecked(false);
                    }
                    div_horizontal.setVisibility(View.INVISIBLE);
                    view_tag.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.color.color_white);
                    // The button is recorded only after the old row is cleared, so the next check
                    // targets this button.
                    select_temp_type_a = rb_tag;

                    // The listener may be null. It is called only when the row becomes checked,
                    // never when it is unchecked.
                    if (listener != null) {
                        listener.onChecked();
                    }
                } else {
                    // The unselected look is reached only when another row of the same group is
                    // checked, since the row click below never unchecks.
                    div_horizontal.setVisibility(View.VISIBLE);
                    view_tag.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.color.color_f3);
                }
            }
        });

        // Makes the whole row a tap target. Tapping an already checked row does nothing, so the
        // user cannot clear a selection, only move it to another row.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rb_tag.isChecked()) {
                    rb_tag.setChecked(true);
                }
            }
        });

        return layout;
    }

    /**
     * Callback for type A and B rows, fired each time such a row becomes checked.
     */
    public interface OnCheckedTypeAListener {
        void onChecked();
    }

    /**
     * Callback for type C rows, fired each time such a row becomes checked.
     */
    public interface OnCheckedTypeCListener {
        void onChecked();
    }

    /**
     * Same as type A, except for a lower row height (48 passed to dip2px), no single-line
     * clipping, a thinner inset stripe and an optional badge from number_tag. It shares
     * select_temp_type_a, so A and B rows form one selection group.
     */
    public RelativeLayout createSeletorTypeB(Context mContext, String title, String number_tag, final OnCheckedTypeAListener listener) {
        final RelativeLayout layout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 48));
        layout.setLayoutParams(linearLayoutParams);

        RelativeLayout.LayoutParams layoutParams;
        final RadioButton rb_tag = new RadioButton(mContext);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        rb_tag.setLayoutParams(layoutParams);
        rb_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_sma));
        rb_tag.setTextColor(Color.rgb(0x46, 0x5e, 0x5d));
        rb_tag.setTag("rb_tag");
        rb_tag.setText(title);
        rb_tag.setButtonDrawable(new BitmapDrawable((Bitmap) null));

        View bottomLine = new View(mContext);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        bottomLine.setLayoutParams(layoutParams);
        bottomLine.setBackgroundResource(R.color.colorDivider);

        final View div_horizontal = new View(mContext);
        layoutParams = new RelativeLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        div_horizontal.setLayoutParams(layoutParams);
        div_horizontal.setTag("div_horizontal");
        div_horizontal.setBackgroundResource(R.color.colorDivider);

        final View view_tag = new View(mContext);
        layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(mContext, 2), ViewGroup.LayoutParams.MATCH_PARENT);
        // Insets the 2-wide stripe with margins of 2 on the left and 4 at the top and bottom, so
        // it is shorter than the row.
        layoutParams.setMargins(DisplayUtil.dip2px(mContext, 2), DisplayUtil.dip2px(mContext, 4), 0, DisplayUtil.dip2px(mContext, 4));
        view_tag.setLayoutParams(layoutParams);
        view_tag.setTag("view_tag");
        view_tag.setBackgroundResource(R.color.color_F40C0C);
        view_tag.setVisibility(View.GONE);

        layout.addView(rb_tag);
        layout.addView(view_tag);
        layout.addView(bottomLine);
        layout.addView(div_horizontal);

        // The badge is added only when number_tag's value is above zero: "3" shows a badge reading
        // "3", while "0" adds none.
        if (NumberUtil.stringToFloat(number_tag) > 0) {
            TextView tv_number_tag = new TextView(mContext);
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DisplayUtil.dip2px(mContext, 10));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            tv_number_tag.setLayoutParams(layoutParams);
            tv_number_tag.setMinWidth(DisplayUtil.dip2px(mContext, 10));
            tv_number_tag.setTag("tv_number_tag");
            tv_number_tag.setPadding(DisplayUtil.dip2px(mContext, 1), 0, DisplayUtil.dip2px(mContext, 1), 0);
            // setMargins after setLayoutParams still takes effect because the view holds this same
            // params object.
            layoutParams.setMargins(0, DisplayUtil.dip2px(mContext, 5), DisplayUtil.dip2px(mContext, 5), 0);
            tv_number_tag.setBackgroundResource(R.drawable.shape_rec_ea5762_null_null_r10);
            tv_number_tag.setGravity(Gravity.CENTER);
            // The single-argument setTextSize uses sp units, unlike the pixel size used for the
            // title.
            tv_number_tag.setTextSize(7);
            tv_number_tag.setText(number_tag);
            tv_number_tag.setTextColor(Color.WHITE);
            // The badge is added last, so it is drawn over the right-edge line at the top right
            // corner.
            layout.addView(tv_number_tag);
        }

        // Same selection logic as type A, sharing select_temp_type_a, so checking a B row also
        // clears a checked A row.
        rb_tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (select_temp_type_a != null) {
                        select_temp_type_a.setChecked(false);
                    }
                    div_horizontal.setVisibility(View.INVISIBLE);
                    view_tag.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.color.color_white);
                    select_temp_type_a = rb_tag;

                    if (listener != null) {
                        listener.onChecked();
                    }
                } else {
                    div_horizontal.setVisibility(View.VISIBLE);
                    view_tag.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.color.color_f3);
                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rb_tag.isChecked()) {
                    // As in type A, tapping the row only ever checks its button, never unchecks
                    // it.
                    rb_tag.setChecked(true);
                }
            }
        });

        return layout;
    }

    /**
     * Same layout as type A but without single-line clipping. It is tracked in select_temp_type_c
     * with its own listener type, so C rows form a selection group separate from A and B.
     */
    public RelativeLayout createSeletorTypeC(Context mContext, String title, final OnCheckedTypeCListener listener) {
        final RelativeLayout layout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 65));
        layout.setLayoutParams(linearLayoutParams);

        RelativeLayout.LayoutParams layoutParams;
        final RadioButton rb_tag = new RadioButton(mContext);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        rb_tag.setLayoutParams(layoutParams);
        rb_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_sma));
        rb_tag.setTextColor(Color.rgb(0x46, 0x5e, 0x5d));
        rb_tag.setTag("rb_tag");
        rb_tag.setText(title);
        rb_tag.setButtonDrawable(new BitmapDrawable((Bitmap) null));

        View bottomLine = new View(mContext);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        bottomLine.setLayoutParams(layoutParams);
        bottomLine.setBackgroundResource(R.color.colorDivider);

        final View div_horizontal = new View(mContext);
        layoutParams = new RelativeLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        div_horizontal.setLayoutParams(layoutParams);
        div_horizontal.setTag("div_horizontal");
        div_horizontal.setBackgroundResource(R.color.colorDivider);

        final View view_tag = new View(mContext);
        layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(mContext, 4), ViewGroup.LayoutParams.MATCH_PARENT);
        view_tag.setLayoutParams(layoutParams);
        view_tag.setTag("view_tag");
        view_tag.setBackgroundResource(R.color.color_F40C0C);
        view_tag.setVisibility(View.GONE);

        layout.addView(rb_tag);
        layout.addView(view_tag);
        layout.addView(bottomLine);
        layout.addView(div_horizontal);

        rb_tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Clears only the previous C row; A and B rows are left untouched.
                    if (select_temp_type_c != null) {
                        select_temp_type_c.setChecked(false);
                    }
                    div_horizontal.setVisibility(View.INVISIBLE);
                    view_tag.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.color.color_white);
                    // Recorded after the old C row is cleared, so the next C check targets this
                    // button.
                    select_temp_type_c = rb_tag;

                    if (listener != null) {
                        listener.onChecked();
                    }
                } else {
                    div_horizontal.setVisibility(View.VISIBLE);
                    view_tag.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.color.color_f3);
                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rb_tag.isChecked()) {
                    // Tapping the row only checks its button, so a checked C row stays checked
                    // until another C row is chosen.
                    rb_tag.setChecked(true);
                }
            }
        });

        return layout;
    }
}
