/*
 * Shows a title, a message and one or two buttons in a borderless framework DialogFragment. The
 * factories store the texts and an optional isDismiss flag in the arguments; when the flag is
 * false they also make the dialog non-cancelable. onCreateView fills in the texts and hides the
 * second button when there is no cancel text. It then wires the clicks: the comfirm view calls
 * negativeListener and the cancel view calls positiveListener, and each closes the dialog only
 * when isDismiss is true. onDismiss forwards every dismissal to the DismissListener.
 */
package com.solsarex.saas.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solsarex.saas.R;

public class DefinedDialog extends DialogFragment {
    private TextView tv_dialog_defined_title;//标题
    private TextView tv_dialog_defined_message;//消息
    private TextView tv_dialog_defined_comfirm;//左按钮
    private TextView tv_dialog_defined_cancel;//右按钮
    private PositiveListener positiveListener;//右按钮点击监听
    private DismissListener dismissListener;//关闭对话框监听
    private NegativeListener negativeListener;//左按钮点击监听
    private View returnView;

    /**
     * isDismiss is a boxed Boolean that is unboxed both for putBoolean and for the check below, so
     * it must not be null.
     */
    public static DefinedDialog newInstance(String title,String message,String comfirmStr,String cancelStr,Boolean isDismiss) {
        DefinedDialog fragment = new DefinedDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message",message);
        args.putString("comfirmText",comfirmStr);
        args.putString("cancelText",cancelStr);
        args.putBoolean("isDismiss",isDismiss);
        fragment.setArguments(args);
        // With isDismiss false, back and outside touches cannot close the dialog, and the buttons
        // skip dismiss as well, so the caller has to close it.
        if (!isDismiss){
            fragment.setCancelable(false);
        }
        return fragment;
    }

    /**
     * No isDismiss key is stored, so onCreateView treats it as true: the buttons close the dialog
     * and it stays cancelable.
     */
    public static DefinedDialog newInstance(String title,String message,String comfirmStr,String cancelStr) {
        DefinedDialog fragment = new DefinedDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message",message);
        args.putString("comfirmText",comfirmStr);
        args.putString("cancelText",cancelStr);
        fragment.setArguments(args);
        return fragment;
    }

    public static DefinedDialog newInstance(String title,String message,String comfirmStr,Boolean isDismiss) {
        DefinedDialog fragment = new DefinedDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message",message);
        args.putString("comfirmText",comfirmStr);
        args.putBoolean("isDismiss",isDismiss);
        fragment.setArguments(args);
        if (!isDismiss){
            fragment.setCancelable(false);
        }
        return fragment;
    }

    /**
     * No cancel text is stored, so onCreateView hides the cancel view and only the comfirm button
     * remains.
     */
    public static DefinedDialog newInstance(String title,String message,String comfirmStr) {
        DefinedDialog fragment = new DefinedDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message",message);
        args.putString("comfirmText",comfirmStr);
        fragment.setArguments(args);
        return fragment;
    }

    private void init() {
        tv_dialog_defined_title = (TextView) returnView.findViewById(R.id.tv_dialog_defined_title);
        tv_dialog_defined_message = (TextView) returnView.findViewById(R.id.tv_dialog_defined_message);
        tv_dialog_defined_comfirm = (TextView) returnView.findViewById(R.id.tv_dialog_defined_comfirm);
        tv_dialog_defined_cancel = (TextView) returnView.findViewById(R.id.tv_dialog_defined_cancel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        returnView = inflater.inflate(R.layout.widget_dialog_defined, container);

        init();
        tv_dialog_defined_title.setText(getArguments().getString("title"));
        tv_dialog_defined_message.setText(getArguments().getString("message"));
        tv_dialog_defined_comfirm.setText(getArguments().getString("comfirmText"));
        // Defaults to true for the factories that store no flag. It is final so that both
        // anonymous click listeners can capture it.
        final Boolean isDismiss=getArguments().getBoolean("isDismiss",true);
        // Null or empty cancel text hides the view. For example, newInstance("T", "M", "OK") gives
        // a dialog with a single button.
        if (getArguments().getString("cancelText")!=null&&!getArguments().getString("cancelText").equals("")){
            tv_dialog_defined_cancel.setText(getArguments().getString("cancelText"));
        }else {
            tv_dialog_defined_cancel.setVisibility(View.GONE);
        }
        // The comfirm view reports through negativeListener, then closes the dialog only if
        // isDismiss allows it.
        tv_dialog_defined_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != negativeListener){
                    negativeListener.OnClick();
                }
                if (isDismiss){
                    dismiss();
                }
            }
        });

        // The cancel view reports through positiveListener, following the same isDismiss rule.
        tv_dialog_defined_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != positiveListener){
                    positiveListener.OnClick();
                }
                if (isDismiss){
                    dismiss();
                }
            }
        });
        return returnView;
    }

    /**
     * Runs for every dismissal, whether from a button, back or an outside touch, after the
     * framework's own handling.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if(null != dismissListener){
            dismissListener.OnDismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Writes straight to the view, so it only works after onCreateView has run; before that the
     * field is null. A recreated view takes its title from the arguments again.
     */
    public void setTitle(String title){
        tv_dialog_defined_title.setText(title);
    }

    public void setMessage(String message){
        tv_dialog_defined_message.setText(message);
    }

    /**
     * Same rule as setTitle: the view must already exist.
     */
    public void setButtonComfirmText(String comfirmText){
        tv_dialog_defined_comfirm.setText(comfirmText);
    }

    public void setButtonCancelText(String cancelText){
        tv_dialog_defined_cancel.setText(cancelText);
    }

    public void setNegativeListener(NegativeListener negativeListener){
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(PositiveListener positiveListener){
        this.positiveListener = positiveListener;
    }

    public void setDismissListener(DismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    public interface NegativeListener{
        void OnClick();
    }

    public interface PositiveListener{
        void OnClick();
    }

    public interface DismissListener{
        void OnDismiss();
    }

}
