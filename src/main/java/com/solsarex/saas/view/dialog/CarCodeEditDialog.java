/*
 * Title-less dialog fragment for entering a code of at most ten characters through an
 * EmojiInputFilter. Callers create it with newInstance, register a RightListener and show it.
 * Confirm hands the typed text to the listener and closes the dialog, and cancel only closes it.
 */
package com.solsarex.saas.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solsarex.saas.R;
import com.solsarex.saas.util.EmojiInputFilter;

public class CarCodeEditDialog extends DialogFragment {
    private View returnView;
    private EditText et_car_code;
    private TextView tv_cancel, tv_comfirm;
    private RightListener rightListener;

    public CarCodeEditDialog() {
    }

    public static CarCodeEditDialog newInstance() {
        CarCodeEditDialog dialog = new CarCodeEditDialog();
        return dialog;
    }

    private void init() {
        et_car_code = returnView.findViewById(R.id.et_car_code);
        // The length filter caps input at 10 characters, and EmojiInputFilter is applied to each
        // edit alongside it.
        et_car_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new EmojiInputFilter()});
        tv_cancel = returnView.findViewById(R.id.tv_cancel);
        tv_comfirm = returnView.findViewById(R.id.tv_comfirm);
    }


    /**
     * The window feature must be requested before the layout is inflated into the dialog, and init
     * needs returnView set, so these steps keep this order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去除Title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置背景颜色透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //导入布局
        returnView = inflater.inflate(R.layout.dialog_car_code_edit, container);

        init();

        //取消按钮
        tv_cancel.setOnClickListener(view -> setDismiss());

        //确定按钮
        tv_comfirm.setOnClickListener(view -> {
            if (rightListener != null) {
                // The text is passed as typed, including an empty string; no validation happens
                // here.
                rightListener.OnClick(et_car_code.getText().toString());
            }
            setDismiss();
        });
        return returnView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public interface RightListener {
        void OnClick(String code);
    }

    public void setRightListener(RightListener rightListener) {
        this.rightListener = rightListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be shown even after the host has saved its
        // state, where a plain commit would throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    private void setDismiss() {
        // Guards against calling dismiss when the dialog is gone or already hidden.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }
}
