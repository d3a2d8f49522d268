/*
 * Shows a message in a borderless dialog with a confirm button, an optional cancel button and an
 * optional title area. The newInstance factories put the message and the two flags into the
 * arguments bundle. onCreateView inflates the layout, wires the buttons through init, then applies
 * those arguments. Confirm runs the listener given to setRightListener and then closes the dialog;
 * cancel and the close icon only close it. The listener is a plain field, not an argument, so it
 * has to be set again on any new instance.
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
 * 对话框，选择左右按钮
 */

public class CommonChooseDialog extends DialogFragment {
    private View viewTitle;
    private View returnView;
    private TextView tv_message;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private View vOne;
    private PositiveListener positiveListener;
    private String message;
    private boolean leftVisible;
    /**
     * This is only the starting value: onCreateView overwrites it from the arguments and falls
     * back to true when the key is absent.
     */
    private boolean showTitle = true;
    private ImageView iv_dismiss;


    /**
     * Stays public and empty so the framework can recreate the fragment; callers use newInstance
     * so that the arguments exist.
     */
    @Deprecated
    public CommonChooseDialog() {
        // Required empty public constructor
    }

    /**
     * Leaves leftVisible and showTitle unset, so onCreateView falls back to true for both and
     * shows the cancel button and the title.
     */
    public static CommonChooseDialog newInstance(String re) {
        CommonChooseDialog fragment = new CommonChooseDialog();
        Bundle args = new Bundle();
        args.putString("BEAN", re);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonChooseDialog newInstance(String re, boolean leftVisible) {
        CommonChooseDialog fragment = new CommonChooseDialog();
        Bundle args = new Bundle();
        args.putString("BEAN", re);
        args.putBoolean("leftVisible", leftVisible);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonChooseDialog newInstance(String re, boolean leftVisible, boolean showTitle) {
        CommonChooseDialog fragment = new CommonChooseDialog();
        Bundle args = new Bundle();
        args.putString("BEAN", re);
        args.putBoolean("leftVisible", leftVisible);
        args.putBoolean("showTitle", showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after returnView is inflated, because every lookup and click handler depends on it.
     */
    private void init() {
        iv_dismiss = returnView.findViewById(R.id.iv_dismiss);
        tv_message = returnView.findViewById(R.id.tv_message);
        tv_confirm = returnView.findViewById(R.id.tv_confirm);
        tv_cancel = returnView.findViewById(R.id.tv_cancel);
        vOne = returnView.findViewById(R.id.v_one);
        viewTitle = returnView.findViewById(R.id.view_title);

        iv_dismiss.setOnClickListener(v -> {
            setDismiss();
        });

        // The listener runs before dismissal, while the dialog is still attached; with no listener
        // the click just closes the dialog.
        tv_confirm.setOnClickListener(v -> {
            if (null != positiveListener) {
                positiveListener.OnClick();
            }
            setDismiss();
        });
        tv_cancel.setOnClickListener(v -> {
            setDismiss();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This has to come before the content is attached to the dialog, so it precedes the
        // inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the layout's own background shows instead of the
        // default window frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        returnView = inflater.inflate(R.layout.dialog_common_choose, container);

        init();

        // Assumes one of the newInstance factories set the arguments.
        Bundle args = getArguments();
        message = args.getString("BEAN", "");
        // Missing keys default to true. For example, newInstance("msg") shows both the cancel
        // button and the title.
        leftVisible = args.getBoolean("leftVisible", true);
        showTitle = args.getBoolean("showTitle", true);

        tv_message.setText(message);

        viewTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        setLeftVisible(leftVisible);

        return returnView;
    }


    public void setRightListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    /**
     * Hides or shows the cancel button and the v_one view together.
     */
    private void setLeftVisible(boolean vsible) {
        tv_cancel.setVisibility(vsible ? View.VISIBLE : View.GONE);
        vOne.setVisibility(vsible ? View.VISIBLE : View.GONE);
    }

    public interface PositiveListener {
        void OnClick();
    }


    /**
     * Adds the fragment in its own transaction with commitAllowingStateLoss, so showing it after
     * the host has saved its state does not throw. In exchange, the add may be lost if that state
     * is restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Skips dismiss when there is no dialog or it is already hidden, for example on a second quick
     * tap.
     */
    private void setDismiss() {
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }

}
