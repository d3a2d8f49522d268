/*
 * Shows a bottom dialog with a custom numeric keyboard for one product line, where the user enters
 * package count, gross weight, tare, price and commission, then writes the entered values back
 * into the ProductBean and passes it to a callback. initProductKeyBoard works out which of the
 * five fields can be edited from the deal type, the product kind and the from code, and fills them
 * through load. It then wires the keyboard so that its confirm key walks through the enabled
 * fields in a fixed order before calling comfirm. The field temp_focus (1 count, 2 weight, 3 tare,
 * 4 price, 5 commission, 6 submit) and unitLevel are shared by the touch listeners, the unit popup
 * and comfirm. Separately, getBean, removeBean and replaceBean find the list entry for the same
 * line by product id plus batch number or agent-sell id.
 */
package com.solsarex.saas.view.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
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

import com.blankj.utilcode.util.SizeUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.GoodLevelEditEntity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter;
import com.solsarex.saas.view.pop.ProductLevelSelectPop;
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one dialog at a time. Each call to initProductKeyBoard overwrites the dialog,
 * keyboard, views and callback fields.
 */
public class KeyboardHelper_3 {

    private DialogPlus dialog;
    private Context context;
    private KeyboardUtil keyboardUtil;
    private EditText et_number;
    private TextView tvProductName;
    private TextView tvModifyLevel;
    private TextView tvPackageUnit;
    private EditText et_weight;
    private EditText et_price;
    private EditText et_commission;
    private TextView tv_commission_unit;
    private LinearLayout ll_commission_parent_view;
    private LinearLayout ll_commission;
    private LinearLayout ll_empty_view;

    /**
     * Only 2 and 3 get special handling. Any other value leaves tareEnable and priceEnnable at
     * their previous values and takes the non-purchase price path in load.
     */
    private Integer dealType;
    /**
     * Holds "1", "2" or "3", with an empty bean level treated as "1". It picks the number input
     * filter, whether the commission row shows, and the unit-list index used in comfirm.
     */
    private String unitLevel;
    //当前选中的输入框
    private Integer temp_focus;
    /**
     * These flags are set during initProductKeyBoard and drive both getNextFocus and the
     * greying-out at the end of that method. priceEnnable is only assigned when dealType is 2 or
     * 3, so for other deal types it keeps its earlier value.
     */
    private Boolean packageEnable = true;
    private Boolean weightEnable = true;
    private Boolean tareEnable = true;
    private Boolean priceEnnable = true;
    private Boolean commissionEnnable = true;

    /**
     * Receives the bean after comfirm has written every field into it and dismissed the dialog.
     */
    private OnComfirm onComfirm;

    /**
     * Returns the code of the next enabled field after currentNum, in the fixed order weight,
     * tare, price, commission. It returns 6 when none is left, which makes the keyboard submit. It
     * never returns 1, so focus never goes back to the count. Example: a purchase (tare and price
     * off) with commission off goes from 1 to 2 because weight is on, then from 2 to 6. An input
     * of 5 or any unlisted value also gives 6. currentNum is unboxed by the switch, so it must not
     * be null.
     */
    private Integer getNextFocus(Integer currentNum) {
        switch (currentNum) {
            case 1://件数
                if (weightEnable) return 2;
                if (tareEnable) return 3;
                if (priceEnnable) return 4;
                if (commissionEnnable) return 5;
                break;
            case 2://毛重
                if (tareEnable) return 3;
                if (priceEnnable) return 4;
                if (commissionEnnable) return 5;
                break;
            case 3://皮重
                if (priceEnnable) return 4;
                if (commissionEnnable) return 5;
                break;
            case 4://销售单价
                if (commissionEnnable) return 5;
                break;
        }
        return 6;
    }

