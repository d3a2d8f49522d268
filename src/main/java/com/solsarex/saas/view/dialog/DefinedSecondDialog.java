/*
 * Shows a title, a close icon, a message and two buttons in a borderless framework DialogFragment.
 * Title and message come from the arguments. The header flag and button texts are plain fields set
 * through showTop and setLeftAndRightText, which onCreateView reads only once, so they must be set
 * before the dialog is shown. The close icon only closes the dialog; the comfirm view calls the
 * NegativeListener, the cancel view calls the PositiveListener, and each then closes it.
 */
package com.solsarex.saas.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;

/**
 * 对话框显示title iv_cancel message
 */

public class DefinedSecondDialog extends DialogFragment {
    private TextView tv_title;//标题
    private ImageView iv_cancel;//取消关闭对话框
    private TextView tv_message;//消息
    private TextView tv_comfirm;//左按钮
    private TextView tv_cancel;//右按钮
    private PositiveListener positiveListener;//右按钮点击监听
    private NegativeListener negativeListener;//左按钮点击监听
    private LinearLayout ll_top;
    private View top_divider;
    private View returnView;

    /**
     * True by default, so the header shows unless showTop(false) is called before the view is
     * built.
     */
    private boolean showTop = true;
    private String leftText;
    private String rightText;


    public static DefinedSecondDialog newInstance(String title,String message) {
        DefinedSecondDialog fragment = new DefinedSecondDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message",message);
        fragment.setArguments(args);
        return fragment;
    }

    private void init() {
        tv_title = returnView.findViewById(R.id.tv_title);
        iv_cancel = returnView.findViewById(R.id.iv_cancel);
        tv_message = (TextView) returnView.findViewById(R.id.tv_message);
        tv_comfirm = (TextView) returnView.findViewById(R.id.tv_comfirm);
        tv_cancel = (TextView) returnView.findViewById(R.id.tv_cancel);
        ll_top = returnView.findViewById(R.id.ll_top);
        top_divider = returnView.findViewById(R.id.v_one);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        returnView = inflater.inflate(R.layout.widget_dialog_defined_second, container);

        init();
        tv_title.setText(getArguments().getString("title"));
        tv_message.setText(getArguments().getString("message"));

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != negativeListener){
                    negativeListener.OnClick();
                }
                dismiss();
            }
        });
        // Forced visible whatever the layout says, so both buttons always show.
        tv_cancel.setVisibility(View.VISIBLE);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != positiveListener){
                    positiveListener.OnClick();
                }
                dismiss();
            }
        });

        // Hides the header row together with the v_one view.
        if (!showTop){
            ll_top.setVisibility(View.GONE);
            top_divider.setVisibility(View.GONE);
        }

        // rightText goes to the comfirm view and leftText to the cancel view, and null or empty
        // keeps the layout's text. For example, setLeftAndRightText("", "OK") changes only the
        // comfirm view.
        if(!TextUtils.isEmpty(rightText)){
            tv_comfirm.setText(rightText);
        }
        if(!TextUtils.isEmpty(leftText)){
            tv_cancel.setText(leftText);
        }

        return returnView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void setNegativeListener(NegativeListener negativeListener){
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(PositiveListener positiveListener){
        this.positiveListener = positiveListener;
    }

    /**
     * Only read in onCreateView, so calling it once the view exists does not change what is shown.
     */
    public void showTop(boolean view){
        showTop = view;
    }

    /**
     * Like showTop, these are only applied when the view is created, and they are lost if the
     * fragment is recreated.
     */
    public void setLeftAndRightText(String leftStr,String rightStr){
        leftText = leftStr;
        rightText = rightStr;
    }

    public interface PositiveListener{
        void OnClick();
    }

    public interface NegativeListener{
        void OnClick();
    }

}
