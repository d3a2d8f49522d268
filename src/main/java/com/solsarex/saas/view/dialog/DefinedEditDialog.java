/*
 * Shows a titled dialog with an editable field whose text and hint come from the arguments, with
 * input passed through EmojiInputFilter. The comfirm button hands the field's current text to the
 * NegativeListener and then closes the dialog; cancel only closes it. Listeners are plain fields
 * set after construction, so they are not kept across recreation.
 */
package com.solsarex.saas.view.dialog;

import android.app.DialogFragment;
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
import com.solsarex.saas.util.EmojiInputFilter;

public class DefinedEditDialog extends DialogFragment {
    private TextView tv_title;
    private TextView tv_comfirm;
    private TextView tv_cancel;
    private EditText et_value;
    private View returnView;

    private NegativeListener negativeListener;
    private PositiveListener positiveListener;

    private String title;
    private String content;
    private String hint;

    /**
     * Any of the three may be null; the title and field then start empty and no hint shows.
     */
    public static DefinedEditDialog newInstance(String title,String content,String hint) {
        DefinedEditDialog fragment = new DefinedEditDialog();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("CONTENT",content);
        args.putString("HINT",hint);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 初始化
     */
    private void init() {
        tv_title = returnView.findViewById(R.id.tv_title);
        et_value = returnView.findViewById(R.id.et_value);
        tv_comfirm = returnView.findViewById(R.id.tv_comfirm);
        tv_cancel = returnView.findViewById(R.id.tv_cancel);

        // setFilters replaces the field's existing filters, including any length limit declared in
        // the layout, with this single emoji filter.
        InputFilter[] filters = {new EmojiInputFilter()};
        et_value.setFilters(filters);

        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != negativeListener){
                    // Reads the text at click time, so it includes the user's edits. It is passed
                    // untrimmed, and may be empty.
                    negativeListener.OnClick(et_value.getText().toString());
                }
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        returnView = inflater.inflate(R.layout.widget_dialog_defined_edit, container);
        // init runs first because it assigns the view fields that the argument values are written
        // into below.
        init();

        Bundle args = getArguments();
        title = args.getString("TITLE");
        content = args.getString("CONTENT");
        hint = args.getString("HINT");
        tv_title.setText(title);
        et_value.setText(content);
        et_value.setHint(hint);

        return returnView;
    }


    public void setNegativeListener(NegativeListener negativeListener){
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(PositiveListener positiveListener){
        this.positiveListener = positiveListener;
    }

    public interface NegativeListener {
        void OnClick(String str);
    }

    public interface PositiveListener {
        void OnClick();
    }

}
