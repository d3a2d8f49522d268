/*
 * Shows a bottom dialog with a numeric keyboard for editing a product's package count, weight,
 * tare and unit price, then writes the entered values back into a ProductBean and reports them
 * through the OnComfirm callback. Each initProductKeyBoard overload works out which fields are
 * editable from the deal type, the product's kind and the settings, fills the fields through load,
 * and wires the keyboard's confirm key to move through the enabled fields with getNextFocus until
 * a comfirm overload runs. Stored weights are treated as kilograms: when the kilogram setting is
 * off, load doubles them for display in 斤 and comfirm halves the input back. The enable flags,
 * temp_focus, dialog and onComfirm are instance fields read by the dialog callbacks, so a second
 * initProductKeyBoard call on the same helper replaces them.
 */
package com.solsarex.saas.view.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.List;

public class KeyboardHelper {
    private DialogPlus dialog;
    private int dealType;

    /**
     * These four flags are instance state, and only some branches below assign them, so where no
     * branch resets a flag the value left by an earlier initProductKeyBoard call on the same
     * helper carries over. getNextFocus and the final greying block both read them.
     */
    private Boolean packageEnable=true;//件数是否可用
    private Boolean weightEnable=true;//重量是否可用
    private Boolean tareEnable=true;//皮重是否可用
    private Boolean priceEnnable=true;//单价是否可用

    /**
     * Index of the field the keyboard is on: 1 package count, 2 weight, 3 tare, 4 price, and 5
     * means submit. The touch listeners set it directly, and the keyboard's confirm key advances
     * it through getNextFocus.
     */
    private Integer temp_focus;
    private String weightUnitStr;
    /**
     * True shows weights as stored, in 公斤. False shows them in 斤, two to the kilogram, so load and
     * comfirm scale them by 2 and 0.5.
     */
    private boolean isOpenKg;


    private KeyboardHelper.OnComfirm onComfirm;

    public KeyboardHelper() {
        // The kilogram setting is read only once, here, so a later change to it reaches only
        // helpers created after that change.
        isOpenKg= SystemSetting.isOpenKg();
    }

    /**
     * 获取下一个焦点
     */
    private Integer getNextFocus(Integer anInt) {
        // Moves forward to the first enabled field after anInt and falls through to 5 (submit)
        // when none is left. packageEnable is never checked here, because the count field is
        // reached only by touch or initial focus. Example: from 1, with weight and tare disabled
        // and price enabled, the result is 4. From 4 or any unlisted value the result is 5.
        switch (anInt){
            case 1:
                if (weightEnable){
                    anInt=2;
                }else if (tareEnable){
                    anInt=3;
                }else if (priceEnnable){
                    anInt=4;
                }else {
                    anInt=5;
                }
                break;
            case 2:
                if (tareEnable){
                    anInt=3;
                }else if (priceEnnable){
                    anInt=4;
                }else {
                    anInt=5;
                }
                break;
            case 3:
                if (priceEnnable){
                    anInt=4;
                }else {
                    anInt=5;
                }
                break;
            default:
                anInt=5;
                break;
        }
        return anInt;
    }

