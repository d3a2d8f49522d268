/*
 * Builds, in code, a vertical row for one format model: a header holding the name and a delete
 * icon that stays hidden until a delete listener is set, then a wrapping radio group with one
 * button per option. Each button's click listener keeps the field option in step with the chosen
 * item, and the getters read that field, so they report what the user tapped. A null model gives
 * an empty name and no buttons.
 */
package com.solsarex.saas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solsarex.saas.event.FormatEvent;
import com.solsarex.saas.event.Option;

import java.util.List;

/**
 * One product format (attribute) as a row: its name, its options to choose one of (tap again to unchoose) and a
 * delete button. isSelect tells whether an option is chosen; getOptionName/getFormatValue give its name and id.
 */
public class Format extends LinearLayout {
    private final FormatEvent.FormatModel formatModel;
    private final FlowRadioGroup rgOptions;
    private final ImageView ivDelete;
    /**
     * The chosen option; it is compared by reference with the tapped item, so it is one of the
     * model's own option objects.
     */
    private Option option;

    public Format(Context context, AttributeSet attrs, FormatEvent.FormatModel formatModel) {
        super(context, attrs);
        this.formatModel = formatModel;
        setOrientation(VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        TextView tvName = new TextView(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvName.setText(formatModel == null ? "" : formatModel.getName());
        header.addView(tvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivDelete = new ImageView(context);
        ivDelete.setImageResource(android.R.drawable.ic_menu_delete);
        ivDelete.setVisibility(GONE);
        header.addView(ivDelete, new LayoutParams(dp(24), dp(24)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rgOptions = new FlowRadioGroup(context);
        addView(rgOptions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        List<Option> options = formatModel == null ? null : formatModel.getOptions();
        if (options != null) {
            for (Option item : options) {
                RadioButton rb = new RadioButton(context);
                // Each button gets a unique id, which RadioGroup uses to track and clear the
                // checked button.
                rb.setId(View.generateViewId());
                rb.setText(item.getName());
                rb.setOnClickListener(v -> {
                    if (option == item) {
                        // a second tap on the chosen option clears the choice
                        option = null;
                        // A RadioButton click only checks and never unchecks, so the group is
                        // cleared here to make the second tap show.
                        rgOptions.clearCheck();
                    } else {
                        // Choosing another button unchecks the previous one through RadioGroup
                        // itself; only the field needs setting.
                        option = item;
                    }
                });
                rgOptions.addView(rb, new FlowRadioGroup.LayoutParams(FlowRadioGroup.LayoutParams.WRAP_CONTENT, FlowRadioGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public FormatEvent.FormatModel getFormatModel() {
        return formatModel;
    }

    /** The chosen option, or null. */
    public Option getOption() {
        return option;
    }

    public boolean isSelect() {
        return option != null;
    }

    public String getOptionName() {
        return option == null ? "" : option.getName();
    }

    /**
     * Returns the chosen option's id, or an empty string when none is chosen.
     */
    public String getFormatValue() {
        return option == null ? "" : option.getOption_id();
    }

    /** Shows the delete button and gives it this listener. */
    public void setOnDeleteClickListener(OnClickListener listener) {
        // Calling this is what reveals the icon; without it the row has no delete control.
        ivDelete.setVisibility(VISIBLE);
        ivDelete.setOnClickListener(listener);
    }
}
