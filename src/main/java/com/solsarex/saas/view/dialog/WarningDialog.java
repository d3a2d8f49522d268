/*
 * Shows a non-cancelable warning, with a title and message from its arguments, that has a single
 * button. Tapping the button calls TagAliasOperatorHelper.setDeleteAlias, then
 * UserInfoCRUD.userInfoClear, and then passes the current activity and LoginHomeActivity to
 * AppManager's finishBeforeActivity.
 */
package com.solsarex.saas.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dralelin.cancertool.AppManager;
import com.solsarex.saas.R;
import com.solsarex.saas.module.login.LoginHomeActivity;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.util.service.TagAliasOperatorHelper;

public class WarningDialog extends DialogFragment {
    private TextView tv_comfirm,tv_title,tv_message;
    private View returnView;
    public static WarningDialog newInstance(String title,String message){
        WarningDialog warningDialog = new WarningDialog();
        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("message",message);
        warningDialog.setArguments(args);
        // With cancelation turned off, back presses and outside touches do not close the dialog,
        // so the button is the only way out.
        warningDialog.setCancelable(false);
        return warningDialog;
    }


    private void init(){
        tv_title = (TextView)returnView.findViewById(R.id.tv_title);
        tv_message = returnView.findViewById(R.id.tv_message);
        tv_comfirm = (TextView)returnView.findViewById(R.id.tv_comfirm);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);        //去除默认的标题栏
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));  //使dialog自身背景成为透明
        returnView = inflater.inflate(R.layout.widget_dialog_warning, container);
        init();
        tv_title.setText(getArguments().getString("title"));
        tv_message.setText(getArguments().getString("message"));
        // The handler does not call dismiss itself. The three calls run in this order on each tap,
        // and repeated taps run them again.
        tv_comfirm.setOnClickListener(v->{
            TagAliasOperatorHelper.setDeleteAlias();
            UserInfoCRUD.userInfoClear();
            AppManager.getAppManager().finishBeforeActivity(getActivity(), LoginHomeActivity.class);
        });

        return returnView;
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }
}
