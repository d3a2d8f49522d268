/*
 * A bottom dialog for editing one order line's weight with a custom numeric keyboard. createDialog
 * builds the views, keyboard helper and dialog once. show(listBean, position) hides the number,
 * price and money rows, fills the weight field and binds the keyboard to it. The keyboard's finish
 * key writes the field back into the stored line, converted to kilograms, and hands that line and
 * its position to the OnFinishListener. nextItem can cycle focus through the number, weight and
 * price fields using the shared tag, but show turns that path off through isOnNextClick.
 */
package com.solsarex.saas.view.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.OrderDetailEntity;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

import java.util.ArrayList;
import java.util.List;

public class KeyBoardHelperChangeGoods {
    private DialogPlus dialog;
    private EditText etPrice, etNum, etWeight, etMoney;
    private ImageView ivClose;
    private KeyBoardView_Base keyBoardView;
    private Activity mContext;
    private TextView tvTitle;
    private KeyboardHelper_Base keyboardHelperBase;
    private LinearLayout llPrice, llNum, llWeight, llMoney;
    /**
     * Marks the active field for nextItem and the no-argument setViewColor. It starts at -1, which
     * matches no case in nextItem.
     */
    private int tag = -1;
    /**
     * Gates the keyboard's next key. The only assignment, in show, sets it to false.
     */
    private boolean isOnNextClick;
    private TextView tvPirce, tvPirceTitle, tvWeight, tvWeightTitle, tvNum, tvNumTitle;


    /**
     * The views recolored by setViewColor. Each view's tag is parsed as an integer, so every view
     * added here needs a numeric tag or parseInt throws.
     */
    private List<View> views;

    private OnFinishListener onFinishListener;


    /**
     * Kept from show until the finish key, which updates this line and returns it with its
     * position.
     */
    private OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX listBean;
    private int position;


    public KeyBoardHelperChangeGoods createDialog(Activity mContext) {
        this.mContext = mContext;
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.widget_keyboard_dialog, null, false);
        views=new ArrayList<>();
        tvTitle = view.findViewById(R.id.tv_title);
        etMoney = view.findViewById(R.id.et_money);
        etPrice = view.findViewById(R.id.et_price);
        etNum = view.findViewById(R.id.et_num);
        etWeight = view.findViewById(R.id.et_weight);
        llPrice = view.findViewById(R.id.ll_price);
        llNum = view.findViewById(R.id.ll_num);
        llWeight = view.findViewById(R.id.ll_weight);
        llMoney = view.findViewById(R.id.ll_money);
        tvPirce = view.findViewById(R.id.tv_price);
        tvPirceTitle = view.findViewById(R.id.tv_price_title);
        tvWeight = view.findViewById(R.id.tv_weight);
        tvWeightTitle = view.findViewById(R.id.tv_weight_title);
        tvNum = view.findViewById(R.id.tv_num);
        tvNumTitle = view.findViewById(R.id.tv_num_title);
        ivClose = view.findViewById(R.id.iv_close);

        // The inputs and titles for price, number and weight are added; the money row's views are
        // not, so they are never recolored.
        views.add(etPrice);
        views.add(etNum);
        views.add(etWeight);
        views.add(tvPirce);
        views.add(tvNumTitle);
        views.add(tvWeightTitle);
        views.add(tvPirceTitle);
        views.add(tvNum);
        views.add(tvWeight);

        // Shows the current weight unit beside the weight field.
        tvWeight.setText(UnitUtils2.INSTANCE.getWeightUnit());

