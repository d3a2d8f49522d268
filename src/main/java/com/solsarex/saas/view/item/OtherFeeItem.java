/*
 * A compound row view that inflates its layout into itself to show a payment type's name next to
 * an editable amount. Callers fill it with setData and setAmount, watch edits through
 * addTextChangedListener, and any touch listener is attached to the inner root view instead of
 * this layout.
 */
package com.solsarex.saas.view.item;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.account.PaymentType;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtils;

public class OtherFeeItem extends LinearLayout {

    private View vg_root;
    private TextView tv_name;
    private EditText et_amount;

    public OtherFeeItem(Context context) {
        this(context, null);
    }

    public OtherFeeItem(Context context, AttributeSet attrs) {
        super(context, attrs); LayoutInflater inflater=LayoutInflater.from(context);
        View rootView=inflater.inflate(R.layout.item_rv_other_fee, this);
        vg_root=rootView.findViewById(R.id.vg_root);
        tv_name=rootView.findViewById(R.id.tv_name);
        // The filter is configured with two digits, and it replaces any filters the layout set on
        // this field.
        et_amount=rootView.findViewById(R.id.et_amount); et_amount.setFilters(new InputFilter[]{new FloorValueFilter().setDigits(2)}); }

    public void setData(PaymentType paymentType) { tv_name.setText(paymentType.getName()); }

    /**
     * An amount that converts to zero, such as "0.00", leaves the field empty instead of showing a
     * zero; any other value is reformatted by NumberUtils.toStringDecimal before display.
     */
    public void setAmount(String amount) { if(NumberUtils.toDouble(amount)!=0) et_amount.setText(NumberUtils.toStringDecimal(amount)); else et_amount.setText(null); }

    @Override
    public void setOnTouchListener(OnTouchListener listener) { vg_root.setOnTouchListener(listener); }

    public void addTextChangedListener(TextWatcher watcher) { et_amount.addTextChangedListener(watcher); }
}