    public void dialogDismiss() {
        // The guard lets the cancel key and every comfirm overload call this even when no dialog
        // was built or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds and shows the single-product dialog, and saleType "10" leaves only the price open.
     * dealType is unboxed by the == comparisons below, so a null value throws.
     */
    public void initProductKeyBoard(final Context context, final ProductBean bean, final Integer dealType, String saleType, final OnComfirm onComfirm) {
        this.onComfirm = onComfirm;
        this.dealType=dealType;
        // Bulk products start on weight (2), because their count field is disabled further down.
        // Every other kind starts on package count (1).
        temp_focus=TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())?2:1;

        // Only deal types 1, 2, 3 and 7 set the tare and price flags. Any other value keeps
        // whatever the flags already hold, which is true on a fresh helper.
        if (dealType==1){
            tareEnable=false;
            priceEnnable=true;
        }else if (dealType==2){
            tareEnable=true;
            priceEnnable=true;
        }else if (dealType==3){
            tareEnable=false;
            priceEnnable=false;
        }else if (dealType==7){
            tareEnable=true;
            priceEnnable=true;
        }

        //没有设置皮重时 不可用
        if (TextUtils.isEmpty(SystemSetting.getSellTare())) {
            tareEnable=false;
        }
        //定量 和 多计量单位不可用
        if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())||TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())){
            tareEnable=false;
        }

        if (isOpenKg){
            weightUnitStr="公斤";
        }else {
            weightUnitStr="斤";
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_keyboard, null);
        contentView.findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
        ViewHolder holder = new ViewHolder(contentView);
        RoundTextView tv_fixed = (RoundTextView) contentView.findViewById(R.id.tv_goods_fixed);
        ImageView iv_dai = (ImageView) contentView.findViewById(R.id.iv_dai);
        TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        final EditText et_number = (EditText) contentView.findViewById(R.id.et_number);
        final EditText et_weight = (EditText) contentView.findViewById(R.id.et_weight);
        final EditText et_tare = (EditText) contentView.findViewById(R.id.et_tare);
        final EditText et_price = (EditText) contentView.findViewById(R.id.et_price);
        LinearLayout packageLayout = (LinearLayout) contentView.findViewById(R.id.ll_package);
        LinearLayout weightLayout = (LinearLayout) contentView.findViewById(R.id.ll_weight);
        LinearLayout tareLayout = (LinearLayout) contentView.findViewById(R.id.ll_tare);
        LinearLayout priceLayout = (LinearLayout) contentView.findViewById(R.id.ll_price);

        TextView tv_weightUnit = (TextView) contentView.findViewById(R.id.tv_weight_unit);
        TextView tv_tareUnit = (TextView) contentView.findViewById(R.id.tv_tare_unit);

        MyKeyBoardView keyBoardView = (MyKeyBoardView) contentView.findViewById(R.id.kv_keyboard);
        // The product kind decides whether count and weight are editable. A kind that matches none
        // of these four checks leaves both flags unchanged.
        if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())){
            packageEnable=true;
            weightEnable=false;
            // For fixed-quantity goods the weight is derived from the count: each edit recomputes
            // it as count × fixed weight, doubled for 斤. Example: a count of 3 with fixed weight
            // "0.5" gives 1.5 in kilograms, or 3 in 斤, before numberDeal2 formats it.
            et_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isOpenKg){
                        et_weight.setText(NumberUtil.numberDeal2(String.valueOf(NumberUtil.stringToFloat(s.toString())*NumberUtil.stringToFloat(bean.getFixed_weight())*2)));

                    }else {
                        et_weight.setText(NumberUtil.numberDeal2(String.valueOf(NumberUtil.stringToFloat(s.toString())*NumberUtil.stringToFloat(bean.getFixed_weight()))));
                    }

                }
            });
        }else if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())){
            //散装
            packageEnable=false;
            weightEnable=true;
        }else if (TransformUtil.INSTANCE.isCalibration(bean.getIs_fixed())){
            //称重计价
            packageEnable=true;
            weightEnable=true;
        }else if (TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())){
            //定量多计量单位
            packageEnable=true;
            weightEnable=false;
        }

        GoodUtil.setGoodFix(context,bean.getIs_fixed(),tv_fixed);
        tv_name.setText(bean.getName());
        tv_tareUnit.setText(weightUnitStr);
        tv_weightUnit.setText(weightUnitStr);

        // is_sell is dereferenced without a null check. The value "0" hides the iv_dai image.
        if (bean.getIs_sell().equals("0")){
            iv_dai.setVisibility(View.GONE);
        }


        // load sets the count before the weight. For fixed goods the watcher's derived weight is
        // therefore overwritten by the stored one, and only later count edits recompute it.
        load(bean,et_number,et_weight,et_tare,et_price);


        final KeyboardUtil keyboardUtil = new KeyboardUtil(context, keyBoardView);

        keyboardUtil.setOnOkClick(new KeyboardUtil.OnClickListener() {
            @Override
            public void onConfirmClick() {
                // The index is advanced first, and then the new index is acted on. getNextFocus
                // never returns 1, so that branch does nothing. Step 5 submits the current text of
                // all four fields, including disabled ones.
                temp_focus=getNextFocus(temp_focus);
                switch (temp_focus){
                    case 1:

                        break;
                    case 2:
                        keyboardUtil.attachTo(et_weight);
                        et_weight.requestFocus();
                        break;
                    case 3:
                        keyboardUtil.attachTo(et_tare);
                        et_tare.requestFocus();
                        break;
                    case 4:
                        keyboardUtil.attachTo(et_price);
                        et_price.requestFocus();
                        break;
                    case 5:
                        //确认
                        comfirm(bean,et_number.getText().toString(), et_weight.getText().toString(), et_tare.getText().toString(), et_price.getText().toString());
                        break;
                }
            }

            @Override
            public void onCancelClick() {
                dialogDismiss();
            }
        });


        // Each listener attaches the keyboard and syncs temp_focus, so the next confirm key
        // continues from the touched field. Returning false leaves the touch unconsumed, so the
        // EditText still handles it as usual.
        et_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardUtil.attachTo(et_number);
                temp_focus=1;
                return false;
            }
        });
        et_weight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardUtil.attachTo(et_weight);
                temp_focus=2;
                return false;
            }
        });
        et_tare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardUtil.attachTo(et_tare);
                temp_focus=3;
                return false;
            }
        });
        et_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardUtil.attachTo(et_price);
                temp_focus=4;
                return false;
            }
        });

        // The save button submits at once through the same comfirm call as step 5, skipping any
        // fields that have not been visited.
        dialog = DialogPlus.newDialog(context).setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId()==R.id.btn_save){
                            comfirm(bean,et_number.getText().toString(), et_weight.getText().toString(), et_tare.getText().toString(), et_price.getText().toString());

                        }
                    }
                })
                .create();

        // The dialog is shown before the focus and enable changes below, so those changes act on
        // views that are already on screen.
        dialog.show();

        //关于焦点
        if (!TextUtils.isEmpty(saleType)&&saleType.equals("10")){
            packageEnable=false;
            weightEnable=false;
            tareEnable=false;
            keyboardUtil.attachTo(et_price);
            et_price.setFocusable(true);
            et_price.setFocusableInTouchMode(true);
            et_price.requestFocus();
            temp_focus=4;
        }else {
            if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())){
                //根据商品为散装则将焦点位于重量一栏
                keyboardUtil.attachTo(et_weight);
                et_weight.setFocusable(true);
                et_weight.setFocusableInTouchMode(true);
                et_weight.requestFocus();
            }else {
                keyboardUtil.attachTo(et_number);
                et_number.setFocusable(true);
                et_number.setFocusableInTouchMode(true);
                et_number.requestFocus();
            }
        }

        // This is the only place the flags reach the views, so it must run after every flag
        // assignment above, including the saleType branch. Disabled fields are greyed and set not
        // enabled.
        if (!packageEnable){
            packageLayout.setBackgroundResource(R.color.color_f3);
            et_number.setEnabled(false);
        }
        if (!weightEnable){
            weightLayout.setBackgroundResource(R.color.color_f3);
            et_weight.setEnabled(false);
        }
        if (!tareEnable){
            tareLayout.setBackgroundResource(R.color.color_f3);
            et_tare.setEnabled(false);
        }
        if (!priceEnnable){
            priceLayout.setBackgroundResource(R.color.color_f3);
            et_price.setEnabled(false);
        }
    }

    /**
     * 多规格弹框
     */
    public void initProductKeyBoard(final Context context, final List<ProductBean> beanList, final ProductBean bean, final Integer dealType, KeyboardHelper.OnComfirm onComfirm) {
        // Same flow as the single-product overload, except that values come from the matching
        // entry in beanList and submitting replaces that entry. There is no saleType handling, and
        // deal type 7 is not among the types that set flags here.
        this.onComfirm = onComfirm;
        this.dealType=dealType;
        temp_focus=TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())?2:1;

        if (dealType==1){
            tareEnable=false;
            priceEnnable=true;
        }else if (dealType==2){
            tareEnable=true;
            priceEnnable=true;
        }else if (dealType==3){
            tareEnable=false;
            priceEnnable=false;
        }

        //没有设置皮重时 不可用
        if (TextUtils.isEmpty(SystemSetting.getSellTare())) {
            tareEnable=false;
        }
        //定量 和 多计量单位不可用
        if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())||TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())){
            tareEnable=false;
        }

        if (isOpenKg){
            weightUnitStr="公斤";
        }else {
            weightUnitStr="斤";
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_keyboard, null);
        contentView.findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
        ViewHolder holder = new ViewHolder(contentView);
        RoundTextView tv_fixed = (RoundTextView) contentView.findViewById(R.id.tv_goods_fixed);
        TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        final EditText et_number = (EditText) contentView.findViewById(R.id.et_number);
        final EditText et_weight = (EditText) contentView.findViewById(R.id.et_weight);
        final EditText et_tare = (EditText) contentView.findViewById(R.id.et_tare);
        final EditText et_price = (EditText) contentView.findViewById(R.id.et_price);
        LinearLayout packageLayout = (LinearLayout) contentView.findViewById(R.id.ll_package);
        LinearLayout weightLayout = (LinearLayout) contentView.findViewById(R.id.ll_weight);
        LinearLayout tareLayout = (LinearLayout) contentView.findViewById(R.id.ll_tare);
        LinearLayout priceLayout = (LinearLayout) contentView.findViewById(R.id.ll_price);

        TextView tv_weightUnit = (TextView) contentView.findViewById(R.id.tv_weight_unit);
        TextView tv_tareUnit = (TextView) contentView.findViewById(R.id.tv_tare_unit);
        MyKeyBoardView keyBoardView = (MyKeyBoardView) contentView.findViewById(R.id.kv_keyboard);
        if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())){
            packageEnable=true;
            weightEnable=false;
            et_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isOpenKg){
                        et_weight.setText(NumberUtil.numberDeal2(String.valueOf(NumberUtil.stringToFloat(s.toString())*NumberUtil.stringToFloat(bean.getFixed_weight())*2)));

                    }else {
                        et_weight.setText(NumberUtil.numberDeal2(String.valueOf(NumberUtil.stringToFloat(s.toString())*NumberUtil.stringToFloat(bean.getFixed_weight()))));
                    }

                }
            });
        }else if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())){
            //散装
            packageEnable=false;
            weightEnable=true;
        }else if (TransformUtil.INSTANCE.isCalibration(bean.getIs_fixed())){
            //称重计价
            packageEnable=true;
            weightEnable=true;
        }else if (TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())){
            //定量多计量单位
            packageEnable=true;
            weightEnable=false;
        }

        GoodUtil.setGoodFix(context,bean.getIs_fixed(),tv_fixed);
        tv_name.setText(bean.getName());
        tv_tareUnit.setText(weightUnitStr);
        tv_weightUnit.setText(weightUnitStr);


        // Every matching entry is loaded in turn, so with duplicates the values of the last match
        // remain. With no match the fields keep their text as inflated.
        for (int i = 0; i < beanList.size(); i++) {
            if (GoodUtil.isSameGood(bean,beanList.get(i))) {
                load(beanList.get(i),et_number,et_weight,et_tare,et_price);
            }
        }

        final KeyboardUtil keyboardUtil = new KeyboardUtil(context, keyBoardView);

        keyboardUtil.setOnOkClick(new KeyboardUtil.OnClickListener() {
            @Override
            public void onConfirmClick() {
                temp_focus=getNextFocus(temp_focus);
                switch (temp_focus){
                    case 1:

                        break;
                    case 2:
                        keyboardUtil.attachTo(et_weight);
                        et_weight.requestFocus();
                        break;
                    case 3:
                        keyboardUtil.attachTo(et_tare);
                        et_tare.requestFocus();
                        break;
                    case 4:
                        keyboardUtil.attachTo(et_price);
                        et_price.requestFocus();
                        break;
                    case 5:
                        //确认
                        comfirm(beanList,bean,et_number.getText().toString(), et_weight.getText().toString(), et_tare.getText().toString(), et_price.getText().toString());
                        break;
                }
            }

            @Override
            public void onCancelClick() {
                dialogDismiss();
            }
        });


        et_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardUtil.attachTo(et_number);
                temp_focus=1;
                return false;
            }
        });
        et_weight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardUtil.attachTo(et_weight);
                temp_focus=2;
                return false;
            }
        });
        et_tare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardUtil.attachTo(et_tare);
                temp_focus=3;
                return false;
            }
        });
        et_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardUtil.attachTo(et_price);
                temp_focus=4;
                return false;
            }
        });

        dialog = DialogPlus.newDialog(context).setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId()==R.id.btn_save){
                            comfirm(beanList,bean,et_number.getText().toString(), et_weight.getText().toString(), et_tare.getText().toString(), et_price.getText().toString());

                        }
                    }
                })
                .create();

        dialog.show();


        if (!packageEnable){
            packageLayout.setBackgroundResource(R.color.color_f3);
            et_number.setEnabled(false);
        }
        if (!weightEnable){
            weightLayout.setBackgroundResource(R.color.color_f3);
            et_weight.setEnabled(false);
        }
        if (!tareEnable){
            tareLayout.setBackgroundResource(R.color.color_f3);
            et_tare.setEnabled(false);
        }
        if (!priceEnnable){
            priceLayout.setBackgroundResource(R.color.color_f3);
            et_price.setEnabled(false);
        }

        // In this overload the initial focus is set after the greying block, whereas the
        // single-product overload sets it before.
        if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())){
            //根据商品为散装则将焦点位于重量一栏
            keyboardUtil.attachTo(et_weight);
            et_weight.setFocusable(true);
            et_weight.setFocusableInTouchMode(true);
            et_weight.requestFocus();
        }else {
            keyboardUtil.attachTo(et_number);
            et_number.setFocusable(true);
            et_number.setFocusableInTouchMode(true);
            et_number.requestFocus();
        }
    }

    /**
     * Removes only the first entry that GoodUtil.isSameGood matches, and the break stops the loop
     * before the shifted indices matter. With no match the list is unchanged.
     */
    public void removeBean(List<ProductBean> beanList, ProductBean bean) {
        for (int i = 0; i < beanList.size(); i++) {
            if (GoodUtil.isSameGood(beanList.get(i), bean)) {
                beanList.remove(i);
                break;
            }
        }
    }


    /**
     * Fills the four fields from the bean. With kilograms off, weight and tare are doubled, so a
     * stored weight "1.25" shows as 2.5. Fixed and fixed multi-unit prices are shown as stored,
     * while other prices go through UnitUtils.getPriceSellWithUnit(false, ...). With kilograms on,
     * all three strings pass through unscaled.
     */
    private void load(ProductBean bean, EditText et_number, EditText et_weight, EditText et_tare, EditText et_price) {
        et_number.setText(NumberUtil.isZero0(bean.getPackage_()));
        String s1;
        String s2;
        String s3;
        if (!isOpenKg){
            s1=NumberUtil.numberDeal2(""+NumberUtil.stringToFloat(bean.getWeight())*2);
            s2=NumberUtil.numberDeal2(""+NumberUtil.stringToFloat(bean.getTare())*2);
            s3=TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())||TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())?
                    bean.getCost_price():
                    UnitUtils.getPriceSellWithUnit(false,bean.getCost_price());

        }else {
            s1=bean.getWeight();
            s2=bean.getTare();
            s3=bean.getCost_price();
        }

        et_weight.setText(NumberUtil.isZero2(s1));
        String s2zero = NumberUtil.isZero2(s2);

            et_tare.setText(s2zero);

        //单价
         s3 = NumberUtil.toStringDecimal(s3);
        et_price.setText(s3);
    }

    /**
     * Sets count, weight, tare and price to "0", puts the good back into the list, closes the
     * dialog and reports the cleared good. The passed callback replaces the stored one and is
     * called without a null check.
     */
    public void comfirm(List<ProductBean> beanList, ProductBean good,  OnComfirm onComfirm) {
        this.onComfirm = onComfirm;
        good.setPackage_("0");
        good.setWeight("0");
        good.setTare("0");
        good.setPrice("0");

        replaceBean(beanList, good);
        
        dialogDismiss();

        onComfirm.OnComfirm(good);
    }

    /**
     * Removes the bean, then appends it, so the updated bean always ends up last whatever its
     * earlier position. A bean not yet in the list is simply added.
     */
    private void replaceBean(List<ProductBean> beanList, ProductBean bean) {
        removeBean(beanList, bean);
        beanList.add(bean);
    }

    /**
     * Reverses load's scaling. With kilograms off, weight and tare are halved, and non-fixed
     * prices are doubled from per-斤 to per-kilogram. Example: input weight "3", tare "1" and price
     * "5" store 1.5, 0.5 and 10 before numberDeal2 formatting. The stored callback receives null
     * rather than the good and is called without a null check.
     */
    public void comfirm(List<ProductBean> beanList, ProductBean good, String packageNum, String weight, String tare, String price) {

        String s1;
        String s2;
        String s3;
        if (!isOpenKg){
            s1=NumberUtil.numberDeal2(""+NumberUtil.stringToFloat(weight)*0.5);
            s2=NumberUtil.numberDeal2(""+NumberUtil.stringToFloat(tare)*0.5);
            s3=TransformUtil.INSTANCE.isFixed(good.getIs_fixed())||TransformUtil.INSTANCE.isFixedMultiUnit(good.getIs_fixed())?
                    NumberUtil.numberDeal2(price):
                    NumberUtil.numberDeal2(""+NumberUtil.stringToFloat(price)*2);

        }else {
            s1=NumberUtil.numberDeal2(weight);
            s2=NumberUtil.numberDeal2(tare);
            s3=NumberUtil.numberDeal2(price);
        }

        good.setPackage_(NumberUtil.toString(packageNum));
        good.setWeight(s1);
        good.setTare(s2);
        good.setPrice(s3);

        // The updated good replaces its list entry before the callback fires, so the listener sees
        // the list already changed.
        replaceBean(beanList, good);

        dialogDismiss();
        onComfirm.OnComfirm(null);
    }


    /**
     * Uses the same conversion as the list overload but only changes good. Here the callback is
     * null-checked, receives the updated good, and runs before the dialog is dismissed.
     */
    public void comfirm(ProductBean good, String packageNum, String weight, String tare, String price) {
        String s1;
        String s2;
        String s3;
        if (!isOpenKg){
            s1=NumberUtil.numberDeal2(""+NumberUtil.stringToFloat(weight)*0.5);
            s2=NumberUtil.numberDeal2(""+NumberUtil.stringToFloat(tare)*0.5);
            s3=TransformUtil.INSTANCE.isFixed(good.getIs_fixed())||TransformUtil.INSTANCE.isFixedMultiUnit(good.getIs_fixed())?
                    NumberUtil.numberDeal2(price):
                    NumberUtil.numberDeal2(""+NumberUtil.stringToFloat(price)*2);

        }else {
            s1=NumberUtil.numberDeal2(weight);
            s2=NumberUtil.numberDeal2(tare);
            s3=NumberUtil.numberDeal2(price);
        }

        good.setPackage_(NumberUtil.toString(packageNum));
        good.setWeight(s1);
        good.setTare(s2);
        good.setPrice(s3);
        if (onComfirm!= null){
            onComfirm.OnComfirm(good);
        }
        dialogDismiss();
    }

    /**
     * Receives the finished edit: the updated good, the good cleared to zeros, or null when the
     * list overload of comfirm submits.
     */
    public interface OnComfirm {
        void OnComfirm(ProductBean good);
    }
}