    /**
     * 初始化键盘(新定义计量单位)
     *
     * @param context
     * @param bean
     * @param dealType 2:销售 3: 采购
     */
    public void initProductKeyBoard(Context context, ProductBean bean, Integer dealType, String from, OnComfirm onComfirm) {
        this.context = context;
        this.dealType = dealType;
        this.onComfirm = onComfirm;
        // Bulk goods start on weight (2) and all others on the count (1). This matches the field
        // focused at the end of this method when from is neither "10" nor "0".
        temp_focus = TransformUtil.INSTANCE.isBulk(bean.getIs_fixed()) ? 2 : 1;

        // dealType must not be null, because comparing the Integer with an int literal unboxes it.
        if (dealType == 2) {//销售单
            tareEnable = true;
            priceEnnable = true;
        } else if (dealType == 3) {//采购单
            tareEnable = false;
            priceEnnable = false;
        }

        // Commission is editable only when OpenCommission() is true and the unit level is empty or
        // "1", the base unit that the popup code below also requires before showing commission.
        if (bean.OpenCommission() && (TextUtils.isEmpty(bean.getUnit_level()) || !TextUtils.isEmpty(bean.getUnit_level()) && bean.getUnit_level().equals("1"))) {
            commissionEnnable = true;
        } else {
            commissionEnnable = false;
        }

        // This runs after the deal-type branch, so it turns tare off even for sales when the
        // sell-tare setting is empty or the goods are fixed or fixed multi-unit.
        if (TextUtils.isEmpty(SystemSetting.getSellTare()) || TransformUtil.INSTANCE.isFixed(bean.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
            tareEnable = false;
        }

        //创建弹窗
        View view = LayoutInflater.from(context).inflate(R.layout.view_keyboard_2, null);

        //初始化键盘
        final ViewHolder holder = new ViewHolder(view);

        RoundTextView tvIsFixed = view.findViewById(R.id.tv_goods_fixed);
        ImageView iv_dai = view.findViewById(R.id.iv_dai);
        tvProductName = view.findViewById(R.id.tv_product_name);
        tvModifyLevel = view.findViewById(R.id.tv_modify_level);
        et_number = view.findViewById(R.id.et_number);
        et_weight = view.findViewById(R.id.et_weight);
        // et_tare and the row layouts are locals, reached later only through the listeners and
        // closures that capture them.
        EditText et_tare = view.findViewById(R.id.et_tare);
        et_price = view.findViewById(R.id.et_price);
        et_commission = view.findViewById(R.id.et_commission);

        LinearLayout ll_package = view.findViewById(R.id.ll_number);
        LinearLayout ll_weight = view.findViewById(R.id.ll_weight);
        LinearLayout ll_tare = view.findViewById(R.id.ll_tare);
        LinearLayout ll_price = view.findViewById(R.id.ll_price);
        ll_commission_parent_view = view.findViewById(R.id.ll_commission_parent_view);
        ll_commission = view.findViewById(R.id.ll_commission);
        ll_empty_view = view.findViewById(R.id.ll_empty_view);
        tvPackageUnit = view.findViewById(R.id.tv_package_unit);
        TextView tv_weight_unit = view.findViewById(R.id.tv_weight_unit);
        TextView tv_tare_unit = view.findViewById(R.id.tv_tare_unit);
        tv_commission_unit = view.findViewById(R.id.tv_commission_unit);

        MyKeyBoardView keyboardView = view.findViewById(R.id.keyboard_view);

        // Multi-unit goods in a sale hide the weight and tare rows and turn the unit label into a
        // clickable selector with an arrow icon. In other deal types the label stays disabled.
        // Both fixed and multi-unit goods disable weight entry.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {// 多单位商品
            if (dealType == 2) {
                ll_weight.setVisibility(View.GONE);
                ll_tare.setVisibility(View.GONE);
                ll_empty_view.setVisibility(View.GONE);
                tvPackageUnit.setEnabled(true);
                tvPackageUnit.setTextColor(context.getResources().getColor(R.color.color_30));
                tvPackageUnit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_category_close, 0);
            } else {
                tvPackageUnit.setEnabled(false);
            }
            packageEnable = true;
            weightEnable = false;

        } else if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) {// 散装商品
            packageEnable = false;
            weightEnable = true;
            tvPackageUnit.setEnabled(false);

        } else if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())) { // 定长商品
            packageEnable = true;
            weightEnable = false;

            //因为定长无法直接改数量，动态计算毛重
            tvPackageUnit.setEnabled(false);
            // For fixed goods the weight follows the count: weight = count × fixed weight in the
            // display unit. Example: typing 3 with a fixed weight of 2.5 gives 7.5. The watcher is
            // added before load, so load's prefill of the count also fires it. Load then
            // overwrites et_weight with the bean's stored weight right after.
            et_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    et_weight.setText(NumberUtil.toStringDecimal((NumberUtil.toDouble(s.toString()) * NumberUtil.toDouble(UnitUtils.getWeightWithUnit(bean.getFixed_weight())))));
                }
            });
        } else {
            packageEnable = true;
            tvPackageUnit.setEnabled(false);
            weightEnable = true;
        }

        // This needs context and tvProductName to be assigned first, which is why it comes after
        // the view lookups.
        setProductNameAttr(bean.getName(), bean.getProduct_level_name());

        //设置定长
        GoodUtil.setGoodFix(context, bean.getIs_fixed(), tvIsFixed);

        //设置计量单位
        tv_tare_unit.setText(UnitUtils2.INSTANCE.getWeightUnit());
        tv_weight_unit.setText(UnitUtils2.INSTANCE.getWeightUnit());

        // getIs_sell() must be non-null here and in load and comfirm, since equals is called on
        // it.
        if (bean.getIs_sell().equals("0")) {
            iv_dai.setVisibility(View.GONE);
        }

        // Must run after dealType and tv_commission_unit are set, because load reads both. It also
        // sets unitLevel, which the number filter, the unit popup and comfirm depend on.
        load(bean, et_number, et_weight, et_tare, et_price, et_commission, from);

        keyboardUtil = new KeyboardUtil(context, keyboardView);
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnClickListener() {

            @Override
            public void onCancelClick() {
                dialogDismiss();
            }

            @Override
            public void onConfirmClick() {
                // Advances temp_focus and moves the keyboard to that field. Case 1 is never
                // reached from getNextFocus. Case 6 submits the current texts, just like the
                // dialog's confirm button.
                temp_focus = getNextFocus(temp_focus);
                //强制跳转到地下一个
                switch (temp_focus) {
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
                        keyboardUtil.attachTo(et_commission);
                        et_commission.requestFocus();
                        break;
                    case 6:
                        comfirm(bean, et_number.getText().toString(), et_weight.getText().toString(), et_tare.getText().toString(), et_price.getText().toString(), et_commission.getText().toString());
                        break;
                }
            }
        });

        // Each touch records which field is active so that the confirm key continues from there.
        // Returning false lets the EditText still handle the touch for focus and cursor placement.
        et_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboardUtil.attachTo(et_number);
                temp_focus = 1;
                return false;
            }
        });
        et_weight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboardUtil.attachTo(et_weight);
                temp_focus = 2;
                return false;
            }
        });
        et_tare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboardUtil.attachTo(et_tare);
                temp_focus = 3;
                return false;
            }
        });
        et_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboardUtil.attachTo(et_price);
                temp_focus = 4;
                return false;
            }
        });
        et_commission.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboardUtil.attachTo(et_commission);
                temp_focus = 5;
                return false;
            }
        });

        // Clicks are dispatched by view id. The cancel id dismisses and the ok id submits. The
        // unit label opens the unit popup only while it is enabled, and the level label opens the
        // level popup.
        dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_ok_btn_imitate) {//取消
                            dialogDismiss();
                        } else if (view.getId() == R.id.tv_ok_btn) {//确定
                            comfirm(bean, et_number.getText().toString(), et_weight.getText().toString(), et_tare.getText().toString(), et_price.getText().toString(), et_commission.getText().toString());
                        } else if (view.getId() == R.id.tv_package_unit) {//切换单位
                            if (tvPackageUnit.isEnabled()) {
                                showMultiUnitPopup(bean);
                            }
                        } else if (view.getId() == R.id.tv_modify_level) {
                            showProductLevelPopup(bean);
                        }
                    }
                })
                .create();

        // The dialog is shown before the from-specific flags and the greying below are applied.
        // getNextFocus reads those flags later, so the updated values control the confirm key.
        dialog.show();

        // With from "10" only price, plus commission if enabled, stays editable, and the unit
        // selector is disabled with its arrow removed. With from "0", commission is turned off
        // too, so from price the confirm key gives getNextFocus(4) = 6 and submits at once.
        // Otherwise focus starts on weight for bulk goods and on the count for the rest.
        if (!TextUtils.isEmpty(from) && from.equals("10")) {
            packageEnable = false;
            weightEnable = false;
            tareEnable = false;
            keyboardUtil.attachTo(et_price);
            tvPackageUnit.setEnabled(false);
            tvPackageUnit.setTextColor(context.getResources().getColor(R.color.colorCross));
            tvPackageUnit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            et_price.setFocusable(true);
            et_price.setFocusableInTouchMode(true);
            et_price.requestFocus();
            temp_focus = 4;

        } else if (!TextUtils.isEmpty(from) && from.equals("0")) {
            packageEnable = false;
            weightEnable = false;
            tareEnable = false;
            commissionEnnable = false;

            keyboardUtil.attachTo(et_price);
            et_price.setFocusable(true);
            et_price.setFocusableInTouchMode(true);
            et_price.requestFocus();
            temp_focus = 4;
        } else {
            if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) {
                keyboardUtil.attachTo(et_weight);
                et_weight.setFocusable(true);
                et_weight.setFocusableInTouchMode(true);
                et_weight.requestFocus();
            } else {
                keyboardUtil.attachTo(et_number);
                et_number.setFocusable(true);
                et_number.setFocusableInTouchMode(true);
                et_number.requestFocus();
            }
        }

        //根据显示属性联动布局
        if (!packageEnable) {
            ll_package.setBackgroundResource(R.color.color_f3);
            et_number.setEnabled(false);
        }
        if (!weightEnable) {
            ll_weight.setBackgroundResource(R.color.color_f3);
            et_weight.setEnabled(false);
        }
        if (!tareEnable) {
            ll_tare.setBackgroundResource(R.color.color_f3);
            et_tare.setEnabled(false);
        }
        if (!priceEnnable) {
            ll_price.setBackgroundResource(R.color.color_f3);
            et_price.setEnabled(false);
        }
        if (!commissionEnnable) {
            ll_commission.setBackgroundResource(R.color.color_f3);
            et_commission.setEnabled(false);
        }
    }


    /**
     * Joins the name and level with "-", for example "Apple" and "A" give "Apple-A". The plain
     * name is used when the level is empty. The text is then coloured through
     * SpanUtil.setTextColorSpanAfter using the name, a colour resource and "-".
     */
    private void setProductNameAttr(String name, String productLevelName) {
        String productName;
        if (!TextUtils.isEmpty(productLevelName)) {
            productName = String.format("%s-%s", name, productLevelName);
        } else {
            productName = name;
        }
        tvProductName.setText(productName);
        SpanUtil.setTextColorSpanAfter(tvProductName, name, context.getResources().getColor(R.color.color_26), "-");
    }

    /**
     * Returns the first list entry that is the same line as bean, or bean itself when none is. An
     * entry whose agent-sell id is "0" matches when the product id is equal and the batch numbers
     * are either equal and non-empty or both empty. An agent entry matches when both product id
     * and agent-sell id are equal. Example: batches "B1" and "B2" don't match, while "" and null
     * do. Each entry's product id and agent-sell id must be non-null for the first check.
     */
    public ProductBean getBean(List<ProductBean> Productsbeans, ProductBean bean) {

        for (int i = 0; i < Productsbeans.size(); i++) {
            //如果product_id相等并且不是代销的那直接累加
            if (Productsbeans.get(i).getProduct_id().equals(bean.getProduct_id()) && Productsbeans.get(i).getAgent_sell_id().equals("0")) {//product_id相同并且都不是代销
                //如果是同一批次的相同的product_id则累加
                if (!TextUtils.isEmpty(Productsbeans.get(i).getBatch_number()) && !TextUtils.isEmpty(bean.getBatch_number()) && Productsbeans.get(i).getBatch_number().equals(bean.getBatch_number())) {//如果设置过批次并且product_id一样批次也一样
                    return Productsbeans.get(i);
                } else if (TextUtils.isEmpty(Productsbeans.get(i).getBatch_number()) && TextUtils.isEmpty(bean.getBatch_number())) {//如果没有设置批次并且都不是代销
                    return Productsbeans.get(i);
                }
            }

            if (Productsbeans.get(i).getAgent_sell_id() != null && !Productsbeans.get(i).getAgent_sell_id().equals("0") && Productsbeans.get(i).getProduct_id().equals(bean.getProduct_id()) && Productsbeans.get(i).getAgent_sell_id().equals(bean.getAgent_sell_id())) {//相同的product_id并且代销id相同则是同一个商品
                return Productsbeans.get(i);
            }
        }
        return bean;
    }


    /**
     * Uses the same matching rules as getBean but removes the first match and stops. Breaking
     * right after remove means no index shift is ever read. Nothing happens when there is no
     * match.
     */
    public void removeBean(List<ProductBean> beans, ProductBean bean) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getProduct_id().equals(bean.getProduct_id()) && beans.get(i).getAgent_sell_id().equals("0")) {
                if (!TextUtils.isEmpty(beans.get(i).getBatch_number()) && !TextUtils.isEmpty(bean.getBatch_number()) && beans.get(i).getBatch_number().equals(bean.getBatch_number())) {//如果设置过批次并且product_id一样批次也一样
                    beans.remove(i);
                    break;
                } else if (TextUtils.isEmpty(beans.get(i).getBatch_number()) && TextUtils.isEmpty(bean.getBatch_number())) {//如果没有设置批次并且都不是代销
                    beans.remove(i);
                    break;
                }
            }
            if (beans.get(i).getAgent_sell_id() != null && !beans.get(i).getAgent_sell_id().equals("0") && beans.get(i).getProduct_id().equals(bean.getProduct_id()) && beans.get(i).getAgent_sell_id().equals(bean.getAgent_sell_id())) {//相同的product_id并且代销id相同则是同一个商品
                beans.remove(i);
                break;
            }
        }
    }

    /**
     * Normalises null batch numbers to "" on bean and on each entry scanned before a match,
     * changing those objects, so that plain equals treats null and empty alike. It removes the
     * first match, then always appends bean. Example: with [A, B, C] and bean matching A, the list
     * becomes [B, C, bean].
     */
    public void replaceBean(List<ProductBean> beans, ProductBean bean) {
        if (bean.getBatch_number() == null) bean.setBatch_number("");
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getBatch_number() == null) beans.get(i).setBatch_number("");
            if (beans.get(i).getProduct_id().equals(bean.getProduct_id()) && beans.get(i).getAgent_sell_id().equals("0") && beans.get(i).getBatch_number().equals(bean.getBatch_number())) {
                beans.remove(i);
                break;
            }
            if (beans.get(i).getAgent_sell_id() != null && !beans.get(i).getAgent_sell_id().equals("0") && beans.get(i).getProduct_id().equals(bean.getProduct_id()) && beans.get(i).getAgent_sell_id().equals(bean.getAgent_sell_id())) {//相同的product_id并且代销id相同则是同一个商品
                beans.remove(i);
                break;
            }
        }
        beans.add(bean);
    }


    /**
     * @param bean         商品数据
     * @param et_number    件数
     * @param et_weight    毛重
     * @param et_tare      皮重
     * @param et_price     价格
     * @param et_commision 佣金
     * @param from
     */
    private void load(ProductBean bean, EditText et_number, EditText et_weight, EditText et_tare, EditText et_price, EditText et_commision, String from) {
        if (bean == null) return;
        //设置件数
        if (TextUtils.isEmpty(bean.getPackage_()) || NumberUtil.stringToFloat(bean.getPackage_()) <= 0) {
            et_number.setText(null);
        } else {
            et_number.setText(NumberUtil.toStringDecimal(bean.getPackage_()));
        }

        //设置佣金
        if (bean.getIs_sell().equals("0")) {
            et_commision.setText(NumberUtil.isZero2(bean.getCommission()));
        } else if (bean.getIs_sell().equals("1")) {
            double custom_commission = 0.0;
            if (!TextUtils.isEmpty(bean.getCustom_commission_unit()) && bean.getCustom_commission_unit().equals("1")) {//佣金计量单位类型 1：元/重量单位 2：元/件 3：按定价的%
                custom_commission = NumberUtil.toDouble(UnitUtils.getCustomCommissionWithUnit("1", bean.getCustom_commission()));
                tv_commission_unit.setText(String.format("元/%s", UnitUtils2.INSTANCE.getWeightUnit()));
            } else if (!TextUtils.isEmpty(bean.getCustom_commission_unit()) && bean.getCustom_commission_unit().equals("2")) {
                custom_commission = NumberUtil.toDouble(bean.getCustom_commission());
                tv_commission_unit.setText("元/件");
            } else if (!TextUtils.isEmpty(bean.getCustom_commission_unit()) && bean.getCustom_commission_unit().equals("3")) {
                //按照定价计算
                if (!TransformUtil.INSTANCE.isFixed(bean.getIs_fixed()) && !TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
                    custom_commission = (NumberUtil.toDouble(bean.getPrice()) * NumberUtil.toDouble(UnitUtils.getCustomCommissionWithUnit("1", bean.getCustom_commission()))) * 0.01f;
                    tv_commission_unit.setText("元");
                } else {
                    custom_commission = (NumberUtil.toDouble(bean.getPrice()) * NumberUtil.toDouble(bean.getCustom_commission())) * 0.01f;
                    tv_commission_unit.setText("元");
                }
            } else {
                custom_commission = NumberUtil.toDouble(bean.getCustom_commission());
            }
            et_commision.setText(NumberUtil.isZero2("" + custom_commission));
        }


        // Weight and tare are converted into the display unit. Purchases use the cost price, and
        // other deals use the price. When that price is ≤ 0 and the suggested price is > 0, the
        // suggested one fills the field instead: a price of "0" with a suggestion of "12" shows
        // 12. For purchases suggest_price_string stays "0", so this fallback never applies.
        String weightString = UnitUtils.getWeightWithUnit(bean.getWeight());
        String tareString = UnitUtils.getWeightWithUnit(bean.getTare());

        String priceString;
        String suggest_price_string = "0";
        if (dealType == 3) {//采购成本价
            priceString = UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(bean.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed()), bean.getCost_price());
        } else {//其他单据定价
            priceString = UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(bean.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed()), bean.getPrice());
            suggest_price_string = UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(bean.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed()), bean.getSuggest_price());
        }

        et_weight.setText(NumberUtil.isZero2(weightString));
        et_tare.setText(NumberUtil.isZero2(tareString));
        et_price.setText(NumberUtil.isZero2(priceString));

        if (NumberUtil.toDouble(priceString) <= 0 && NumberUtil.toDouble(suggest_price_string) > 0) {
            et_price.setText(NumberUtil.isZero2(suggest_price_string));
        }
        //设置单位
        unitLevel = TextUtils.isEmpty(bean.getUnit_level()) ? "1" : bean.getUnit_level();

        if (dealType == 2) {// 销售进行设置计量单位

            // The level button shows only when from is empty, "10" or "3", the product has levels
            // and the level state is "0". getProduct_level() must be non-null because isEmpty() is
            // called on it.
            if ((!TextUtils.isEmpty(from) && (TextUtils.isEmpty(from) || (!from.equals("10") && !from.equals("3")))) || bean.getProduct_level().isEmpty() || bean.getProduct_level().size() <= 0 || TextUtils.isEmpty(bean.getProduct_level_state()) || !bean.getProduct_level_state().equals("0")) {
                tvModifyLevel.setVisibility(View.GONE);
            } else {
                tvModifyLevel.setVisibility(View.VISIBLE);
            }

            // Falls back to "件" when the bean has no unit name.
            String unitName = TextUtils.isEmpty(bean.getUnit_name()) ? "件" : bean.getUnit_name();
            tvPackageUnit.setText(unitName);
            // Only sales touch the commission row. The base unit shows it when commission is
            // enabled, and other levels hide it.
            if (unitLevel.equals("1")) {
                if (commissionEnnable) {
                    ll_commission_parent_view.setVisibility(View.VISIBLE);
                    et_commision.setEnabled(true);
                } else {
                    ll_commission_parent_view.setVisibility(View.GONE);
                    et_commision.setEnabled(false);
                }
            } else {
                if (ll_commission_parent_view.getVisibility() == View.VISIBLE) {
                    ll_commission_parent_view.setVisibility(View.GONE);
                }
            }
        }
        // Installed after the prefill, so the count loaded above was not passed through the new
        // filter.
        setNumberInputFilter();
    }

    /**
     * Copies id, name and level into new Unit objects, so the adapter works on its own list and
     * not on the bean's unit list. The popup is fixed at 70dp wide and anchored to the unit label.
     */
    private void showMultiUnitPopup(ProductBean bean) {
        ProductMultiUnitSelectPop pop = new ProductMultiUnitSelectPop(context);

        List<ProductBean.Unit> unitList = new ArrayList<>();
        for (ProductBean.Unit item : bean.getUnit_list()) {
            ProductBean.Unit unit = new ProductBean.Unit();
            unit.setUnit_id(item.getUnit_id());
            unit.setName(item.getName());
            unit.setLevel(item.getLevel());
            unitList.add(unit);
        }

        ProductMultiUnitSelectAdapter adapter = new ProductMultiUnitSelectAdapter(unitList);
        pop.setAdapter(adapter);
        pop.getLayoutParams().width = SizeUtils.dp2px(70);
        pop.show(tvPackageUnit);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ProductBean.Unit item = (ProductBean.Unit) adapter1.getItem(position);
            // Picking the current level only closes the popup, so the typed count is kept.
            if (unitLevel.equals(item.getLevel())) {
                // 与原选择一样, 不重置
                pop.dismiss();
                return;
            }
            //更新件数相关数据
            unitLevel = item.getLevel();
            et_number.setText(null);

            //重置滤镜
            setNumberInputFilter();


            // 重置佣金属性
            if (bean.OpenCommission() && unitLevel.equals("1")) {
                commissionEnnable = true;
                ll_commission.setBackgroundResource(0);
            } else {
                commissionEnnable = false;
                ll_commission.setBackgroundResource(R.color.color_f3);
            }

            //仅基本单位显示佣金
            if (unitLevel.equals("1")) {
                if (commissionEnnable) {
                    ll_commission_parent_view.setVisibility(View.VISIBLE);
                    et_commission.setEnabled(true);
                } else {
                    ll_commission_parent_view.setVisibility(View.GONE);
                    et_commission.setEnabled(false);
                }
            } else {
                if (ll_commission_parent_view.getVisibility() == View.VISIBLE) {
                    ll_commission_parent_view.setVisibility(View.GONE);
                    // If commission was being edited when its row was hidden, the keyboard moves
                    // to weight for bulk goods or to the count otherwise. This keeps typing going
                    // into a visible field. Example: switching from level "1" to "2" while on
                    // commission sets temp_focus to 1 for non-bulk goods.
                    if (temp_focus == 5) {//如果当前佣金正在编辑则跳转
                        if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) {
                            keyboardUtil.attachTo(et_weight);
                            temp_focus = 2;
                        } else {
                            keyboardUtil.attachTo(et_number);
                            temp_focus = 1;
                        }
                    }
                }
            }


            // The label shows the unit name, but the bean's unit fields are only written in
            // comfirm, from unitLevel.
            tvPackageUnit.setText(item.getName());
            pop.dismiss();
        });
    }

    /**
     * The base unit allows integer counts only, and other levels allow two decimal places through
     * FloorValueFilter. setFilters replaces whatever filters et_number already had.
     */
    private void setNumberInputFilter() {
        InputFilter[] filters;
        if (unitLevel.equals("1")) {
            filters = new InputFilter[]{new IntegerValueFilter()};
        } else {
            filters = new InputFilter[]{new FloorValueFilter().setDigits(2)};
        }
        et_number.setFilters(filters);
    }

    /**
     * Preselects the bean's current level id. Choosing a level writes its id and name into the
     * bean straight away and refreshes the title, so the change stays even if the dialog is later
     * cancelled.
     */
    private void showProductLevelPopup(ProductBean productBean) {
        ProductLevelSelectPop pop = new ProductLevelSelectPop(context);
        ProductLevelSelectAdapter adapter = new ProductLevelSelectAdapter(productBean.getProduct_level());
        adapter.setSelectLevelId(productBean.getProduct_level_id());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            GoodLevelEditEntity item = (GoodLevelEditEntity) adapter1.getItem(position);
            productBean.setProduct_level_id(item.getLevel_id());
            productBean.setProduct_level_name(item.getName());
            setProductNameAttr(productBean.getName(), item.getName());
            pop.dismiss();
        });
        pop.setAdapter(adapter);
        pop.setTitle(productBean.getName());
        pop.show(tvModifyLevel);
    }

    /***
     *
     * @param bean  商品对象
     * @param et_number 件数
     * @param et_weight 毛重
     * @param et_tare   皮重
     * @param et_price  定价
     * @param et_commission 佣金
     */
    public void comfirm(ProductBean bean, String et_number, String et_weight, String et_tare, String et_price, String et_commission) {
        // Converts the typed display values back to stored units: weight and tare through
        // getWeightSwitchKilogram and NumberUtil.toString with 3, and price through
        // getPriceSwitchKilogram with the fixed or multi-unit flag.
        String weight = NumberUtil.toString(UnitUtils.getWeightSwitchKilogram(et_weight), 3);
        String tare = NumberUtil.toString(UnitUtils.getWeightSwitchKilogram(et_tare), 3);
        //包括 采购成本价
        String price = NumberUtil.numberDeal2(UnitUtils.getPriceSwitchKilogram(TransformUtil.INSTANCE.isFixed(bean.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed()), et_price));
        String commission = "";
        // Mirrors the conversion in load. Type 1 converts back through
        // getCommissionSwitchKilogram, and type 2 stores the parsed double, so "3" becomes "3.0".
        // Type 3 turns the amount back into a percentage, keeping the old stored value when the
        // new price is ≤ 0 so there is no division by zero. Any other is_sell value or commission
        // type leaves commission as "".
        if (bean.getIs_sell().equals("0")) {
            commission = NumberUtil.numberDeal2(et_commission);
        } else if (bean.getIs_sell().equals("1")) {
            if (!TextUtils.isEmpty(bean.getCustom_commission_unit()) && bean.getCustom_commission_unit().equals("1")) {
                commission = UnitUtils.getCommissionSwitchKilogram("1", et_commission);
            } else if (!TextUtils.isEmpty(bean.getCustom_commission_unit()) && bean.getCustom_commission_unit().equals("2")) {
                commission = NumberUtil.toDouble(et_commission) + "";
            } else if (!TextUtils.isEmpty(bean.getCustom_commission_unit()) && bean.getCustom_commission_unit().equals("3")) {
                double newPrice = NumberUtil.toDouble(price);
                if (!TransformUtil.INSTANCE.isFixed(bean.getIs_fixed()) && !TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
                    // The field holds an amount, so the stored percentage is amount / price × 100,
                    // taken of the price just typed. Example: a price of 20 and an input of 1 give 5.
                    commission = newPrice > 0 ? UnitUtils.getCommissionSwitchKilogram("1", String.valueOf(NumberUtil.toDouble(et_commission) * 100 / newPrice)) : bean.getCustom_commission();
                } else {
                    // Fixed and multi-unit goods skip the getCommissionSwitchKilogram step that
                    // the other branch applies. This matches the branch split in load.
                    commission = newPrice > 0 ? String.valueOf(NumberUtil.toDouble(et_commission) * 100 / newPrice) : bean.getCustom_commission();
                }
            }
        }


        // The bean is changed in place, and the settle price is set to the same value as the
        // price.
        bean.setPackage_(NumberUtil.toString(et_number));
        bean.setWeight(weight);
        bean.setTare(tare);
        bean.setPrice(price);
        bean.setSettle_price(price);

        // For multi-unit sales the level picks the unit index: "2" gives 1, "3" gives 2, and
        // anything else gives 0. The unit list must have an entry at that index, or get throws.
        if (dealType == 2 && TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
            List<ProductBean.Unit> unitList = bean.getUnit_list();
            int unitIndex;
            if (unitLevel.equals("2")) {
                unitIndex = 1;
            } else if (unitLevel.equals("3")) {
                unitIndex = 2;
            } else {
                unitIndex = 0;
            }
            ProductBean.Unit unit = unitList.get(unitIndex);
            bean.setUnit_level(unitLevel);
            bean.setUnit_id(unit.getUnit_id());
            bean.setUnit_name(unit.getName());
        }


        // Sale-mode goods (is_sell "0") store into commission, and every other value stores into
        // custom_commission, including the "" left when no branch above matched.
        if (bean.getIs_sell().equals("0")) {
            bean.setCommission(commission);
        } else {
            bean.setCustom_commission(commission);
        }

        // The dialog is closed before the callback runs. onComfirm must have been set by
        // initProductKeyBoard.
        dialogDismiss();
        onComfirm.OnComfirm(bean);

    }

    /**
     * Does nothing when no dialog has been created yet or it is already hidden, so it can be
     * called more than once.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Receives the same bean instance passed to initProductKeyBoard, already updated by comfirm.
     */
    public interface OnComfirm {
        void OnComfirm(ProductBean bean);
    }

}
