/*
 * Shows a bottom dialog with a custom keypad for editing the count of a Box. initBoxKeyBoard
 * builds the views, binds the keypad to the number field and shows the dialog straight away. The
 * keypad's cancel key only closes the dialog; its confirm key rejects a zero count, writes the
 * text back into the Box and calls confirm, which closes the dialog and hands the count to the
 * callback. The dialog field is shared so dialogDismiss can close it from these callbacks.
 */
package com.solsarex.saas.view.keyboard;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.ToastUtil;

public class KeyboardBoxHelper {
      private DialogPlus dialog;
      private OnConfirm onConfirm;


       /**
        * Does nothing when no dialog has been built or it is already hidden.
        */
       public  void dialogDismiss(){
           if (dialog!=null&&dialog.isShowing()) {
               dialog.dismiss();
           }
       }


   public void initBoxKeyBoard(Context context, Box box, OnConfirm onConfirm){
       ViewHolder holder;
       View view = LayoutInflater.from(context).inflate(R.layout.view_box_keyboard, null);
       holder=new ViewHolder(view);
       final EditText et_number = view.findViewById(R.id.et_number);
       MyKeyBoardView keyboardView = view.findViewById(R.id.keyboard_view);
       TextView tvName = view.findViewById(R.id.tv_name);
       InputFilter[] inputFilters = {new FloorValueFilter().setDigits(2)};
       et_number.setFilters(inputFilters);
       tvName.setText(box.getName());
       et_number.setText(box.getCount());
       // Puts the cursor at the end so keypad input is added after the existing count.
       et_number.setSelection(et_number.length());
    final KeyboardUtil keyboardUtil = new KeyboardUtil(context, keyboardView);
       keyboardUtil.attachTo(et_number);
       keyboardUtil.setOnOkClick(new KeyboardUtil.OnClickListener() {
           @Override
           public void onCancelClick() {
               dialogDismiss();
           }

           @Override
           public void onConfirmClick() {
               // A zero count shows a toast and keeps the dialog open.
               if (NumberUtils.toDouble(et_number) == 0) {
                   ToastUtil.show("胶筐数量不能为0");
                   return;
               }
               // The Box passed in is changed in place before the callback runs.
               box.setCount(et_number.getText().toString());
            confirm(box,onConfirm);
           }
       });



       // Each call builds a new dialog and replaces the field, so dialogDismiss acts on the latest
       // one.
       dialog = DialogPlus.newDialog(context)
               .setContentHolder(holder)
               .setGravity(Gravity.BOTTOM)
               .setOnClickListener(new OnClickListener() {
                                       @Override
                                       public void onClick(DialogPlus dialog, View view) {

                                       }
                                  })
               .create();
       dialog.show();

   }


    /**
     * Closes the dialog before passing the count string to the callback.
     */
    public void confirm(Box box,OnConfirm onConfirm){
               this.onConfirm=onConfirm;
                 dialogDismiss();
        onConfirm.OnConfirm(box.getCount());
    }

    public interface  OnConfirm {
         void OnConfirm(String valuer);
    }

}
