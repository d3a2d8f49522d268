/*
 * Asks the user to choose between two versions, with 1 meaning rb_fruit and 2 meaning
 * rb_vegetable, and reports the choice on confirm. The starting value comes from the "version"
 * argument, where 0 means neither button is checked. Each button's change listener unchecks the
 * other, so checking one clears the other. The confirm button turns the checked button back into a
 * number for the OnClickListener and then dismisses.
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
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solsarex.saas.R;

public class VersionDialog extends DialogFragment {

    private TextView tv_comfirm;
    private RadioButton rb_fruit,rb_vegetable;
    private View returnView;
    private OnClickListener onClickListener;
    /**
     * This holds the value reported on confirm. onCreateView overwrites it from the arguments, and
     * after that only the confirm handler changes it, when a button is checked.
     */
    private int version = 0;

    public interface OnClickListener{
        void onClick(View view,int version);
    }

    public static VersionDialog newInstance(int version){
        VersionDialog versionDialog = new VersionDialog();
        Bundle args = new Bundle();
        args.putInt("version",version);
        versionDialog.setArguments(args);
        return versionDialog;
    }

    private void init(){
        rb_fruit = (RadioButton) returnView.findViewById(R.id.rb_fruit);
        rb_vegetable = (RadioButton) returnView.findViewById(R.id.rb_vegetable);
        tv_comfirm = (TextView)returnView.findViewById(R.id.tv_comfirm);
    }

    public void setOnClickListener(OnClickListener onClickListener){this.onClickListener = onClickListener;}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);        //去除默认的标题栏
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));  //使dialog自身背景成为透明
        returnView = inflater.inflate(R.layout.widget_dialog_version, container);
        init();
        version = getArguments().getInt("version",0);
        // Values other than 0, 1 and 2 match no case and leave both buttons as the layout defines
        // them. The presets are applied before the listeners below are attached, so they trigger
        // neither listener.
        switch (version){
            case 1:
                rb_fruit.setChecked(true);
                rb_vegetable.setChecked(false);
                break;
            case 2:
                rb_fruit.setChecked(false);
                rb_vegetable.setChecked(true);
                break;
            case 0:
                rb_fruit.setChecked(false);
                rb_vegetable.setChecked(false);
                break;
        }
        rb_fruit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Unchecking the other button fires that button's listener with isChecked
                    // false, which does nothing, so the two listeners do not call each other in a
                    // loop.
                    rb_vegetable.setChecked(false);
                }
            }
        });
        rb_vegetable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    rb_fruit.setChecked(false);
                }
            }
        });
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither button is checked, the starting value is reported unchanged. For
                // example, opening with 0 and confirming without a choice reports 0, while opening
                // with 2 and then checking rb_fruit reports 1.
                if (rb_fruit.isChecked()){
                    version = 1;
                }else if (rb_vegetable.isChecked()){
                    version = 2;
                }
                if (onClickListener != null){
                    onClickListener.onClick(v,version);
                }
                dismiss();
            }
        });
        return returnView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dailog = super.onCreateDialog(savedInstanceState);

        return dailog;
    }
}
