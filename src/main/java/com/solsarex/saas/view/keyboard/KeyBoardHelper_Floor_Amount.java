/*
 * Builds a bottom dialog with a custom keypad for entering an amount deducted from an order total,
 * and shows the remaining amount to receive as the user types. createDialog must run first: it
 * inflates the views, binds the keypad to the input field, installs the text watcher and builds
 * the dialog; setGoodAttr then supplies the total and a starting amount, and show opens it. The
 * watcher shares the singlePrice field, undoes entries larger than the total and recomputes the
 * receive amount after each edit. The keypad's finish key hands both texts to the registered
 * listener and closes the dialog.
 */
package com.solsarex.saas.view.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;

/**
 * 抹零金额输入键盘
 */
public class KeyBoardHelper_Floor_Amount {
    private TextView tvSinglePrice;
    private EditText etFloorPrice;
    private TextView tvReceivePrice;
    private KeyBoardView_Base keyBoardView;
    private KeyboardHelper_Base keyboardHelperBase;
    private DialogPlus dialog;
    private Activity mContext;

    /**
     * Order total as text; the watcher both compares against it and subtracts from it.
     */
    private String singlePrice;

    public KeyBoardHelper_Floor_Amount createDialog(Activity context){
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_keyboard_floor_amount, null);
        tvSinglePrice = view.findViewById(R.id.tv_single_price);
        etFloorPrice = view.findViewById(R.id.et_floor_price);
        tvReceivePrice = view.findViewById(R.id.tv_receive_price);
        keyBoardView = view.findViewById(R.id.keyboard_view);
        keyboardHelperBase = new KeyboardHelper_Base(mContext, keyBoardView);
        keyboardHelperBase.setXml(R.xml.keyboard_floor_amount);
        keyboardHelperBase.attachTo(etFloorPrice);

        etFloorPrice.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each edit, used to undo an edit that exceeds the total.
            String beforeStr;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeStr = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only checked when the total is positive; e.g. with a total of 50, typing 60
                // restores the previous text, which runs this watcher again with the old value.
                if(NumberUtil.toDouble(singlePrice) > 0 && NumberUtil.toDouble(s) > NumberUtil.toDouble(singlePrice) ){
                    etFloorPrice.setText(beforeStr);
                    ToastUtils.setCustomToast("抹零金额不能大于本单金额", "#ffff8800");
                }
                // A lone "-" from the sub key is not a number yet, so the receive amount is left
                // unchanged.
                if(!s.toString().equals("-")){
                    // Reads the field rather than s because the undo above may have replaced the
                    // text; e.g. total 100 minus 0.5 gives 99.5, then formatted by numberDeal2.
                    String str = NumberUtil.sub(singlePrice, etFloorPrice.getText().toString()) + "";
                    tvReceivePrice.setText(NumberUtil.numberDeal2(str));
                }
            }
        });

        // Limits typed input with FloorValueFilter configured for 2 digits.
        InputFilter[] inputFilters={new FloorValueFilter().setDigits(2)};
        etFloorPrice.setFilters(inputFilters);

        dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.color_transparent)
                .setOnClickListener((dialog, view1) -> {
                    // The dialog closes on the tv_clear view only when a confirm listener has been
                    // set.
                    if(onClickListener != null && view1.getId() == R.id.tv_clear){
                        dialog.dismiss();
                    }
                })
                .create();
        keyboardHelperBase.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
            @Override
            public void onNext() {

            }

            @Override
            public void onSub() {
                // Starts a negative entry by replacing the field's text with a minus sign.
                etFloorPrice.setText("-");
                keyboardHelperBase.setIs_reset_text(false);
            }

            @Override
            public void onAdd() {

            }

            @Override
            public void onMul() {

            }

            @Override
            public void onFinish() {
                // Passes the current amount and receive texts; the dialog closes whether or not a
                // listener is set.
                if(onClickListener != null){
                    onClickListener.onConfirm(etFloorPrice.getText().toString(), tvReceivePrice.getText().toString());
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Sets singlePrice before setText so the watcher triggered by setText already sees the total.
     */
    public KeyBoardHelper_Floor_Amount setGoodAttr(String singlePrice, String floorPrice){
        this.singlePrice = singlePrice;
        tvSinglePrice.setText(NumberUtil.numberDeal2(this.singlePrice));
        etFloorPrice.setText(floorPrice);
        return this;
    }

    public interface OnClickListener{
        void onConfirm(String floorPrice, String receivePrice);
    }

    public OnClickListener onClickListener = null;

    public KeyBoardHelper_Floor_Amount setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Hides the system keyboard first so the custom keypad is the only input.
     */
    public void show(){
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        dialog.show();
    }

}
