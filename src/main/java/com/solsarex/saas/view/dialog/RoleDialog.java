/*
 * Shows a title-less, transparent role-selection dialog whose buyer entry opens the new agent
 * order screen.
 */
package com.solsarex.saas.view.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solsarex.saas.R;
import com.solsarex.saas.module.agent_new.AgentOrderNewActivity;

/**
 * Describe: 角色选择
 */


public class RoleDialog extends DialogFragment {
    private View returnView;

    // 采购员
    private TextView tv_agent_get;

    public static RoleDialog newInstance() {
        RoleDialog dialog = new RoleDialog();
        return dialog;
    }

    /**
     * Has to run after returnView is inflated, since it looks the text view up inside it.
     */
    private void init() {
        tv_agent_get = returnView.findViewById(R.id.tv_agent_get);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 去除背景

        returnView = inflater.inflate(R.layout.widget_dialog_role_select, container);   // 布局

        init();

        // The activity is started through the host activity, so the result goes to the activity's
        // onActivityResult with request code 0x010 rather than to this fragment; the click does
        // not close the dialog.
        tv_agent_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AgentOrderNewActivity.class);
                intent.putExtra("TYPE", "1");
                getActivity().startActivityForResult(intent, 0x010);
            }
        });

        return returnView;
    }
}
