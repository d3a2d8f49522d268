/*
 * A bottom dialog for changing a product's sales guidance price with a custom numeric keyboard. It
 * also shows the product's name, cost, sale type, owner, batch and stock. createDialog builds the
 * views and dialog once, setGoodAttr fills them from a list item and keeps that item, and show
 * displays the dialog. The keyboard's next and finish keys both require at most five integer
 * digits. They then pass the text, or "0" when empty, together with the kept item to the listener.
 * Finish also dismisses, while next leaves the dialog open.
 */
package com.solsarex.saas.view.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.AdjustGuidancePriceAllEvent;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;

public class KeyBoardHelper_AdjustPrice {
    private DialogPlus dialog;
    private KeyBoardView_Base keyBoardView;
    private TextView tv_name;
    private TextView tv_cost_price;
    private TextView tv_sale_type;
    private TextView tv_batch;
    private TextView tv_owner;
    private TextView tv_stock;
    private EditText et_adjust_price;
    private KeyboardHelper_Base keyboardHelperBase;
    private Activity mContext;
    public OnClickListener onClickListener = null;
    /**
     * Null until setGoodAttr runs. It is passed back unchanged in both listener callbacks.
     */
    private AdjustGuidancePriceAllEvent.DataBean.ListBean priceAllEvent;

    public KeyBoardHelper_AdjustPrice createDialog(Activity mContext) {
        this.mContext = mContext;
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_keyboard_adjust_price, null, false);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_cost_price = (TextView) view.findViewById(R.id.tv_cost_price);
        tv_sale_type = (TextView) view.findViewById(R.id.tv_sale_type);
        tv_batch = (TextView) view.findViewById(R.id.tv_batch);
        tv_owner = (TextView) view.findViewById(R.id.tv_owner);
        tv_stock = (TextView) view.findViewById(R.id.tv_stock);
        et_adjust_price = (EditText) view.findViewById(R.id.et_adjust_price);
        keyBoardView = (KeyBoardView_Base) view.findViewById(R.id.keyboard);

