/*
 * Commission editing dialog built on the framework DialogFragment, configured entirely from the
 * arguments that newInstance packs. init chooses the title and allowed characters from the type,
 * adjusts the shown value for the weight unit, and hides a radio button depending on the fixed
 * flag. It then presets the unit radio and label before attaching the change listener. The unit
 * field is the shared state: it is set from the argument, possibly defaulted, then updated on
 * radio changes. Confirm reports the edited text and that unit code.
 */
package com.solsarex.saas.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;

public class CommissionDialog extends DialogFragment {
    private View returnView;

    private TextView tv_title;
    private TextView tv_comfirm;
    private TextView tv_cancel;
    private EditText et_value;
    private RadioGroup rg_unit;
    private RadioButton rb_unit_package;
    private RadioButton rb_unit_weight;
    private TextView tv_unit;
    /**
     * These hold the newInstance arguments; unit is mutated afterwards to track the selected radio
     * and is what confirm reports.
     */
    private String type;
    private String value;
    private String unit;
    private String iffixed;

    private NegativeListener negativeListener;
    private PositiveListener positiveListener;

    public CommissionDialog() {
    }

    /**
     * Arguments go into the fragment Bundle, keyed TYPE, VALUE, UNIT and FIXED, for init to read
     * back.
     */
    public static CommissionDialog newInstance(String type, String value, String unit, String iffixed) {
        CommissionDialog dialog = new CommissionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        bundle.putString("VALUE", value);
        bundle.putString("UNIT", unit);
        bundle.putString("FIXED", iffixed);
        dialog.setArguments(bundle);
        return dialog;
    }

    public interface NegativeListener {
        /**
         * Receives the entered text and the unit code "1", "2" or "3" chosen in the dialog.
         */
        void OnClick(String code, String selunit);
    }

    public interface PositiveListener {
        void OnClick();
    }

    private void init() {
        rb_unit_package = returnView.findViewById(R.id.rb_unit_package);
        rb_unit_weight = returnView.findViewById(R.id.rb_unit_weight);
        tv_title = returnView.findViewById(R.id.tv_title);
        tv_comfirm = returnView.findViewById(R.id.tv_comfirm);
        tv_cancel = returnView.findViewById(R.id.tv_cancel);
        rg_unit = returnView.findViewById(R.id.rg_unit);
        et_value = returnView.findViewById(R.id.et_value);
        tv_unit = returnView.findViewById(R.id.tv_unit);

        type = getArguments().getString("TYPE");
        value = getArguments().getString("VALUE");
        unit = getArguments().getString("UNIT");
        // A missing FIXED argument falls back to "0".
        iffixed = getArguments().getString("FIXED","0");

        // Type "1" allows a minus sign, so that commission can be negative; type "3" allows only
        // digits and a dot. Other types keep the layout's title and key listener.
        switch (type) {
            case "1":
                tv_title.setText("代卖佣金");
                et_value.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
                break;
            case "3":
                tv_title.setText("销售佣金");
                et_value.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                break;
        }
        if(!SystemSetting.isOpenKg() && unit.equals("1")){
            // A per-weight value is halved for display when the kg setting is off, for example
            // "10" becomes "5.0"; the confirm callback returns the edited text without reversing
            // this.
            value = NumberUtil.stringToDouble(value)*0.5+"";
        }
        // A fixed multi-unit flag hides the weight radio, and a bulk flag hides the package radio;
        // otherwise both are shown. The percent radio is left as the layout defines it.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(iffixed)){
            rb_unit_weight.setVisibility(View.GONE);
        }
        else if(TransformUtil.INSTANCE.isBulk(iffixed)){
            rb_unit_package.setVisibility(View.GONE);
        }
        else {
            rb_unit_weight.setVisibility(View.VISIBLE);
            rb_unit_package.setVisibility(View.VISIBLE);
        }
        // The value text is passed through NumberUtil.isZero2 before being placed in the input.
        et_value.setText(NumberUtil.isZero2(value));
        et_value.requestFocus();
        // Unit codes map to labels: "2" is per piece, "3" is percent of sales, and "1" is per
        // weight unit.
        switch (unit) {
            case "2":
                tv_unit.setText("元/件");
                rg_unit.check(R.id.rb_unit_package);
                break;
            case "3":
                tv_unit.setText("% / 销售额");
                rg_unit.check(R.id.rb_unit_percent);
                break;
            case "1":
                tv_unit.setText("元/"+ UnitUtils2.INSTANCE.getWeightUnit());
                rg_unit.check(R.id.rb_unit_weight);
                break;
            // For any other unit code, a default radio is checked, and tv_unit and the unit field
            // follow that radio.
            default:
                if(TransformUtil.INSTANCE.isBulk(iffixed)){
                    tv_unit.setText("元/"+ UnitUtils2.INSTANCE.getWeightUnit());
                    unit = "1";
                    rg_unit.check(R.id.rb_unit_weight);
                }else {
                    tv_unit.setText("元/件");
                    unit = "2";
                    rg_unit.check(R.id.rb_unit_package);
                }
                break;
        }

        // The listener is attached after the initial check, so presetting the radio does not
        // overwrite unit. After this point, unit changes only on a user selection.
        rg_unit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_unit_package:
                        tv_unit.setText("元/件");
                        unit = "2";
                        break;
                    case R.id.rb_unit_weight:
                        tv_unit.setText("元/"+ UnitUtils2.INSTANCE.getWeightUnit());
                        unit = "1";
                        break;
                    case R.id.rb_unit_percent:
                        tv_unit.setText("% / 销售额");
                        unit = "3";
                        break;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*去除Title*/
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*设置背景颜色透明*/
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        returnView = inflater.inflate(R.layout.widget_dialog_commssion, container);


        init();

        //确定按钮
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    // Confirm is wired to NegativeListener, receiving the raw input text and the
                    // current unit code, then the dialog closes.
                    negativeListener.OnClick(et_value.getText().toString(), unit);
                }
                dismiss();
            }
        });

        //取消按钮
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is wired to PositiveListener, which takes no data, then the dialog
                // closes.
                if (positiveListener != null) {
                    positiveListener.OnClick();
                }
                dismiss();
            }
        });
        return returnView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
