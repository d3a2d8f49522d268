/*
 * Shows a title-less, transparent dialog pinned to the bottom of the screen at full width, holding
 * a group of radio buttons for picking a level. newInstance stores the current level text in key,
 * onCreate sets up the window and view, and initView checks the button whose text equals key
 * before it wires up the group. When the user changes the selection, the button's text and its
 * tag, read as a String, go to the registered listener and the dialog closes. The listener must be
 * set before that change to receive it.
 */
package com.solsarex.saas.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solsarex.saas.R;

public class SearchEvaluationDialog extends Dialog {


    private TextView    tv_cancel;
    private RadioGroup  rg_level;
    private View        rootView;
    private String key;

    private OnSelectLevelDialogListener onSelectLevelDialogListener;

    public SearchEvaluationDialog(Context context) {
        super(context);
    }

    public static SearchEvaluationDialog newInstance(Context mContext,String key){
        SearchEvaluationDialog dialog = new SearchEvaluationDialog(mContext);
        dialog.setKey(key);
        return dialog;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView below, because Android requires
        // window features to be set before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);        //去除默认的标题栏
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //使dialog自身背景成为透明
        Window window = this.getWindow();                        //获取Dialog的窗体
        // Zeroing the decor padding lets the MATCH_PARENT width reach the screen edges instead of
        // stopping at the default inset.
        window.getDecorView().setPadding(0,0,0,0);        //消除间隔
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;            //底部
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;    //填充父窗体
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;  //自适应大小
        window.setAttributes(layoutParams);                //将配置信息取到Window中。

        
        // The view is inflated with no parent, so the root's own layout attributes are not
        // applied; the window attributes set above decide the size.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_search_evaluation, null);
        initView();
        this.setContentView(rootView);
    }


    private void initView() {
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        rg_level = rootView.findViewById(R.id.rg_level);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The preset level is checked before the listener is set, so opening reports nothing and
        // the dialog stays open until a level is picked or it is cancelled.
        setCheck(key);
        // Any change closes the dialog, even when no listener is set, but key is updated to the
        // picked text only when a listener is present.
        rg_level.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(null != onSelectLevelDialogListener){
                    RadioButton rb = rg_level.findViewById(checkedId);
                    key = rb.getText().toString();
                    onSelectLevelDialogListener.searchKey(rb.getText().toString(),(String)rb.getTag());
                }
                dismiss();
            }
        });
    }


    public interface OnSelectLevelDialogListener {
        void searchKey(String key,String value);
    }


    public void setOnSelectLevelDialogListener(OnSelectLevelDialogListener onSelectLevelDialogListener){
        this.onSelectLevelDialogListener = onSelectLevelDialogListener;
    }

    public void setKey(String key){
        this.key = key;
    }

    /**
     * This runs only from initView, so a key passed to setKey after the dialog is created does not
     * change the checked button. An empty or null level selects rb_degree. Otherwise the first
     * direct RadioButton child whose text equals level is checked, and if none matches, nothing is
     * checked.
     */
    private void setCheck(String level){

        if(TextUtils.isEmpty(level)){
            rg_level.check(R.id.rb_degree);
            return;
        }

        for(int i=0;i<rg_level.getChildCount();i++){
            View view = rg_level.getChildAt(i);
            if(view instanceof RadioButton){
                RadioButton rb = (RadioButton)view;
                if(TextUtils.equals(level,rb.getText())){
                    rb.setChecked(true);
                    break;
                }
            }
        }

    }
}
