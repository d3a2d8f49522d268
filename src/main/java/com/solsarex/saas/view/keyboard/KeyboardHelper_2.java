/*
 * Shows a bottom-sheet numeric keypad dialog for one product's count, weight, tare, unit price
 * and, when enabled, a hand-entered source code, then writes the entered values back onto the
 * product bean and reports it through the OnComfirm callback. Each init method turns the product's
 * fixed, bulk or multi-unit kind, the deal type and system settings into enable flags. It then
 * inflates the keypad layout, prefills the fields through load, and routes the keypad's confirm
 * key through getNextFocus, which steps field by field until position 6 submits. Weights shown in
 * jin are doubled and per-weight prices halved on the way in, and UnitUtils converts them back to
 * kilograms in the comfirm methods. The list-based methods find, remove or replace the matching
 * entry in a caller-supplied product list, keyed by product id plus batch number or agent sell id.
 * All state lives in instance fields that each init call overwrites, so one helper instance serves
 * one dialog at a time.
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
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 软键盘工具
 */
public class KeyboardHelper_2 {

    /**
     * The dialog created by the most recent init call; dialogDismiss checks it for null, so the
     * zeroing comfirm can run before any dialog exists.
     */
    private DialogPlus dialog;
    /**
     * Count field, kept as a field because setNumberInputFilter and the unit picker replace its
     * input filters after init has returned.
     */
    private EditText et_number;

    /**
     * Weight field assigned only by the single-product initView; the list-based init works with
     * its own local weight field instead.
     */
    private EditText et_weight;
    /**
     * Unit label beside the count; load writes the unit name into it, and while it is enabled a
     * tap in the single-product dialog opens the unit picker.
     */
    private TextView tvPackageUnit;
    private Context context;
    /**
     * Deal type 1, 2 or 3 selects which fields are editable; load and the source-code comfirm also
     * read it to decide whether unit names and unit levels apply.
     */
    private Integer dealType;

    /**
     * Editable flags for count, weight, tare and price, recomputed by each init call and applied
     * to the fields only after the dialog is shown; getNextFocus reads the weight, tare and price
     * flags to skip disabled steps.
     */
    private Boolean packageEnable= true;
    private Boolean weightEnable= true;
    private Boolean tareEnable = true;
    private Boolean priceEnnable = true;
    private Boolean commissionEnnable = true;

    private Integer temp_focus; // 1：件数，2：重量，3：皮重，4：单价, 5：手填溯源号
    /**
     * Label chosen from isOpenKg and shown beside both the weight and the tare fields.
     */
    private String weightUnitStr;
    private OnComfirm onComfirm;
    /**
     * Current unit level of the count as a string, "1" being the main unit; it picks the count
     * field's input filter, and the source-code comfirm maps it to an index into unit_list.
     */
    private String unitLevel;
    /**
     * Read once when the helper is constructed, so a later change to the setting only affects a
     * new helper; false means weights are shown in jin (twice the kilogram figure) and per-weight
     * prices are halved.
     */
    private boolean isOpenKg = SystemSetting.isOpenKg();

    /**
     * Together with deal type 1 this switches the single-product dialog to the buy keypad layout
     * and shows the source code row; getNextFocus includes position 5 whenever it is set.
     */
    private boolean isBatchOn;


    /**
     * Returns the position the confirm key moves to after the given one, walking the fixed order
     * count, weight, tare, price, source code and skipping each disabled step, with 6 meaning
     * submit. Example: a bulk product at deal type 1 starts at 2, tare is off and price on, so
     * with isBatchOn false the steps are 2, 4, then 6. Position 1 is never returned, so the count
     * field is reached only as the starting focus or by touching it.
     */
    private Integer getNextFocus(Integer temp_focus) {
        switch (temp_focus) {
            // 件数
            case 1:
                // 有重量
                if (weightEnable)  return 2;
                // 有皮重
                if (tareEnable) return 3;
                // 有单价
                if (priceEnnable) return 4;
                // 手填溯源号
                if( isBatchOn ) return 5;
                // 去提交
                return 6;
            // 重量
            case 2:
                // 有皮重
                if (tareEnable) return 3;
                // 有单价
                if (priceEnnable) return 4;
                // 手填溯源号
                if( isBatchOn ) return 5;
                // 去提交
                return 6;
            // 皮重
            case 3:
                // 有单价
                if (priceEnnable) return 4;
                // 手填溯源号
                if( isBatchOn ) return 5;
                // 去提交
                return 6;
            // 单价
            case 4:
                // 手填溯源号
                if( isBatchOn ) return 5;
                // 去提交
                return 6;
            // 手填溯源号
            case 5:
                // The source code is the last field, so confirming there always submits.
                return 6;
        }
        // Any other value, including 6 itself, also leads to submit.
        return 6;
    }

