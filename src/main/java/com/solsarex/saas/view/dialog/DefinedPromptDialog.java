/*
 * Shows a message and two buttons in a borderless framework DialogFragment. Only the message comes
 * from the arguments; both buttons keep the texts from the layout. The comfirm view calls the
 * NegativeListener and the cancel view calls the PositiveListener, and both then close the dialog
 * whatever the listener does.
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

import com.solsarex.saas.R;

public class DefinedPromptDialog extends DialogFragment {

    private TextView tv_message;//消息
    private TextView tv_comfirm;//左按钮
    private TextView tv_cancel;//右按钮
    private PositiveListener positiveListener;//右按钮点击监听
    private NegativeListener negativeListener;//左按钮点击监听
    private View returnView;

    /**
     * The message is the only argument; a null message shows as empty text.
     */
    public static DefinedPromptDialog newInstance(String message) {
        DefinedPromptDialog fragment = new DefinedPromptDialog();
        Bundle args = new Bundle();
        args.putString("message",message);
        fragment.setArguments(args);
        return fragment;
    }

    private void init() {
        tv_message = (TextView) returnView.findViewById(R.id.tv_message);
        tv_comfirm = (TextView) returnView.findViewById(R.id.tv_comfirm);
        tv_cancel = (TextView) returnView.findViewById(R.id.tv_cancel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the dialog's content is set, and uses the dialog that onCreateDialog has
        // already created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        returnView = inflater.inflate(R.layout.widget_dialog_defined_prompt, container);
        init();
        tv_message.setText(getArguments().getString("message"));
        // The listener runs before dismiss, while the fragment is still attached; with no listener
        // the click just closes the dialog.
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != negativeListener){
                    negativeListener.OnClick();
                }
                dismiss();
            }
        });
        // Forced visible whatever the layout says, so this dialog always has both buttons.
        tv_cancel.setVisibility(View.VISIBLE);
        // The cancel view reports through positiveListener, not through the listener the comment
        // on its field names.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != positiveListener){
                    positiveListener.OnClick();
                }
                dismiss();
            }
        });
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
    public interface NegativeListener{
        void OnClick();
    }

    public interface PositiveListener{
        void OnClick();
    }

}
