/*
 * Inflates a category header row with a label, an add text and an edit checkbox, and hides or
 * shows the last two according to an enabled flag. The flag comes from index 25 of
 * R.styleable.TextEditStyle during construction and can be changed later through setEnabled.
 * setTheme only stores which of the two controls may appear, so it takes effect on the next
 * setEnabled call.
 */
package com.solsarex.saas.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;

public class Cat extends LinearLayout {
    private Context mcContext;
    private View returnView;

    private TextView tv_cat_label;
    private TextView tvCatAdd;
    private CheckBox cbCatEdit;

    private boolean editEnable = true;
    /**
     * When a flag is false, setEnabled(true) leaves that control's visibility unchanged instead of
     * showing it. Both flags default to true.
     */
    private Boolean have_add = true;
    private Boolean have_edit = true;

    public Cat(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcContext = context;
        inte();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextEditStyle);
        parseAttributes(a);
        a.recycle();

        setEnabled(editEnable);

    }

    /**
     * Only stores the flags and does not change any view. Passing null stores null, and the next
     * setEnabled(true) then throws when it unboxes the flag.
     */
    public void setTheme(Boolean add,Boolean edit) {
        this.have_add = add;
        this.have_edit = edit;
    }

    private void inte() {

        returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_cat2, this);

        tv_cat_label = returnView.findViewById(R.id.tv_cat_label);
        tvCatAdd = returnView.findViewById(R.id.tv_cat_add);
        cbCatEdit = returnView.findViewById(R.id.cb_cat_edit);

    }


    /**
     * Exposes the checkbox so callers can read or set its checked state directly.
     */
    public CheckBox getCbCatEdit() {
        return cbCatEdit;
    }

    // index 25 of R.styleable.TextEditStyle is the "enabled" attribute
    private void parseAttributes(TypedArray a) {
        // Only attributes present in the XML are visited, so editEnable stays true when index 25
        // is absent. The constructor recycles the array afterwards.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 25:
                    editEnable = a.getBoolean(attr, true);
                    break;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(enabled) {
            if(have_add) {
                tvCatAdd.setVisibility(VISIBLE);
            }
            if(have_edit) {
                cbCatEdit.setVisibility(VISIBLE);
            }
        } else {
            tvCatAdd.setVisibility(GONE);
            cbCatEdit.setVisibility(GONE);
        }
    }

    public void setLabel(String labels) {
        this.tv_cat_label.setText(labels);
    }

    public void setOnClickListenerAdd(OnClickListener listener) {
        tvCatAdd.setOnClickListener(listener);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        cbCatEdit.setOnCheckedChangeListener(listener);
    }
}