    /**
     * Single-product entry point; the bean's current values are shown, and comfirm later
     * overwrites them on the same object, source code included.
     */
    public void initProductKeyBoard(Context context, ProductBean bean, Integer dealType,String type, OnComfirm onComfirm) {
        this.initView(context, bean, dealType, type, onComfirm);
    }

    /**
     * Builds and shows the dialog for one product. The order matters: flags are derived first, the
     * view is built and prefilled by load, keypad listeners are wired, the dialog is shown, then
     * type "10" may override the flags, and only after that are disabled fields greyed, so any
     * flag change must come before the greying block.
     */
    private void initView(Context context, ProductBean bean, Integer dealType,String type, OnComfirm onComfirm) {
        this.context = context;
        this.dealType = dealType;
        this.onComfirm = onComfirm;

        // 设置起始焦点
        if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) {
            // Bulk products start at the weight position, matching the initial focus given to the
            // weight field further down.
            temp_focus = 2;
        } else {
            temp_focus = 1;
        }

        // Deal type 1 turns tare off and price on, 2 turns both on, 3 turns both off; any other
        // value keeps whatever the flags held from their defaults or an earlier call on this
        // helper.
        if (dealType == 1) {
            tareEnable = false;
            priceEnnable = true;
        } else if (dealType == 2) {
            tareEnable = true;
            priceEnnable = true;
        } else if (dealType == 3) {
            tareEnable = false;
            priceEnnable = false;
        }

        // A positive sell commission sets commissionEnnable; a zero commission clears it.
        if (NumberUtil.stringToDouble(bean.getSell_commission()) > 0) commissionEnnable = true;
        else commissionEnnable = false;

