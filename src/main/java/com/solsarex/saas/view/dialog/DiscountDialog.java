/*
 * Shows a discount editor over an order total and reports the user's choice to a caller.
 * newInstance stores the total, the discount type and the starting value in the fragment
 * arguments. initView reads them back, binds the views, and wires a radio group that switches
 * between type "1" (a fixed amount) and type "2" (a percentage), plus a text watcher on the input.
 * Both paths end in refresh, which recomputes discount_amount from total_amount, discount_type and
 * value and redraws the before and after lines. Confirm hands type, entered value and computed
 * amount to NegativeListener, the cancel text calls PositiveListener, and the close icon only
 * dismisses.
 */
package com.solsarex.saas.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class DiscountDialog extends DialogFragment {

    private TextView tv_comfirm, tv_cancel;
    private View returnView;
    private EditText et_discount_value;
    private NegativeListener negativeListener;
    private PositiveListener positiveListener;
    private RadioGroupWithLayout rg_dialog;
    private RadioButton rb_discount_value;
    private RadioButton rb_discount_percent;
    private TextView tv_value_tag, tv_percent_tag;
    private LinearLayout ll_discount_value;
    private TextView tv_discount_before, tv_discount_after;
    private ImageView iv_cancel;
    private View view_discount_value, view_discount_percent;

    /**
     * Either "1", where value is a fixed amount off, or "2", where value is the percentage of the
     * total still paid; for any other string refresh leaves discount_amount unchanged.
     */
    private String discount_type;
    /**
     * Starts at zero, so the confirm callback carries 0 if refresh never matched a type.
     */
    private Double discount_amount = Double.valueOf(0);
    private Double total_amount;
    /**
     * The number the user typed, shared by the text watcher, refresh and the confirm callback.
     */
    private Double value;

    /**
     * Packs the total, type and starting value under TOTAL, TYPE and VALUE; initView reads the
     * same keys, so renaming one side breaks the other.
     */
    public static DiscountDialog  newInstance(Double total,String example_type, Double example_value) {

        DiscountDialog myFragment = new DiscountDialog();

        Bundle args = new Bundle();
        args.putDouble("TOTAL",total);
        args.putString("TYPE", example_type);
        args.putDouble("VALUE", example_value);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog installs its content, which
        // happens after onCreateView returns; the transparent window background lets the inflated
        // layout's own shape show through.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        returnView = inflater.inflate(R.layout.widget_dialog_discount, container);
        initView();

        return returnView;
    }

    private void initView() {
        total_amount = getArguments().getDouble("TOTAL");
        discount_type = getArguments().getString("TYPE");
        value = getArguments().getDouble("VALUE");

        ll_discount_value = (LinearLayout) returnView.findViewById(R.id.ll_discount_value);
        iv_cancel = (ImageView) returnView.findViewById(R.id.iv_cancel);
        tv_comfirm = (TextView) returnView.findViewById(R.id.tv_comfirm);
        tv_cancel = (TextView) returnView.findViewById(R.id.tv_cancel);
        rg_dialog = (RadioGroupWithLayout) returnView.findViewById(R.id.rg_dialog);
        rb_discount_value = (RadioButton) returnView.findViewById(R.id.rb_discount_value);
        rb_discount_percent = (RadioButton) returnView.findViewById(R.id.rb_discount_percent);

        view_discount_value = (View) returnView.findViewById(R.id.view_discount_value);
        view_discount_percent = (View) returnView.findViewById(R.id.view_discount_percent);

        et_discount_value = (EditText) returnView.findViewById(R.id.et_discount_value);

        tv_value_tag = (TextView) returnView.findViewById(R.id.tv_value_tag);
        tv_percent_tag = (TextView) returnView.findViewById(R.id.tv_percent_tag);

        tv_discount_before = (TextView) returnView.findViewById(R.id.tv_discount_before);
        tv_discount_after = (TextView) returnView.findViewById(R.id.tv_discount_after);

        // The value tab starts bold; the group listener moves the bold face to whichever tab is
        // checked.
        rb_discount_value.getPaint().setFakeBoldText(true);

        // Each branch moves the underline and the unit tag to the chosen mode, updates
        // discount_type and the hint, then recomputes, so the totals follow the switch without
        // retyping.
        rg_dialog.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.rb_discount_value:
                        view_discount_value.setVisibility(View.VISIBLE);
                        view_discount_percent.setVisibility(View.INVISIBLE);

                        tv_value_tag.setVisibility(View.VISIBLE);
                        tv_percent_tag.setVisibility(View.GONE);
                        rb_discount_value.getPaint().setFakeBoldText(true);
                        rb_discount_percent.getPaint().setFakeBoldText(false);
                        discount_type = "1";

                        et_discount_value.setHint("请输入折扣金额");
                        refresh();
                        break;
                    case R.id.rb_discount_percent:
                        view_discount_value.setVisibility(View.INVISIBLE);
                        view_discount_percent.setVisibility(View.VISIBLE);

                        tv_value_tag.setVisibility(View.GONE);
                        tv_percent_tag.setVisibility(View.VISIBLE);
                        rb_discount_value.getPaint().setFakeBoldText(false);
                        rb_discount_percent.getPaint().setFakeBoldText(true);
                        discount_type = "2";

                        et_discount_value.setHint("请输入折扣");
                        refresh();
                        break;
                }
        });

        et_discount_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-parses the whole text into value and recomputes, so the totals
                // track the field keystroke by keystroke.
                value = NumberUtil.stringToDouble(s.toString());
                refresh();
            }

        });
        // The watcher is attached first, so this initial setText already runs afterTextChanged and
        // overwrites value with whatever NumberUtil.stringToDouble makes of the formatted text.
        et_discount_value.setText(NumberUtil.isZero2(value + ""));

        // Selects the tab matching the incoming type; the hint is also set here so it is right
        // even if the group sends no change callback.
        switch (discount_type) {
            case "1":
                rg_dialog.check(R.id.rb_discount_value);
                et_discount_value.setHint( "请输入折扣金额");
                break;
            case "2":
                rg_dialog.check(R.id.rb_discount_percent);
                et_discount_value.setHint("请输入折扣");
                break;
        }

        // Swaps the input row background between a focused and an unfocused drawable.
        et_discount_value.setOnFocusChangeListener((View v, boolean hasFocus) -> {
                if (hasFocus) {
                    ll_discount_value.setBackgroundResource(R.drawable.shape_rec_f8f8f8_26ceb4_stro2_r7);

                } else {
                    ll_discount_value.setBackgroundResource(R.drawable.shape_rec_f3f3f3_null_null_r8);
                }
        });

        // Closing through the icon notifies neither listener.
        iv_cancel.setOnClickListener((View v) -> {
                dismiss();
        });

        // Confirm reports the raw value together with the computed discount_amount, so the caller
        // needs neither the type logic nor the total.
        tv_comfirm.setOnClickListener((View v) -> {
                if (negativeListener != null) {
                    negativeListener.OnClick(discount_type, value, discount_amount);
                }
                dismiss();
        });

        // The cancel text calls PositiveListener before dismissing.
        tv_cancel.setOnClickListener((View v) -> {
                if (positiveListener != null) {
                    positiveListener.OnClick();
                }
                dismiss();
        });

        // Runs once at the end so the labels show figures even when neither the radio callback nor
        // the watcher has fired.
        refresh();
    }

    /**
     * 刷新折扣后的金额
     */
    private void refresh() {
        // Type "1" subtracts value directly: a total of 200 with value 30 gives 30 off and 170
        // after. Type "2" treats value as the percent still paid: a total of 200 with value 80
        // gives 200 × 0.01 × (100 − 80) = 40 off and 160 after.
        if (discount_type.equals("1")) {
            discount_amount = value;
        } else if (discount_type.equals("2")) {
            discount_amount = ((total_amount * 0.01) * (100 - value));
        }
        // The first line reads as the original total minus the discount, and the second shows the
        // remainder; both amounts go through NumberUtil.numberDealPrice2_RMB for display.
        tv_discount_before.setText("商品原合计: " + NumberUtil.numberDealPrice2_RMB("" + total_amount) + " - " + NumberUtil.numberDealPrice2_RMB("" + discount_amount));
        tv_discount_after.setText(NumberUtil.numberDealPrice2_RMB("" + (total_amount - discount_amount)));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    /**
     * Receives the type, the entered value and the computed discount amount when confirm is
     * tapped.
     */
    public interface NegativeListener {
        void OnClick(String discount_type, Double discount_value, Double discount_amount);
    }

    public void setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    /**
     * Called with no data when the cancel text is tapped.
     */
    public interface PositiveListener {
        void OnClick();
    }

    public void setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
