/*
 * Dialog for editing one return line: it reads a BuyReturnBean from its arguments, fills the
 * package, weight and refund fields, and recomputes the refund as the user types. onCreateView
 * inflates the layout, init finds views and adds listeners, readData fills values and hints, and
 * the bean's is_fixed type decides which fields are enabled or hidden. Watchers on package and
 * weight set productAmount, and countReturnAmount adds the commission and caps the result at the
 * maximum refund. Confirm hands package count, weight in kilograms and payment to the
 * NegativeListener and leaves the dialog open.
 */
package com.solsarex.saas.view.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.BuyReturnBean;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.EditTextUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;

public class EditBuyReturnDialog extends DialogFragment {

    private ImageView iv_ding;

    private LinearLayout ll_return_package;
    private LinearLayout ll_return_weight;

    private TextView tv_dialog_name;

    private EditText et_return_package;
    private EditText et_return_weight;
    private EditText et_pay;

    private TextView tv_weight;
    private TextView tv_dialog_comfirm;
    private TextView tv_dialog_cancel;

    private View returnView;
    /**
     * Set from the "BEAN" argument in onCreateView before init runs. Every listener reads its
     * type, price and limits when it fires.
     */
    private BuyReturnBean sellReturnBean;

    private PositiveListener positiveListener;
    private NegativeListener negativeListener;

    /**
     * Goods part of the refund before commission. It starts at 0 and changes only in the package
     * and weight watchers.
     */
    double productAmount = 0d;

    /**
     * Stores the bean in the fragment arguments, so it must be Serializable and is read back in
     * onCreateView.
     */
    public static EditBuyReturnDialog newInstance(BuyReturnBean bean) {
        EditBuyReturnDialog productSettlementPayDialog = new EditBuyReturnDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BEAN", bean);
        productSettlementPayDialog.setArguments(bundle);
        return productSettlementPayDialog;
    }


    /**
     * Needs returnView already inflated. Every lookup below is by id in that view.
     */
    private void init() {
        iv_ding = (ImageView) returnView.findViewById(R.id.iv_ding);
        ll_return_package = (LinearLayout) returnView.findViewById(R.id.ll_return_package);
        ll_return_weight = (LinearLayout) returnView.findViewById(R.id.ll_return_weight);
        tv_dialog_name = (TextView) returnView.findViewById(R.id.tv_dialog_name);
        et_return_package = (EditText) returnView.findViewById(R.id.et_return_package);
        et_return_weight = (EditText) returnView.findViewById(R.id.et_return_weight);
        et_pay = (EditText) returnView.findViewById(R.id.et_pay);
        tv_weight = (TextView) returnView.findViewById(R.id.tv_weight);
        tv_dialog_comfirm = (TextView) returnView.findViewById(R.id.tv_dialog_comfirm);
        tv_dialog_cancel = (TextView) returnView.findViewById(R.id.tv_dialog_cancel);
        tv_weight.setText(UnitUtils.getWeightUnit());

        et_return_package.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For fixed and multi-unit goods the weight is derived from the package count, so
                // focus stays put. Other goods move focus to weight with the cursor at the end.
                // Returning true in both cases consumes the action, so the keyboard's default
                // next-field move never happens.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (TransformUtil.isFixed(sellReturnBean.getIs_fixed()) || TransformUtil.isMultiUnit(sellReturnBean.getIs_fixed())) {

                    } else {
                        et_return_weight.requestFocus();
                        et_return_weight.setSelection(et_return_weight.getText().length());
                    }

