/*
 * Asks for confirmation of a deletion using the dialog_common_choose layout, with the message
 * taken from the arguments. Confirm calls the PositiveListener and then closes the dialog; cancel
 * and the close icon only close it. show commits its own transaction allowing state loss, and
 * setDismiss closes only a dialog that is showing.
 */
package com.solsarex.saas.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solsarex.saas.R;

/**
 * 指定删除对话框
 */

public class DesignatesDeleteDialog extends DialogFragment {
    private View returnView;
    private TextView tvMessage;
    private ImageView ivDismiss;
    private TextView tvConfirm;
    private TextView tvCancel;
    private PositiveListener positiveListener;
    private NegativeListener negativeListener;

    /**
     * Public and empty so the framework can recreate the fragment; use newInstance so that the
     * message argument is set.
     */
    @Deprecated
    public DesignatesDeleteDialog() {
        // Required empty public constructor
    }

    /**
     * The message is stored under "message", and onCreateView falls back to an empty string if it
     * is missing.
     */
    public static DesignatesDeleteDialog newInstance(String reception) {
        DesignatesDeleteDialog fragment = new DesignatesDeleteDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", reception);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void init() {
        tvMessage = returnView.findViewById(R.id.tv_message);
        ivDismiss = returnView.findViewById(R.id.iv_dismiss);
        tvConfirm = returnView.findViewById(R.id.tv_confirm);
        tvCancel = returnView.findViewById(R.id.tv_cancel);
        // The listener runs before dismissal; with no listener set, confirm just closes the
        // dialog.
        tvConfirm.setOnClickListener(view -> {
            if (null != positiveListener){
                positiveListener.OnClick();
            }
            setDismiss();
        });
        tvCancel.setOnClickListener(view -> {
            setDismiss();
        });

        ivDismiss.setOnClickListener(view -> {
            setDismiss();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Reuses CommonChooseDialog's layout, so the ids looked up in init have to stay in that
        // layout; its title area and v_one keep their layout defaults.
        returnView = inflater.inflate(R.layout.dialog_common_choose, container);
        init();
        Bundle args = getArguments();
        tvMessage.setText(args.getString("message",""));
        return returnView;
    }

    public void setLeftListener(NegativeListener listener){
        negativeListener = listener;
    }

    public void setRightListener(PositiveListener listener){
        positiveListener = listener;
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown after the host has saved its state, at the
     * risk that the add is dropped on restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Prevents a second dismiss when the dialog is gone or already hidden, for example after a
     * quick double tap.
     */
    private void setDismiss() {
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }

    public interface PositiveListener {
        void OnClick();
    }

    public interface NegativeListener {
        void OnClick();
    }

}
