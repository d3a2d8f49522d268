/*
 * Asks for a role name, either blank for a new role or prefilled from a Role passed in the
 * arguments under BEAN. init binds the views, runs input through EmojiInputFilter and wires the
 * buttons. onCreateView then reads the Role and fills in the name. Confirm hands NegativeListener
 * the role id, or null when no Role was given, together with the typed name.
 */
package com.solsarex.saas.view.dialog;

import android.app.DialogFragment;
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

import com.solsarex.saas.R;
import com.solsarex.saas.event.Role;
import com.solsarex.saas.util.EmojiInputFilter;

public class EditRoleDialog extends DialogFragment {

    private View returnView;
    private TextView tv_dialog_comfirm, tv_dialog_cancel;
    private EditText et_dialog_role;
    private NegativeListener negativeListener;
    private PositiveListener positiveListener;
    private Role role;

    public static EditRoleDialog newInstance(Role role) {

        EditRoleDialog myFragment = new EditRoleDialog();

        Bundle args = new Bundle();
        args.putSerializable("BEAN", role);
        myFragment.setArguments(args);
        return myFragment;
    }

    private void init() {
        et_dialog_role = (EditText) returnView.findViewById(R.id.et_dialog_role);
        tv_dialog_comfirm = (TextView) returnView.findViewById(R.id.tv_dialog_comfirm);
        tv_dialog_cancel = (TextView) returnView.findViewById(R.id.tv_dialog_cancel);


        // Replaces any filters the layout set on the field with this single one.
        InputFilter[] filters = {new EmojiInputFilter()};
        et_dialog_role.setFilters(filters);

        tv_dialog_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // role is read when the button is tapped, not when init runs, so assigning it
                // after init in onCreateView still takes effect. Unlike cancel, this handler does
                // not call dismiss().
                if (negativeListener != null) {
                    if (role == null) {
                        negativeListener.OnClick(null, et_dialog_role.getText().toString());
                    } else {
                        negativeListener.OnClick(role.getRole_id(), et_dialog_role.getText().toString());
                    }
                }

            }
        });
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditRoleDialog.this.dismiss();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        returnView = inflater.inflate(R.layout.widget_dialog_edit_role, container);
        init();
        // Read after init because the prefill below needs et_dialog_role to be bound; a missing
        // BEAN leaves role null and the field empty.
        role = (Role) getArguments().getSerializable("BEAN");
        if (role != null) {
            et_dialog_role.setText(role.getName());
        }

        return returnView;
    }

    public interface NegativeListener {
        void OnClick(String role_id, String name);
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