                    return true;
                } else {
                    return false;
                }

            }
        });

        et_return_weight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consuming the next action keeps focus on weight.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    return true;
                } else {
                    return false;
                }

            }
        });

        et_return_weight.setOnKeyListener(new View.OnKeyListener() {
                                              @Override
                                              public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                  // Backspace on an empty weight field moves focus
                                                  // back to the package field. Returning false still
                                                  // lets the key be handled normally.
                                                  if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                                      if (keyCode == KeyEvent.KEYCODE_DEL)
                                                          if (et_return_weight.getText().toString().length() == 0) {
                                                              et_return_package.requestFocus();
                                                              et_return_package.setSelection(et_return_package.getText().length());
                                                          }
                                                  }
                                                  return false;
                                              }
                                          }
        );

        et_pay.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            if (keyCode == KeyEvent.KEYCODE_DEL)
                                                if (et_pay.getText().toString().length() == 0) {
                                                }
                                        }
                                        return false;
                                    }
                                }
        );

        et_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change runs keepTwoDecimals with argument 20, including the text set by
                // readData and countReturnAmount, because this watcher is attached in init before
                // either runs.
                EditTextUtil.keepTwoDecimals(et_pay, 20);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_dialog_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless a NegativeListener was set.
                if (negativeListener != null) {
                    Float packageCount = NumberUtil.stringToFloat(et_return_package.getText().toString());
                    Float weightNum = NumberUtil.stringToFloat(et_return_weight.getText().toString());
                    Float payAmount = NumberUtil.stringToFloat(et_pay.getText().toString());
                    // The typed weight is in the display unit; it is sent back to text, for
                    // example 2 becomes "2.0", and converted so the listener always receives
                    // kilograms.
                    Float weightKg = NumberUtil.stringToFloat(UnitUtils.getWeightSwitchKilogram(weightNum.toString()));
                    negativeListener.OnClick(packageCount, weightKg, payAmount);
                }
            }
        });

        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses and notifies no listener.
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // No title and a transparent window background, so only the layout's own drawing shows.
        getDialog().requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        returnView = inflater.inflate(R.layout.widget_dialog_edit_buy_return, container);
        // Must precede init, readData and the type checks below, all of which read the bean.
        sellReturnBean = (BuyReturnBean) getArguments().getSerializable("BEAN");
        init();
        // readData runs before the package and weight watchers are attached, so the initial values
        // do not trigger a recalculation of the refund.
        readData();
        // Fixed and multi-unit goods get a computed, read-only weight, while bulk and calibration
        // goods allow typing it. Any other type keeps the layout's default.
        if (TransformUtil.isFixed(sellReturnBean.getIs_fixed())) {
            et_return_weight.setEnabled(false);
        } else if (TransformUtil.isBulk(sellReturnBean.getIs_fixed())) {
            et_return_weight.setEnabled(true);
        } else if (TransformUtil.isCalibration(sellReturnBean.getIs_fixed())) {
            et_return_weight.setEnabled(true);
        } else if (TransformUtil.isMultiUnit(sellReturnBean.getIs_fixed())) {
            et_return_weight.setEnabled(false);
        }


        et_return_package.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // For a count of 3, fixed weight 2 and price 10, the weight field becomes 6. That
                // setText fires the weight watcher at once, which for multi-unit goods briefly
                // sets productAmount from weight times unit price and recounts.
                if (TransformUtil.isFixed(sellReturnBean.getIs_fixed()) || TransformUtil.isMultiUnit(sellReturnBean.getIs_fixed())) {
                    et_return_weight.setText(BigDecimalUtils.mul(et_return_package.getText().toString(), UnitUtils.getWeightWithUnit(sellReturnBean.getFixed_weight())).toString());
                    // Overwrites whatever the weight watcher just computed, so productAmount ends
                    // as count times price, 30 in the example, before the recount below.
                    productAmount = Double.valueOf(BigDecimalUtils.mul(et_return_package.getText().toString(), Float.valueOf(NumberUtil.stringToFloat(sellReturnBean.getPrice()))).toString());
                }
                countReturnAmount();
            }
        });

        et_return_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fixed goods are priced by package count in the watcher above, so weight changes
                // are ignored here. Otherwise, weight 4 at a unit price of 2.5 gives productAmount
                // 10.
                if (TransformUtil.isFixed(sellReturnBean.getIs_fixed())) {

                } else {
                    productAmount = NumberUtil.stringToFloat(et_return_weight.getText().toString()) * NumberUtil.stringToFloat(UnitUtils.getPriceSellWithUnit(false, sellReturnBean.getPrice()));
                    countReturnAmount();
                }

            }
        });


        // Icon depends on the product type.
        GoodUtil.setGoodIcon(sellReturnBean.getIs_fixed(), iv_ding);
        tv_dialog_name.setText(sellReturnBean.getName());

        return returnView;
    }

    /**
     * Adds the commission for the current package text to productAmount. With 30 plus 2 and a
     * maximum of "25", the sum 32 is at least 25, so the field shows "25"; with a maximum of "50"
     * it shows 32 formatted. A sum of 0 or less clears the field, leaving the hint visible.
     */
    private void countReturnAmount() {
        double amount = productAmount + sellReturnBean.getCommission(et_return_package.getText().toString());
        if (amount > 0) {
            if (amount >= NumberUtil.toDouble(sellReturnBean.getMax_return_amount())) {
                //超出最大退款
                et_pay.setText(sellReturnBean.getMax_return_amount());
            } else {
                et_pay.setText(NumberUtil.toStringDecimal(amount));
            }
        } else {
            et_pay.setText("");
        }
    }

    private void readData() {
        // Stored weights are converted into the display unit before they are shown.
        et_return_package.setText(NumberUtil.isZero0(sellReturnBean.getPackage_()));
        et_return_weight.setText(NumberUtil.isZero2(UnitUtils.getWeightWithUnit(sellReturnBean.getWeight())));
        et_pay.setText(NumberUtil.isZero2(sellReturnBean.getAmount()));

        // Each hint appends the matching maximum from the bean; the weight maximum is converted
        // and followed by the unit label.
        et_return_package.setHint("\u6700\u5927\u9000\u8d27\u4ef6\u6570:" + sellReturnBean.getMax_return_package() + "\u4ef6");
        et_return_weight.setHint("\u6700\u5927\u9000\u8d27\u91cd\u91cf:" + String.format("%s%s", UnitUtils.getWeightWithUnit(sellReturnBean.getMax_return_weight()), UnitUtils.getWeightUnit()));
        et_pay.setHint("\u6700\u5927\u9000\u6b3e\u91d1\u989d:\u00A5" + sellReturnBean.getMax_return_amount());
        // Multi-unit goods hide the weight row and bulk goods hide the package row. Every other
        // type shows both rows.
        if (TransformUtil.isMultiUnit(sellReturnBean.getIs_fixed())) {
            ll_return_weight.setVisibility(View.GONE);
        } else if (TransformUtil.isBulk(sellReturnBean.getIs_fixed())) {
            ll_return_package.setVisibility(View.GONE);
        }
    }


    public interface PositiveListener {

        void OnClick();
    }

    /**
     * Receives the confirmed package count, weight in kilograms and payment, each parsed with
     * NumberUtil.stringToFloat.
     */
    public interface NegativeListener {
        void OnClick(Float packageCount, Float weight, Float pay);
    }

    /**
     * Must be set before the user confirms, or the confirm button does nothing.
     */
    public void setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

}
