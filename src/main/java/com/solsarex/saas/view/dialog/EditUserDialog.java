/*
 * Lets the user pick a non-negative whole count, starting from the NUMBER argument, by typing or
 * with the minus and plus buttons. The number field is the shared state: the text watcher
 * re-parses it on every edit, the buttons step it and write it back to the field, and confirm
 * passes it to NegativeListener before dismissing. onCreateView must call init before setting the
 * starting text, so that text also passes through the watcher.
 */
package com.solsarex.saas.view.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.NumberUtil;

public class EditUserDialog extends DialogFragment {

    private View returnView;
    private TextView tv_dialog_comfirm, tv_dialog_cancel, tv_reduse, tv_add;
    private EditText et_dialog_role;
    private NegativeListener negativeListener;
    private PositiveListener positiveListener;


    public static EditUserDialog newInstance(int number) {

        EditUserDialog myFragment = new EditUserDialog();

        Bundle args = new Bundle();
        args.putInt("NUMBER", number);
        myFragment.setArguments(args);
        return myFragment;
    }

    private void init() {
        et_dialog_role = (EditText) returnView.findViewById(R.id.et_dialog_role);

        tv_reduse = (TextView) returnView.findViewById(R.id.tv_reduse);
        tv_add = (TextView) returnView.findViewById(R.id.tv_add);
        tv_dialog_comfirm = (TextView) returnView.findViewById(R.id.tv_dialog_comfirm);
        tv_dialog_cancel = (TextView) returnView.findViewById(R.id.tv_dialog_cancel);
        et_dialog_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lone 0 is cleared so typing replaces it instead of appending; typing 5 then
                // gives 5 rather than 05.
                if (et_dialog_role.getText().toString().equals("0")) {
                    et_dialog_role.setText("");
                }
                // The buttons turn focus off, and tapping the field turns it back on so it can be
                // edited again.
                et_dialog_role.setFocusableInTouchMode(true);
                et_dialog_role.setFocusable(true);

                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding and then toggling leaves the soft keyboard shown for the field.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // 切换软键盘显示状态
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        et_dialog_role.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cast truncates the parsed float, so typing 3.7 sets number to 3 while the
                // field still shows 3.7.
                number = (int) NumberUtil.stringToFloat(s.toString());
            }
        });
        tv_reduse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes focus from the field while the button drives the value.
                et_dialog_role.setFocusable(false);
                // Stops at zero: from 1, one tap gives 0, and further taps leave it at 0.
                if (number > 0) {
                    number--;
                    et_dialog_role.setText(number + "");
                }
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_dialog_role.setFocusable(false);
                // There is no upper limit; setText runs the watcher, which parses the same value
                // back into number.
                number++;
                et_dialog_role.setText(number + "");
            }
        });
        tv_dialog_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.OnClick(number);
                }
                dismiss();
            }
        });
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditUserDialog.this.dismiss();
            }
        });

    }

    /**
     * The current count, kept in step with the field by the watcher and read by confirm.
     */
    private int number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        returnView = inflater.inflate(R.layout.widget_dialog_edit_add_user, container);
        init();
        // Defaults to 0 when NUMBER is absent; the setText after it fires the watcher attached in
        // init.
        number = getArguments().getInt("NUMBER", 0);
        et_dialog_role.setText(number + "");
        return returnView;
    }

    public interface NegativeListener {
        void OnClick(int number);
    }

    public void setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public interface PositiveListener {
        void OnClick();
    }

    public void setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
