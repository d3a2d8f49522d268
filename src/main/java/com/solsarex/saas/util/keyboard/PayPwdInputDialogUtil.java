/*
 * Builds and shows a bottom-anchored dialog where the payment password is typed on the app's own
 * number keyboard. The constructor fixes the amount, mode and fee. setWithdrawType has to be
 * called before show, because show reads it only once, to pick the title. show inflates the layout
 * and wires a length-capped field whose watcher reports the finished password. It attaches the
 * keyboard helper only after the dialog is on screen. dismiss closes the latest dialog, whether
 * from the close icon or from the caller.
 */
package com.solsarex.saas.util.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solsarex.saas.R;
import com.solsarex.saas.view.keyboard.KeyBoardView_Base;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

/**
 * Asks for the 6-digit wallet payment password on the number keyboard before a payment (type 1)
 * or a withdrawal (type 2, which also shows the fee). The listener gets the password as soon as
 * the sixth digit is typed; the caller closes the dialog when its request is done.
 */
public class PayPwdInputDialogUtil {

    public static final int TYPE_PAY = 1;
    public static final int TYPE_WITHDRAW = 2;
    /**
     * Both the input filter and the completion check use this value, so the field never holds more
     * characters than the count that fires onDone.
     */
    private static final int PWD_LENGTH = 6;

    private final Activity mContext;
    private final String money;
    private final int type;
    /**
     * Read only in withdrawal mode; null prints as a fee of 0.
     */
    private final String rate;
    /** 1 normal withdrawal, 2 quick withdrawal. */
    private int withdrawType = 1;
    /**
     * Replaced on each show call, so dismiss acts on the most recent dialog and does nothing
     * before the first show.
     */
    private AlertDialog dialog;

    public PayPwdInputDialogUtil(Activity context, String money, int type) {
        this(context, money, type, null);
    }

    public PayPwdInputDialogUtil(Activity context, String money, int type, String rate) {
        this.mContext = context;
        this.money = money;
        this.type = type;
        this.rate = rate;
    }

    public void setWithdrawType(int withdrawType) {
        this.withdrawType = withdrawType;
    }

    public void show(OnDoneListener listener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_pwd_input, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMoney = view.findViewById(R.id.tv_money);
        TextView tvRate = view.findViewById(R.id.tv_rate);
        EditText etPwd = view.findViewById(R.id.et_pwd);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        KeyBoardView_Base keyboardView = view.findViewById(R.id.keyboard_view);

        tvMoney.setText(String.format("¥%s", money));
        if (type == TYPE_WITHDRAW) {
            tvTitle.setText(withdrawType == 2 ? "快速提现" : "普通提现");
            tvRate.setVisibility(View.VISIBLE);
            tvRate.setText(String.format("手续费：¥%s", rate == null ? "0" : rate));
        } else {
            tvTitle.setText("请输入支付密码");
            tvRate.setVisibility(View.GONE);
        }
        // The LengthFilter drops any character past the sixth, so the watcher below never sees a
        // longer text.
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the length reaches six, for example again after the last digit
                // is deleted and retyped; the field is not cleared here.
                if (s.length() == PWD_LENGTH && listener != null) {
                    listener.onDone(s.toString());
                }
            }
        });
        ivClose.setOnClickListener(v -> dismiss());

        KeyboardHelper_Base keyboardHelper = new KeyboardHelper_Base(mContext, keyboardView);
        keyboardHelper.setXml(R.xml.keyboard_pwd);

        dialog = new AlertDialog.Builder(mContext, R.style.BottomDialog).setView(view).create();
        // The system keyboard is hidden first so it does not open over the custom keyboard.
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        dialog.show();
        // A null window skips the bottom gravity, full width and transparent background, leaving
        // the layout of the BottomDialog style.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The keyboard is bound to the field last, once the dialog and its views are showing.
        keyboardHelper.attachTo(etPwd);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnDoneListener {
        void onDone(String pwd);
    }
}
