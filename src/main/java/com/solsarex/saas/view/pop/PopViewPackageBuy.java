/*
 * Popup content for choosing a duration of 1, 3, 6, 12 or 24 months. The constructor inflates the
 * layout into this view and wires all five radio buttons to onCheckedChanged. It then checks the
 * button that matches paid_item_duration. Whenever a button becomes checked, its month count goes
 * to the Listener through dimiss, and the cancel button sends 0 instead.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.solsarex.saas.R;

public class PopViewPackageBuy extends PopView implements CompoundButton.OnCheckedChangeListener {

    private RadioButton rb_1_month;
    private RadioButton rb_3_month;
    private RadioButton rb_6_month;
    private RadioButton rb_12_month;
    private RadioButton rb_24_month;
    private Button bt_cancel;
    private Listener listener;

    public PopViewPackageBuy(Context context, int paid_item_duration) {
        super(context);
        LayoutInflater.from(mContext).inflate(R.layout.view_package_buy_month, this);
        rb_1_month = (RadioButton) findViewById(R.id.rb_1_month);
        rb_3_month = (RadioButton) findViewById(R.id.rb_3_month);
        rb_6_month = (RadioButton) findViewById(R.id.rb_6_month);
        rb_12_month = (RadioButton) findViewById(R.id.rb_12_month);
        rb_24_month = (RadioButton) findViewById(R.id.rb_24_month);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        rb_1_month.setOnCheckedChangeListener(this);
        rb_3_month.setOnCheckedChangeListener(this);
        rb_6_month.setOnCheckedChangeListener(this);
        rb_12_month.setOnCheckedChangeListener(this);
        rb_24_month.setOnCheckedChangeListener(this);
        // Listeners are already attached, so this setChecked runs onCheckedChanged. However,
        // setListener cannot have been called yet, so the preselection reports nothing. A value
        // outside the five cases, such as 2 or 0, leaves every button unchecked.
        switch (paid_item_duration) {
            case 1:
                rb_1_month.setChecked(true);
                break;
            case 3:
                rb_3_month.setChecked(true);
                break;
            case 6:
                rb_6_month.setChecked(true);
                break;
            case 12:
                rb_12_month.setChecked(true);
                break;
            case 24:
                rb_24_month.setChecked(true);
                break;
        }

        bt_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // 0 is not one of the five durations, so a receiver can tell cancel apart from
                    // a real choice.
                    listener.dimiss(0);
                }
            }
        });
    }


    public interface Listener {
        void dimiss(int paid_item_duration);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        // Only a button that becomes checked reports its count; a button being unchecked is
        // ignored. Each report needs a listener, so nothing is sent before setListener.
        if (isCheck){
            switch (compoundButton.getId()) {
                case R.id.rb_1_month:
                    if (listener != null) {
                        listener.dimiss(1);
                    }
                    break;
                case R.id.rb_3_month:
                    if (listener != null) {
                        listener.dimiss(3);
                    }
                    break;
                case R.id.rb_6_month:
                    if (listener != null) {
                        listener.dimiss(6);
                    }
                    break;
                case R.id.rb_12_month:
                    if (listener != null) {
                        listener.dimiss(12);
                    }
                    break;
                case R.id.rb_24_month:
                    if (listener != null) {
                        listener.dimiss(24);
                    }
                    break;
            }
        }
    }

    @Override
    public int getLayout() {
        // This returns the ll_pop view id, not a layout resource, which overrides the 0 from
        // PopView.
        return R.id.ll_pop;
    }
}