        keyboardHelperBase = new KeyboardHelper_Base(mContext, keyBoardView);
        // Every touch re-binds the keyboard to this field. Returning false lets the EditText still
        // handle the touch itself.
        et_adjust_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch();
                return false;
            }
        });
        keyboardHelperBase.setXml(R.xml.keyboardnumber_adjust);
        keyboardHelperBase.attachTo(et_adjust_price, true);
        et_adjust_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The filter is configured with two digits, and it replaces any filters the layout set on
        // this field.
        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        et_adjust_price.setFilters(filters);
        // The dialog cannot be cancelled; the iv_close view or a valid finish key closes it.
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setBackgroundColorResId(mContext.getResources().getColor(R.color.colorNull))
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        if (view.getId() == R.id.iv_close) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();

        keyboardHelperBase.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
            @Override
            public void onNext() {
                // Invalid input shows a toast and skips the callback, so the caller never receives
                // an over-long price.
                if (!checkNumber(et_adjust_price.getText().toString())) {
                    ToastUtil.show("销售指导价最多5位整数");
                    return;
                }
                if (onClickListener != null) {
                    // An empty field is reported as "0".
                    onClickListener.onNext(TextUtils.isEmpty(et_adjust_price.getText()) ? "0" : et_adjust_price.getText().toString(), priceAllEvent);
                }
            }

            @Override
            public void onFinish() {
                if (!checkNumber(et_adjust_price.getText().toString())) {
                    ToastUtil.show("销售指导价最多5位整数");
                    return;
                }
                if (onClickListener != null) {
                    onClickListener.onConfirm(TextUtils.isEmpty(et_adjust_price.getText()) ? "0" : et_adjust_price.getText().toString(), priceAllEvent);
                }
                // Reached only after validation passes, so invalid input keeps the dialog open.
                dialog.dismiss();
            }

            @Override
            public void onAdd() {

            }

            @Override
            public void onSub() {
            }

            @Override
            public void onMul() {
            }
        });

        return this;
    }

    /**
     * Sets the adjust-number key layout and binds the keyboard to the price field; touches and
     * setGoodAttr both use it.
     */
    private void touch() {
        keyboardHelperBase.setXml(R.xml.keyboardnumber_adjust);
        keyboardHelperBase.attachTo(et_adjust_price, true);
    }


    public KeyBoardHelper_AdjustPrice setGoodAttr(AdjustGuidancePriceAllEvent.DataBean.ListBean listBean) {
        touch();
        priceAllEvent = listBean;
        et_adjust_price.setText(listBean.getSuggest_price());
        // isSell picks the sale-type label, text color and background. It also decides whether the
        // owner name and the cost price are shown.
        tv_sale_type.setText(listBean.isSell() ? "代卖" : "自营");
        tv_sale_type.setTextColor(mContext.getResources().getColor(listBean.isSell() ? R.color.color_59 : R.color.colorAquamarine));
        tv_sale_type.setBackgroundResource(listBean.isSell() ? R.drawable.shape_rec_fdeee4_str_0_null_r4 : R.drawable.shape_rec_d5fff9_str_0_null_r4);
        tv_owner.setVisibility(listBean.isSell() ? View.VISIBLE : View.GONE);
        tv_owner.setText(listBean.getOwner_name());
        // A batch number over 13 characters narrows the owner name to 5 ems, otherwise it allows
        // 13. For example, a 14-character batch gives 5.
        if (!TextUtils.isEmpty(listBean.getBatch_number()) && listBean.getBatch_number().length() > 13) {
            tv_owner.setMaxEms(5);
        } else {
            tv_owner.setMaxEms(13);
        }
        tv_batch.setText(listBean.getBatch_number());
        tv_name.setText(listBean.getName());
        // Cost is shown with a ¥ prefix only when isSell is false; otherwise the text is empty.
        tv_cost_price.setText(listBean.isSell() ? "" : "¥" + listBean.getCost_price());
        // Stock text depends on is_fixed. Fixed multi-unit items use the preformatted package
        // text, and bulk items show weight plus unit. Fixed items show the package count with no
        // decimals plus its unit. Any other value shows both, for example package 3 "box" with
        // weight 12 "kg" gives "3box/12kg".
        String stock = TransformUtil.INSTANCE.isFixedMultiUnit(listBean.getIs_fixed()) ? listBean.getStock_package_show() :
                TransformUtil.INSTANCE.isBulk(listBean.getIs_fixed()) ?
                        listBean.getWeight() + listBean.getWeight_unit_name() :
                        TransformUtil.INSTANCE.isFixed(listBean.getIs_fixed())
                                ? NumberUtil.toString(listBean.getPackageX(), 0) + listBean.getPackage_unit_name() : NumberUtil.toString(listBean.getPackageX(), 0) + listBean.getPackage_unit_name() + "/" + listBean.getWeight() + listBean.getWeight_unit_name();
        tv_stock.setText("库存: " + stock);
        return this;
    }

    /**
     * Empty text passes, since callers then send "0". Otherwise the characters before the first
     * dot are counted, or the whole text when there is no dot. For example, "12345.99" passes, but
     * "123456.7" and "-12345" fail because the minus sign counts.
     */
    private boolean checkNumber(String num) {
        if (!TextUtils.isEmpty(num)) {
            if (num.contains(".")) {
                int length = num.subSequence(0, num.indexOf(".")).toString().length();
                if (length > 5) {
                    return false;
                }
            } else {
                if (num.length() > 5) {
                    return false;
                }
            }
        }
        return true;
    }

    public KeyBoardHelper_AdjustPrice setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }


    /**
     * The system soft keyboard is hidden first so it does not cover the custom keyboard.
     */
    public void show() {
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        dialog.show();
    }

    /**
     * onNext and onConfirm receive the same validated price and item; only onConfirm is followed
     * by dismissal.
     */
    public interface OnClickListener {
        void onConfirm(String guidancePrice, AdjustGuidancePriceAllEvent.DataBean.ListBean listBean);

        void onNext(String guidancePrice, AdjustGuidancePriceAllEvent.DataBean.ListBean listBean);

    }
}
