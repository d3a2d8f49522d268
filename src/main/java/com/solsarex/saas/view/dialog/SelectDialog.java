/*
 * Shows a title-less dialog fragment with a list of strings taken from its arguments and reports
 * which row was tapped. newInstance stores the list under the "list" key, and onCreateView reads
 * it back into an ArrayAdapter. A row tap passes the raw item-click arguments to the
 * OnClickListener and then dismisses. Every dismissal, from a row tap or any other way the dialog
 * closes, then reaches DismissListener through onDismiss.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.solsarex.saas.R;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends DialogFragment {
    private ListView lv_dialog_select;
    private View returnView;
    private ArrayAdapter<String> adapter;
    private OnClickListener onClickListener;
    private DismissListener dismissListener;

    public interface OnClickListener{
        void onItemClick(AdapterView<?> adapterView,View view,int position,long id);
    }
    public static SelectDialog newInstance(List<String> list){
        SelectDialog selectDialog = new SelectDialog();
        Bundle args = new Bundle();
        // The list is cast, so the caller must pass an ArrayList. Keeping it in the Bundle lets
        // the fragment rebuild the list from its arguments after it is recreated.
        args.putStringArrayList("list",(ArrayList<String>)list);
        selectDialog.setArguments(args);
        return selectDialog;
    }

    private void init(){
        lv_dialog_select = (ListView)returnView.findViewById(R.id.lv_dialog_select);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);        //去除默认的标题栏
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));  //使dialog自身背景成为透明
        returnView = inflater.inflate(R.layout.widget_dialog_select, container);
        init();
        ArrayList<String> list = getArguments().getStringArrayList("list");
        // Each row inflates item_lv_dialog_select and shows its string in the text1 view; the
        // position i in the click callback indexes this same list.
        adapter = new ArrayAdapter<String>(getActivity(),R.layout.item_lv_dialog_select,R.id.text1,list);
        lv_dialog_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (onClickListener != null){
                    onClickListener.onItemClick(adapterView,view,i,l);
                }
                // Dismissal follows the callback whether or not a listener is set, so any row tap
                // closes the list.
                dismiss();
            }
        });
        lv_dialog_select.setAdapter(adapter);
        return returnView;
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener{
        void onDismiss();
    }
}