        // 未设置皮重，或固定规格、多单位规格商品时，禁用皮重输入
        if ( TextUtils.isEmpty(SystemSetting.getSellTare()) ||
                TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())
                    || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
            // This can clear tare after the deal type enabled it, e.g. a fixed product at deal
            // type 2 ends with tare off.
            tareEnable = false;
        }

        if( isOpenKg ) {
            weightUnitStr = "公斤";
        } else {
            weightUnitStr = "斤";
        }

        // Inflated without a parent; DialogPlus hosts it through the ViewHolder created below.
        View headerView = LayoutInflater.from(context).inflate(R.layout.view_keyboard, null);
        // The confirm text is forced visible; its clicks reach the dialog's click listener and
        // submit at once, whatever the current focus position.
        headerView.findViewById(R.id.tv_comfirm).setVisibility(View.VISIBLE);
        ViewHolder holder = new ViewHolder(headerView);
        RoundTextView tv_goods_fixed = headerView.findViewById(R.id.tv_goods_fixed);
        ImageView iv_dai = headerView.findViewById(R.id.iv_dai);
        TextView viewById = headerView.findViewById(R.id.tv_title);
        et_number = headerView.findViewById(R.id.et_number);
        et_weight = headerView.findViewById(R.id.et_weight);
        EditText et_tare = headerView.findViewById(R.id.et_tare);
        EditText et_price = headerView.findViewById(R.id.et_price);
        EditText et_source_code = headerView.findViewById(R.id.et_source_code);
        View line_source_code = headerView.findViewById(R.id.line_source_code);
        LinearLayout ll_number = headerView.findViewById(R.id.ll_number);
        LinearLayout ll_weight = headerView.findViewById(R.id.ll_weight);
        LinearLayout ll_tare = headerView.findViewById(R.id.ll_tare);
        LinearLayout ll_price = headerView.findViewById(R.id.ll_price);
        LinearLayout ll_source_code = headerView.findViewById(R.id.ll_source_code);
        tvPackageUnit = headerView.findViewById(R.id.tv_package_unit);
        TextView tv_weight_unit = headerView.findViewById(R.id.tv_weight_unit);
        TextView tv_tare_unit = headerView.findViewById(R.id.tv_tare_unit);
        MyKeyBoardView keyboardView = headerView.findViewById(R.id.keyboard_view);

        // Multi-unit goods never edit weight; at deal type 2 outside type "10" the weight and tare
        // rows are hidden and the unit label becomes a tappable picker with a dropdown icon.
        boolean isMultiUnit = TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed());

        // 多单位商品设置
        if (isMultiUnit) {
            if (dealType == 2 && (TextUtils.isEmpty(type) || !type.equals("10"))) { // 显示单位选择框
                // 隐藏重量和皮重
                ll_weight.setVisibility(View.GONE);
                ll_tare.setVisibility(View.GONE);
                tvPackageUnit.setEnabled(true);
                tvPackageUnit.setTextColor(context.getResources().getColor(R.color.color_30));
                tvPackageUnit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_category_close, 0);
            } else { // 单位不可选
                tvPackageUnit.setEnabled(false);

            }
            // 设置禁用状态
            packageEnable = true;
            weightEnable = false;
        } else {
            if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) { // 散卖商品
                // Bulk goods are entered by weight only, so the count is disabled.
                packageEnable = false;
                weightEnable = true;
                tvPackageUnit.setEnabled(false);

            } else if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())) { // 固定件商品

                // Fixed goods take a count only; weight is disabled and computed from the count by
                // the watcher below.
                packageEnable = true;
                weightEnable = false;
                tvPackageUnit.setEnabled(false);
                // 重量跟着件数变动
                et_number.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Weight is count times fixed_weight, doubled when shown in jin. Example:
                        // 3 pieces with fixed_weight "2.5" give 7.5 kg, or 15 jin when isOpenKg is
                        // false. The watcher also fires on load's prefill of the count, but load
                        // then writes the stored weight over it.
                        if (!isOpenKg) {
                            et_weight.setText(NumberUtil.numberDeal2(NumberUtil.stringToFloat(s.toString()) * NumberUtil.stringToFloat(bean.getFixed_weight()) * 2 + ""));//斤

                        } else {
                            et_weight.setText(NumberUtil.numberDeal2(NumberUtil.stringToFloat(s.toString()) * NumberUtil.stringToFloat(bean.getFixed_weight()) + ""));//公斤

                        }
                    }
                });
            } else {
                // 其他商品
                packageEnable = true;
                // All other goods allow both count and weight, with the unit label fixed.
                tvPackageUnit.setEnabled(false);
                weightEnable = true;
            }
        }
        viewById.setText(bean.getName());

        GoodUtil.setGoodFix(context, bean.getIs_fixed(), tv_goods_fixed);

        // An is_sell value of "0" hides the iv_dai icon.
        if (bean.getIs_sell().equals("0")) {
            iv_dai.setVisibility(View.GONE);
        }
        tv_tare_unit.setText(weightUnitStr);
        tv_weight_unit.setText(weightUnitStr);
        // Prefilled from the bean; the source-code comfirm writes whatever this field holds back
        // onto it.
        et_source_code.setText(bean.getSource_code());

        // Must run after the fixed-goods watcher is attached and after tvPackageUnit is found,
        // because it sets the count text, writes the unit label and applies the count input
        // filter.
        load(bean, et_number, et_weight, et_tare, et_price);

        //初始化键盘，启用溯源号时显示手填溯源号输入
        KeyboardUtil keyboardUtil;
        // Only deal type 1 with isBatchOn uses the buy keypad layout, whose minus key drives
        // onSub, and shows the source code row with its divider; otherwise both are hidden.
        if( dealType == 1 && isBatchOn) {
            keyboardUtil = new KeyboardUtil(context, keyboardView, R.xml.keyboardnumber_buy);
            ll_source_code.setVisibility(View.VISIBLE);
            line_source_code.setVisibility(View.VISIBLE);
        } else {
            keyboardUtil = new KeyboardUtil(context, keyboardView);
            ll_source_code.setVisibility(View.GONE);
            line_source_code.setVisibility(View.GONE);
        }

        //设置键盘事件
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnClickBuyListener() {
            @Override
            public void onCancelClick() {
                // Cancel closes the dialog without writing anything to the bean.
                dialogDismiss();
            }

            // Handles the keypad's minus key; it only changes text while the source code field
            // holds the focus position, and does nothing for the other fields.
            @Override
            public void onSub() {
                // 处理虚拟键盘上的“－”
                if( temp_focus == 5) {
                    int index = et_source_code.getSelectionStart();//获取光标所在位置
                    Editable editable = et_source_code.getEditableText();
                    // A cursor before the start or at or past the end appends the hyphen,
                    // otherwise it is inserted at the cursor; e.g. cursor 2 in "AB12" gives
                    // "AB-12".
                    if (index < 0 || index >= editable.length()) {
                        editable.append("-");
                    }
                    else {
                        editable.insert(index, "-");//光标所在位置插入文字
                    }
                }
            }

            // Advances temp_focus, then attaches the keypad to the matching field and focuses it,
            // or submits at position 6.
            @Override
            public void onConfirmClick() {
                // 获取下一个焦点
                temp_focus = getNextFocus(temp_focus);
                // 聚焦到下一个 edittext
                switch (temp_focus) {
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
                        keyboardUtil.attachTo(et_source_code);
                        et_source_code.requestFocus();
                        break;
                    case 6:
                        // Submits the raw texts of all five fields; disabled or hidden fields
                        // still contribute whatever load left in them.
                        comfirm(bean, et_number.getText().toString(), et_weight.getText().toString(), et_tare.getText().toString(), et_price.getText().toString(), et_source_code.getText().toString());
                        break;
                }
            }
        });

        // 设置 EditText 焦点变化
        et_number.setOnTouchListener(new View.OnTouchListener() {
            // Touching a field hands the keypad to it and records its position, so the next
            // confirm continues from there; returning false leaves the touch to the EditText's
            // normal handling, such as placing the cursor.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置控制键盘
                keyboardUtil.attachTo(et_number);

                temp_focus = 1;
                return false;
            }
        });

        // Same hand-over for the weight field at position 2.
        et_weight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置控制键盘
                keyboardUtil.attachTo(et_weight);

                temp_focus = 2;
                return false;
            }
        });

        et_tare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置控制键盘
                keyboardUtil.attachTo(et_tare);

                temp_focus = 3;
                return false;
            }
        });

        et_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置控制键盘
                keyboardUtil.attachTo(et_price);

                temp_focus = 4;
                return false;
            }
        });

        // Same hand-over for the source code field at position 5, which lets the minus key work
        // there.
        et_source_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置控制键盘
                keyboardUtil.attachTo(et_source_code);

                temp_focus = 5;
                return false;
            }
        });

        //取消/确定点击事件监听
        dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    // Clicks from the dialog content arrive here and are told apart by view id:
                    // the confirm text submits, and the unit label opens the picker only while
                    // enabled, that is for multi-unit goods at deal type 2 outside type "10".
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_comfirm) {
                            comfirm(bean, et_number.getText().toString(), et_weight.getText().toString(), et_tare.getText().toString(), et_price.getText().toString(), et_source_code.getText().toString());
                        } else if (view.getId() == R.id.tv_package_unit && tvPackageUnit.isEnabled()) {
                            showMultiUnitPopup(bean);
                        }
                    }
                })
                .create();
        // Shown before the type "10" override and the greying below; the field states set
        // afterwards still apply to the visible dialog.
        dialog.show();

        // Type "10" leaves only price editable: the count, weight and tare flags are cleared, the
        // unit label is greyed and loses its icon, and focus starts at price with temp_focus 4, so
        // the next confirm goes to the source code or submits.
        if (!TextUtils.isEmpty(type) && type.equals("10")) {
            packageEnable = false;
            weightEnable = false;
            tareEnable = false;
            tvPackageUnit.setEnabled(false);
            tvPackageUnit.setTextColor(context.getResources().getColor(R.color.colorCross));
            tvPackageUnit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            keyboardUtil.attachTo(et_price);
            et_price.setFocusable(true);
            et_price.setFocusableInTouchMode(true);
            et_price.requestFocus();
            temp_focus = 4;
        } else if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) {
            // Bulk goods start at weight; every other kind starts at the count.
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


        // Disabled fields get the grey background and cannot be edited, though their prefilled
        // text is still read on submit.
        if (!packageEnable) {
            ll_number.setBackgroundResource(R.color.color_f3);
            et_number.setEnabled(false);
        }

        if (!weightEnable) {
            ll_weight.setBackgroundResource(R.color.color_f3);
            et_weight.setEnabled(false);
        }

        // Tare is greyed when no sell tare is set in the settings, or when the tare flag is off or
        // the product is multi-unit.
        if( TextUtils.isEmpty(SystemSetting.getSellTare()) ) {
            ll_tare.setBackgroundResource(R.color.color_f3);
            et_tare.setEnabled(false);
        } else {
            if ( !tareEnable || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
                ll_tare.setBackgroundResource(R.color.color_f3);
                et_tare.setEnabled(false);
            }
        }


        if (!priceEnnable) {
            ll_price.setBackgroundResource(R.color.color_f3);
            et_price.setEnabled(false);
        }

    }

    /**
     * List-based entry point: like the single-product one but without the source code row,
     * prefilling from the list entry that matches bean and, on submit, replacing that entry in
     * list. The list is changed in place, so the caller's list holds the result.
     */
    public void initProductKeyBoard(Context context, List<ProductBean> list, ProductBean bean, Integer dealType,String type, OnComfirm onComfirm) {

        this.context = context;
        this.dealType = dealType;
        this.onComfirm = onComfirm;

        // 设置起始焦点
        if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) {
            temp_focus = 2;
        } else {
            temp_focus = 1;
        }


        if (dealType == 1) {
            tareEnable = false;
            priceEnnable = true;
        } else if (dealType == 2) {
            tareEnable = true;
            priceEnnable = true;
        } else if (dealType == 3) {
            tareEnable = false;
            priceEnnable = false;
        }

        if (NumberUtil.stringToDouble(bean.getSell_commission()) > 0) commissionEnnable = true;
        else commissionEnnable = false;

        // 未设置皮重，或固定规格、多单位规格商品时，禁用皮重输入
        if (TextUtils.isEmpty(SystemSetting.getSellTare()) ||
                TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())
                    || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
            tareEnable = false;
        }

        if( isOpenKg ) {
            weightUnitStr = "公斤";
        } else {
            weightUnitStr = "斤";
        }

        View headerView = LayoutInflater.from(context).inflate(R.layout.view_keyboard, null);
        headerView.findViewById(R.id.tv_comfirm).setVisibility(View.VISIBLE);
        ViewHolder holder = new ViewHolder(headerView);
        RoundTextView tv_goods_fixed = headerView.findViewById(R.id.tv_goods_fixed);
        ImageView iv_dai = headerView.findViewById(R.id.iv_dai);
        TextView viewById = headerView.findViewById(R.id.tv_title);
        et_number = headerView.findViewById(R.id.et_number);
        // Local weight field; the et_weight field is left untouched here, and the watcher and
        // confirm handlers below use this local one.
        EditText et_weight = headerView.findViewById(R.id.et_weight);
        EditText et_tare = headerView.findViewById(R.id.et_tare);
        EditText et_price = headerView.findViewById(R.id.et_price);
        LinearLayout ll_number = headerView.findViewById(R.id.ll_number);
        LinearLayout ll_weight = headerView.findViewById(R.id.ll_weight);
        LinearLayout ll_tare = headerView.findViewById(R.id.ll_tare);
        LinearLayout ll_price = headerView.findViewById(R.id.ll_price);
        tvPackageUnit = headerView.findViewById(R.id.tv_package_unit);
        TextView tv_weight_unit = headerView.findViewById(R.id.tv_weight_unit);
        TextView tv_tare_unit = headerView.findViewById(R.id.tv_tare_unit);
        MyKeyBoardView keyboardView = headerView.findViewById(R.id.keyboard_view);

        // Same multi-unit, bulk, fixed and other-goods setup as the single-product dialog.
        boolean isMultiUnit = TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed());

        if (isMultiUnit) {
            if (dealType == 2 && (TextUtils.isEmpty(type) || !type.equals("10"))) { // 显示单位选择框
                // 隐藏重量和皮重
                ll_weight.setVisibility(View.GONE);
                ll_tare.setVisibility(View.GONE);
                tvPackageUnit.setEnabled(true);
                tvPackageUnit.setTextColor(context.getResources().getColor(R.color.color_30));
                tvPackageUnit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_category_close, 0);
            } else {
                tvPackageUnit.setEnabled(false);

            }
            packageEnable = true;
            weightEnable = false;

        } else {
            if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) {
                packageEnable = false;
                weightEnable = true;
                tvPackageUnit.setEnabled(false);

            } else if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())) {
                packageEnable = true;
                weightEnable = false;
                tvPackageUnit.setEnabled(false);
                // Same count-to-weight watcher as the single-product dialog, writing into the
                // local weight field.
                et_number.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!isOpenKg) {
                            et_weight.setText(NumberUtil.numberDeal2(NumberUtil.stringToFloat(s.toString()) * NumberUtil.stringToFloat(bean.getFixed_weight()) * 2 + ""));//斤
                        } else {
                            et_weight.setText(NumberUtil.numberDeal2(NumberUtil.stringToFloat(s.toString()) * NumberUtil.stringToFloat(bean.getFixed_weight()) + ""));//公斤
                        }
                    }
                });
            } else {
                packageEnable = true;
                tvPackageUnit.setEnabled(false);
                weightEnable = true;
            }
        }

        viewById.setText(bean.getName());

        GoodUtil.setGoodFix(context, bean.getIs_fixed(), tv_goods_fixed);

        tv_tare_unit.setText(weightUnitStr);
        tv_weight_unit.setText(weightUnitStr);

        if (bean.getIs_sell().equals("0")) {
            iv_dai.setVisibility(View.GONE);
        }

        // The prefill comes from the list entry, not from bean; if none matches, load returns
        // early and the fields keep the layout's initial contents.
        ProductBean listBean = getBean(list, bean);
        load(listBean, et_number, et_weight, et_tare, et_price);
        //初始化键盘
        KeyboardUtil keyboardUtil = new KeyboardUtil(context, keyboardView);
        //设置键盘事件
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnClickListener() {
            @Override
            public void onCancelClick() {
                // Cancel closes the dialog and leaves the list unchanged.
                dialogDismiss();
            }

            @Override
            public void onConfirmClick() {
                // 获取下一个焦点
                temp_focus = getNextFocus(temp_focus);
                // 聚焦到下一个 edittext
                switch (temp_focus) {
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
                    // With no source code field here, position 5 falls through to submit just like
                    // 6.
                    case 5:
                    case 6:
                        // Uses the list variant of comfirm, which converts units and replaces the
                        // matching list entry.
                        comfirm(list, bean, et_number.getText().toString(), et_weight.getText().toString(), et_tare.getText().toString(), et_price.getText().toString());
                        break;
                }
            }
        });



        // Same touch hand-over as the single-product dialog, for positions 1 to 4.
        et_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置控制键盘
                keyboardUtil.attachTo(et_number);
                temp_focus = 1;
                return false;
            }
        });

        et_weight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置控制键盘
                keyboardUtil.attachTo(et_weight);
                temp_focus = 2;
                return false;
            }
        });

        et_tare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置控制键盘
                keyboardUtil.attachTo(et_tare);
                temp_focus = 3;
                return false;
            }
        });

        et_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置控制键盘
                keyboardUtil.attachTo(et_price);
                temp_focus = 4;
                return false;
            }
        });

        dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Only the confirm text is handled; taps on the unit label do nothing in
                        // this dialog.
                        if (view.getId() == R.id.tv_comfirm) {
                            comfirm(list, bean, et_number.getText().toString(), et_weight.getText().toString(), et_tare.getText().toString(), et_price.getText().toString());
                        }
                    }
                })
                .create();
        dialog.show();






        // Same type "10" override as the single-product dialog: only price stays editable and
        // focus starts there.
        if (!TextUtils.isEmpty(type) && type.equals("10")) {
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
        } else if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) {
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

        if (!packageEnable) {
            ll_number.setBackgroundResource(R.color.color_f3);
            et_number.setEnabled(false);
        }

        if (!weightEnable) {
            ll_weight.setBackgroundResource(R.color.color_f3);
            et_weight.setEnabled(false);
        }


        // Unlike the single-product dialog, tare is greyed purely from tareEnable, which already
        // folds in the empty-setting and fixed or multi-unit checks.
        if (!tareEnable) {
            ll_tare.setBackgroundResource(R.color.color_f3);
            et_tare.setEnabled(false);
        }


        if (!priceEnnable) {
            ll_price.setBackgroundResource(R.color.color_f3);
            et_price.setEnabled(false);
        }
    }


    /**
     * Finds the list entry for bean's product. Own-stock entries (agent sell id "0") match when
     * both batch numbers are non-empty and equal or both are empty; entries with any other
     * non-null agent sell id match when the agent sell ids are equal. Returns the first match in
     * list order, or null. Example: an entry with product id "7", agent "0" and batch null matches
     * a bean with product id "7" and batch "", because TextUtils.isEmpty treats null and "" alike.
     */
    public ProductBean getBean(List<ProductBean> list, ProductBean bean) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getProduct_id().equals(bean.getProduct_id())
                    && list.get(i).getAgent_sell_id().equals("0")) {
                if (!TextUtils.isEmpty(list.get(i).getBatch_number())
                        && !TextUtils.isEmpty(bean.getBatch_number())
                        && list.get(i).getBatch_number().equals(bean.getBatch_number())) {
                    return list.get(i);
                } else if (TextUtils.isEmpty(list.get(i).getBatch_number())
                        && TextUtils.isEmpty(bean.getBatch_number())) {
                    return list.get(i);
                }
            }
            // Checked on its own after the block above; the two cannot both apply, since one needs
            // agent sell id "0" and the other excludes it.
            if (list.get(i).getAgent_sell_id() != null
                    && !list.get(i).getAgent_sell_id().equals("0")
                    && list.get(i).getProduct_id().equals(bean.getProduct_id())) {
                if (list.get(i).getAgent_sell_id().equals(bean.getAgent_sell_id())) {
                    return list.get(i);
                }
            }
        }
        // Null when nothing matches; load accepts this and leaves the fields as they are.
        return null;
    }

    /**
     * Removes the first entry that getBean's rules would match; nothing happens when no entry
     * matches.
     */
    public void removeBean(List<ProductBean> list, ProductBean bean) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getProduct_id().equals(bean.getProduct_id())
                    && list.get(i).getAgent_sell_id().equals("0")) {
                if (!TextUtils.isEmpty(list.get(i).getBatch_number())
                        && !TextUtils.isEmpty(bean.getBatch_number())
                        && list.get(i).getBatch_number().equals(bean.getBatch_number())) {
                    list.remove(i);
                    // Stopping right after the removal avoids reading shifted indices and leaves
                    // any later matches in the list.
                    break;
                } else if (TextUtils.isEmpty(list.get(i).getBatch_number())
                        && TextUtils.isEmpty(bean.getBatch_number())) {
                    list.remove(i);
                    break;
                }
            } else if (list.get(i).getAgent_sell_id() != null
                    && !list.get(i).getAgent_sell_id().equals("0")
                    && list.get(i).getProduct_id().equals(bean.getProduct_id())) {
                if (list.get(i).getAgent_sell_id().equals(bean.getAgent_sell_id())) {
                    list.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Replaces the matching entry with bean and appends bean to the end of list whether or not a
     * match was found, so a replaced entry moves to the end. Null batch numbers are first set to
     * "" on bean and on each entry scanned, changing those list objects, so the both-empty case
     * becomes a plain equals of "" with "".
     */
    private void replaceBean(List<ProductBean> list, ProductBean bean) {
        if (bean.getBatch_number() == null) {
            bean.setBatch_number("");
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getBatch_number() == null) {
                list.get(i).setBatch_number("");
            }

            if (list.get(i).getProduct_id().equals(bean.getProduct_id())
                    && list.get(i).getAgent_sell_id().equals("0")) {
                // A non-empty batch does not match an empty one, so such a bean is added beside
                // the existing entry rather than replacing it.
                if (list.get(i).getBatch_number()
                        .equals(bean.getBatch_number())) {
                    list.remove(i);
                    break;
                }
            } else if (list.get(i).getAgent_sell_id() != null
                    && !list.get(i).getAgent_sell_id().equals("0")
                    && list.get(i).getProduct_id().equals(bean.getProduct_id())) {
                if (list.get(i).getAgent_sell_id().equals(bean.getAgent_sell_id())) {
                    list.remove(i);
                    break;
                }
            }
        }
        // Appended even when nothing was removed, so a bean with no existing entry is added as
        // new.
        list.add(bean);
    }

    /**
     * Prefills the four fields from bean and sets unitLevel, the unit label and the count filter;
     * for a null bean it returns at once, leaving unitLevel and the filter as they were.
     */
    private void load(ProductBean bean, EditText et_number, EditText et_weight, EditText et_tare, EditText et_price) {
        if (bean == null)
            return;
        // A missing, zero or negative package count leaves the count blank rather than showing 0.
        if (TextUtils.isEmpty(bean.getPackage_()) || NumberUtil.stringToFloat(bean.getPackage_()) <= 0) {
            et_number.setText(null);
        } else {
            et_number.setText(NumberUtil.toStringDecimal(bean.getPackage_()));
        }

        String weight;
        String tare;
        String price;
        String suggest_price;
        // In jin mode weight and tare are doubled and per-weight prices halved; fixed and
        // multi-unit goods are priced per piece, so their prices pass through unchanged. Example:
        // a bulk product with weight "10" and price "8" shows 20 jin at 4 per jin.
        if (!isOpenKg) {//斤
            weight = NumberUtil.numberDeal2((NumberUtil.stringToFloat(bean.getWeight()) * 2) + "");
            tare = NumberUtil.numberDeal2((NumberUtil.stringToFloat(bean.getTare()) * 2) + "");
            if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())
                    || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
                price = NumberUtil.numberDeal2((bean.getPrice()));
                suggest_price = NumberUtil.numberDeal2(bean.getSuggest_price());
            } else {
                price = NumberUtil.numberDeal2((NumberUtil.stringToFloat(bean.getPrice()) * 0.5) + "");
                suggest_price = NumberUtil.numberDeal2((NumberUtil.stringToFloat(bean.getSuggest_price()) * 0.5) + "");
            }
        } else {//公斤
            // In kilogram mode the stored strings are used as they are.
            weight = bean.getWeight();
            tare = bean.getTare();
            price = bean.getPrice();
            suggest_price = bean.getSuggest_price();
        }
        et_weight.setText(NumberUtil.isZero2(weight));
        et_tare.setText(NumberUtil.isZero2(tare));
        et_price.setText(NumberUtil.isZero2(price));

        // 单价为0时，使用建议价
        if ( NumberUtil.stringToFloat(price) <= 0 && NumberUtil.stringToFloat(suggest_price) > 0) {
            // A zero or blank price falls back to the suggested price when that is positive, after
            // the same jin conversion.
            et_price.setText(NumberUtil.isZero2(suggest_price));
        }

        // 默认选中主单位
        unitLevel = TextUtils.isEmpty(bean.getUnit_level()) ? "1" : bean.getUnit_level();
        // Unit names are shown only for deal type 2, defaulting to "件"; for other deal types the
        // label keeps its layout text.
        if (dealType == 2) {
            String unitName = TextUtils.isEmpty(bean.getUnit_name()) ? "件" : bean.getUnit_name();
            tvPackageUnit.setText(unitName);
        }
        
        // Called last because the filter depends on the unitLevel set just above.
        setNumberInputFilter();
    }

    /**
     * Opens a 70dp-wide dropdown under the unit label that lists new Unit objects holding only id,
     * name and level, so the adapter works on separate objects from bean's unit_list.
     */
    private void showMultiUnitPopup(ProductBean bean) {
        ProductMultiUnitSelectPop popMultiUnitSelect = new ProductMultiUnitSelectPop(context);
        List<ProductBean.Unit> units = new ArrayList<>();
        for (ProductBean.Unit unit : bean.getUnit_list()) {
            ProductBean.Unit singleUnit = new ProductBean.Unit();
            singleUnit.setUnit_id(unit.getUnit_id());
            singleUnit.setName(unit.getName());
            singleUnit.setLevel(unit.getLevel());
            units.add(singleUnit);
        }
        ProductMultiUnitSelectAdapter adapter = new ProductMultiUnitSelectAdapter(units);
        popMultiUnitSelect.setAdapter(adapter);
        popMultiUnitSelect.getLayoutParams().width = SizeUtils.dp2px(70);
        popMultiUnitSelect.show(tvPackageUnit);
        // Picking the current level just closes the popup; another level updates unitLevel, swaps
        // the count filter and relabels the unit. The count text is kept, and the new filter
        // applies to later edits. The chosen unit reaches the bean only when the source-code
        // comfirm runs.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ProductBean.Unit unit = (ProductBean.Unit) adapter1.getItem(position);
            if (unitLevel.equals(unit.getLevel())) {
                popMultiUnitSelect.dismiss();
                return;
            }
            unitLevel = unit.getLevel();
             // 需要依据选择的level，重置件数输入框
            setNumberInputFilter();
            tvPackageUnit.setText(unit.getName());
            popMultiUnitSelect.dismiss();
        });
    }


    /**
     * 根据单位的选择情况，重置输入框规格
     */
    private void setNumberInputFilter() {
        // Level "1" gets the integer filter; any other level, including "2" and "3", gets the
        // two-decimal filter. setFilters replaces the whole filter array, so any filter already on
        // the field is dropped.
        InputFilter[] filters;
        if (unitLevel.equals("1")) { // 整数
            filters = new InputFilter[]{new IntegerValueFilter()};
        } else { // 两位小数
            filters = new InputFilter[]{new FloorValueFilter().setDigits(2)};
        }
        et_number.setFilters(filters);
    }

    /**
     * Converts the entered texts back to kilogram units through UnitUtils, writes count, weight,
     * tare and price onto bean with settle price equal to price, replaces bean's entry in
     * productList, closes the dialog and reports bean. The list is updated before the callback, so
     * the listener sees the new entry.
     */
    public void comfirm(List<ProductBean> productList, ProductBean bean, String packageStr, String weightStr, String tareStr, String priceStr) {

        String weight = UnitUtils.getWeightSwitchKilogram(weightStr);
        String tare = UnitUtils.getWeightSwitchKilogram(tareStr);
        // The price conversion is told whether the product is fixed or multi-unit, mirroring load,
        // where only per-weight prices were halved.
        String price = NumberUtil.numberDeal2(UnitUtils.getPriceSwitchKilogram(TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())
                || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed()), priceStr));
        weight = NumberUtil.toString(weight,3);
        tare = NumberUtil.toString(tare,3);
        packageStr = NumberUtil.toString(packageStr);

        bean.setPackage_(packageStr);
        bean.setWeight(weight);
        bean.setTare(tare);
        bean.setPrice(price);
        bean.setSettle_price(price);

        // Done before the callback so the caller's list already holds the updated bean.
        replaceBean(productList, bean);
        dialogDismiss();

        onComfirm.OnComfirm(bean);
    }

    /**
     * Sets bean's count, weight, tare, price and settle price to "0" and stores it in productList
     * in place of its entry, then reports it; this works without a shown dialog and replaces the
     * stored callback with the one given.
     */
    public void comfirm(List<ProductBean> productList, ProductBean bean, OnComfirm onComfirm) {
        this.onComfirm = onComfirm;
        bean.setPackage_("0");
        bean.setWeight("0");
        bean.setTare("0");
        bean.setPrice("0");
        bean.setSettle_price("0");
        replaceBean(productList, bean);
        dialogDismiss();
        onComfirm.OnComfirm(bean);
    }

    /**
     * Single-product submit: same unit conversion as the list variant plus the source code, but
     * bean is updated in place with no list; for multi-unit goods at deal type 2 the chosen unit
     * is also written.
     */
    public void comfirm(ProductBean bean, String packageStr, String weightStr, String tareStr, String priceStr, String sourceCode) {
        String weight = UnitUtils.getWeightSwitchKilogram(weightStr);
        String tare = UnitUtils.getWeightSwitchKilogram(tareStr);

        String price = NumberUtil.numberDeal2(UnitUtils.getPriceSwitchKilogram(TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())
                || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed()), priceStr));
        weight = NumberUtil.toString(weight,3);
        tare = NumberUtil.toString(tare,3);
        packageStr = NumberUtil.toString(packageStr);
        // 设置数值
        bean.setPackage_(packageStr);
        bean.setWeight(weight);
        bean.setTare(tare);
        bean.setPrice(price);
        bean.setSettle_price(price);
        bean.setSource_code(sourceCode);

        // 设置多单位规格商品
        if ( dealType == 2 && TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed()) ) {
            List<ProductBean.Unit> unit_list = bean.getUnit_list();
            int index = 0;
            // unitLevel "2" selects unit_list index 1 and "3" index 2, anything else index 0, so
            // unit_list must be ordered by level and hold that many units. Example: picking level
            // "3" writes the id and name of unit_list.get(2).
            if ( unitLevel.equals("2") ) index = 1;
            else if ( unitLevel.equals("3") ) index = 2;
            ProductBean.Unit unit = unit_list.get(index);
            bean.setUnit_level(unitLevel);
            bean.setUnit_id(unit.getUnit_id());
            bean.setUnit_name((unit.getName()));
        }

        // 关闭dialog
        dialogDismiss();
        // 回调 imp
        onComfirm.OnComfirm(bean);
    }

    /**
     * Does nothing when no dialog was created or it is already closed, so the comfirm methods call
     * it unconditionally.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Callback that receives the same bean object that was passed in, already holding the updated
     * values.
     */
    public interface OnComfirm {
        void OnComfirm(ProductBean bean);
    }

}
