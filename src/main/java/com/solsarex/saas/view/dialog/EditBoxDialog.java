/*
 * Edits the count and deposit of a Box passed in through the fragment arguments. newInstance
 * serializes the Box under BEAN, and onCreateView reads it back before init so the two fields can
 * be prefilled. Confirm writes both strings back into that Box object and then calls
 * NegativeListener with no arguments, so the new values are reachable only through the Box. Cancel
 * just dismisses.
 */
package com.solsarex.saas.view.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.Box;

public class EditBoxDialog extends DialogFragment {


    private View returnView;
    private TextView tv_name;
    private EditText et_number;
    private EditText et_deposit;
    private TextView tv_dialog_comfirm, tv_dialog_cancel;
    private NegativeListener negativeListener;
    private PositiveListener positiveListener;

    private Box box;

    /**
     * The framework re-creates fragments through a public no-argument constructor; callers build
     * instances with newInstance so that the Box is in the arguments.
     */
    @Deprecated
    public EditBoxDialog() {
    }

    public static EditBoxDialog newInstance(Box box) {
        EditBoxDialog editBoxDialog = new EditBoxDialog();
        Bundle args = new Bundle();
        args.putSerializable("BEAN", box);
        editBoxDialog.setArguments(args);
        return editBoxDialog;
    }

    private void init() {
        tv_name = (TextView) returnView.findViewById(R.id.tv_come_height);
        et_number = (EditText) returnView.findViewById(R.id.et_number);
        et_deposit = (EditText) returnView.findViewById(R.id.et_deposit);
        tv_dialog_comfirm = (TextView) returnView.findViewById(R.id.tv_dialog_comfirm);
        tv_dialog_cancel = (TextView) returnView.findViewById(R.id.tv_dialog_cancel);
        et_number.setText(box.getCount());
        et_deposit.setText(box.getDeposit());
        tv_dialog_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is stored as entered, with no parsing or range check. It is written before
                // the listener runs, so the listener sees the updated fields.
                box.setCount(et_number.getText().toString());
                box.setDeposit(et_deposit.getText().toString());
                if (negativeListener != null) {
                    negativeListener.OnClick();
                }
                dismiss();
            }
        });
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        returnView = inflater.inflate(R.layout.layout_dialog_edit_box, container);
        // Must come before init, which dereferences box to prefill the fields.
        box = (Box) getArguments().getSerializable("BEAN");
        init();
        return returnView;
    }


    public interface NegativeListener {
        void OnClick();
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