        // The close icon dismisses directly without saving; the dialog-level click listener below
        // also dismisses on the same id.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        keyBoardView = (KeyBoardView_Base) view.findViewById(R.id.keyboard);
        keyboardHelperBase = new KeyboardHelper_Base(mContext, keyBoardView);

        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setBackgroundColorResId(mContext.getResources().getColor(R.color.colorNull))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.iv_close) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();

        keyboardHelperBase.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
            @Override
            public void onNext() {
                if (isOnNextClick) {
                    nextItem();
                }
            }

            @Override
            public void onFinish() {
                if (onFinishListener != null) {
                    // Converts the displayed weight text back to kilograms before the callback.
                    // The line is only updated when a listener is set, but the dialog is dismissed
                    // either way.
                    listBean.setWeight(UnitUtils.getWeightSwitchKilogram(etWeight.getText().toString()));
                    onFinishListener.onFinish(listBean, position);
                }
                dialog.dismiss();
            }

            @Override
            public void onAdd() {

            }

            @Override
            public void onSub() {

            }

            @Override
            public void onMul() {

            }
        });

        return this;
    }

    /**
     * The keyboard layout is reset before each attach, so switching fields always gets the
     * adjust-number keys.
     */
    private void keyBoardAttachTo(EditText editText) {
        keyboardHelperBase.setXml(R.xml.keyboardnumber_adjust);
        keyboardHelperBase.attachTo(editText);
    }


    public void show(OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX listBean, int position) {
        // Highlights the weight row, then colors black the views whose tag is 2, the same value
        // nextItem uses for its weight step.
        setSelectView(etWeight, llWeight, llNum);
        setViewColor(2);
        isOnNextClick = false;
        this.listBean = listBean;
        this.position = position;
        // Only the weight row stays visible.
        llNum.setVisibility(View.GONE);
        llPrice.setVisibility(View.GONE);
        llMoney.setVisibility(View.GONE);
        tvTitle.setText(listBean.getName());
        // Displays the stored weight with its unit; the finish key converts the text back to
        // kilograms.
        etWeight.setText(UnitUtils.getWeightWithUnit(listBean.getWeight()));
        keyBoardAttachTo(etWeight);
        show();
    }

    public void show() {
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        dialog.show();
    }


    /**
     * Cycles 1 → 2 → 3 → 1, moving from number to weight to price and back to number. Each step
     * attaches the keyboard to the new field, highlights its row and resets the previous one. For
     * example, tag 2 becomes 3, so the price row is highlighted and the weight row is reset.
     */
    private void nextItem() {
        switch (tag) {
            case 1:
                tag = 2;
                setSelectView(etWeight, llWeight, llNum);
                break;
            case 2:
                tag = 3;
                setSelectView(etPrice, llPrice, llWeight);
                break;
            case 3:
                tag = 1;
                setSelectView(etNum, llNum, llPrice);
                break;
        }
        setViewColor();
    }


    /**
     * Only one other row's background is reset, namely the row active just before in the cycle.
     */
    private void setSelectView(EditText editText, LinearLayout selectLl, LinearLayout unSelectLl1) {
        keyBoardAttachTo(editText);
        selectLl.setBackground(mContext.getDrawable(R.drawable.shape_str_f40c0c_r8));
        unSelectLl1.setBackground(mContext.getDrawable(R.drawable.shape_unsel_change_goods_keyboard));

    }


    /**
     * Colors views whose tag equals the current tag black and all others light grey.
     */
    private void setViewColor() {

        for (View v : views) {
            if (Integer.parseInt(v.getTag().toString()) == tag) {

                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.color_black));
                } else {
                    ((EditText) v).setTextColor(mContext.getResources().getColor(R.color.color_black));
                }
            } else {
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(Color.parseColor("#c2c2c2"));
                } else {
                    ((EditText) v).setTextColor(Color.parseColor("#c2c2c2"));
                }
            }

        }
    }

    /**
     * Same as the no-argument version, but compares tags against the given key instead of the tag
     * field.
     */
    private void setViewColor(int key) {

        for (View v : views) {
            if (Integer.parseInt(v.getTag().toString()) == key) {

                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.color_black));
                } else {
                    ((EditText) v).setTextColor(mContext.getResources().getColor(R.color.color_black));
                }
            } else {
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(Color.parseColor("#c2c2c2"));
                } else {
                    ((EditText) v).setTextColor(Color.parseColor("#c2c2c2"));
                }
            }

        }
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }


    public interface OnFinishListener {
        void onFinish(OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX listBeanX, int position);
    }

}
