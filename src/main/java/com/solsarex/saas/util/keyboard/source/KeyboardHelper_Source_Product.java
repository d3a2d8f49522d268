/*
 * Shows a bottom sheet with a custom numeric keyboard for entering the quantity, weight and unit
 * price of one traced product, and optionally for picking a customer. createDialog inflates the
 * layout and picks the visible fields from the mode (mType) and the product's fixed/bulk kind,
 * then pre-fills them from the product. touch moves the keyboard between the three inputs. The
 * keyboard's next key cycles through them, and its finish key validates them and passes a fresh
 * SourceProduct to the registered OnClickListener. createDialog must run before show, disMiss,
 * setCustom or setClear, because those use the dialog and views it creates.
 */
package com.solsarex.saas.util.keyboard.source;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SourceProduct;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.keyboard.KeyBoardView_Base;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;
import com.solsarex.saas.view.pop.ProductLevelSelectPop;

/**
 * Holds the views, the chosen unit and the chosen customer for one dialog instance; all state is
 * set up in initDialog and read back in onFinish.
 */
public class KeyboardHelper_Source_Product {

    private DialogPlus dialog;
    private AppCompatActivity mContext;
    private KeyboardHelper_Base helper_base;
    private SourceProduct mProduct;
    /**
     * Display mode: 1 shows only the customer row, 2 only the product row, 3 both plus the
     * category; any other value leaves visibility as the layout defines it.
     */
    private int mType = 0;

    private TextView tv_name;
    private TextView tv_category;
    private TextView tv_batch;

    private ViewGroup vg_number;
    private TextView tv_number;
    private EditText et_number;

    private ViewGroup vg_weight;
    private TextView tv_weight;
    private EditText et_weight;

    private ViewGroup vg_price;
    private TextView tv_price;
    private EditText et_price;

    private TextView tv_unit_number;
    private TextView tv_unit_weight;
    private TextView tv_unit_price;
    private TextView tv_custom;
    /**
     * Selected customer id; starts as "0" in mode 3, as the product's customer in mode 1, and
     * stays null in mode 2.
     */
    private String customId;
    /**
     * Id of the unit matching unitLevel, set only for fixed multi-unit products; it stays null
     * otherwise or when no unit in the list matches.
     */
    private String unitId;
    /**
     * Level of the unit the quantity is entered in, defaulting to "1"; it drives the number input
     * filter and the confirmed unit_level.
     */
    private String unitLevel;

    private View ll_product;
    private View ll_custom;
    private String touchPosition;

    /**
     * Builds the dialog and returns this so show() can be chained; each call replaces the views
     * and dialog of the previous one.
     */
    public KeyboardHelper_Source_Product createDialog(AppCompatActivity context, SourceProduct product, int type) {
        initDialog(context, product, type);
        return this;
    }


    private void initDialog(AppCompatActivity context, SourceProduct product, int type) {
        mContext = context;
        mType = type;
        View targetView = LayoutInflater.from(mContext).inflate(R.layout.dialog_keyboard_source_product, null);
        tv_name = targetView.findViewById(R.id.tv_name);
        tv_category = targetView.findViewById(R.id.tv_category);
        tv_batch = targetView.findViewById(R.id.tv_batch);
        vg_number = targetView.findViewById(R.id.vg_number);
        tv_number = targetView.findViewById(R.id.tv_number);
        et_number = targetView.findViewById(R.id.et_number);
        vg_weight = targetView.findViewById(R.id.vg_weight);
        tv_weight = targetView.findViewById(R.id.tv_weight);
        et_weight = targetView.findViewById(R.id.et_weight);
        vg_price = targetView.findViewById(R.id.vg_price);
        tv_price = targetView.findViewById(R.id.tv_price);
        et_price = targetView.findViewById(R.id.et_price);
        tv_unit_number = targetView.findViewById(R.id.tv_unit_number);
        tv_unit_weight = targetView.findViewById(R.id.tv_unit_weight);
        tv_unit_price = targetView.findViewById(R.id.tv_unit_price);
        tv_custom = targetView.findViewById(R.id.tv_custom);
        ll_product = targetView.findViewById(R.id.ll_product);
        ll_custom = targetView.findViewById(R.id.ll_custom);

        // Colours the "*" in the customer caption red to mark the field as required.
        SpanUtil.setTextColorSpan((TextView) targetView.findViewById(R.id.et_custom), ContextCompat.getColor(mContext, R.color.color_ff0000), "*");
        mProduct = product;
        if (mType == 1) {
            ll_product.setVisibility(View.GONE);
            ll_custom.setVisibility(View.VISIBLE);
            customId = mProduct.getCustom_id();
            tv_custom.setText(mProduct.getCustom_name());
        } else if (mType == 2) {
            ll_product.setVisibility(View.VISIBLE);
            ll_custom.setVisibility(View.GONE);
        } else if (mType == 3) {
            ll_product.setVisibility(View.VISIBLE);
            tv_category.setVisibility(View.VISIBLE);
            ll_custom.setVisibility(View.VISIBLE);
            // Mode 3 starts with customer id "0" and a default customer label, so onFinish's
            // customer check passes without picking one.
            tv_category.setText("类目：" + product.getCategory_name());
            customId = "0";
            tv_custom.setText("顾客");
        }

        // Mode 1 hides the product block, so the name and trace code are filled only in the other
        // modes.
        if (mType != 1) {
            tv_name.setText(mProduct.getProduct_name());
            tv_batch.setText("溯源码: " + mProduct.getSource_code());
        }

        // Weight and price accept values with at most two decimal places; the quantity filter
        // depends on the unit level and is set separately.
        InputFilter[] inputFilters = new InputFilter[]{new FloorValueFilter().setDigits(2)};
        et_weight.setFilters(inputFilters);
        et_price.setFilters(inputFilters);

        // unitLevel must be set before setNumberInputFilter, which reads it.
        this.unitLevel = TextUtils.isEmpty(mProduct.getUnit_level()) ? "1" : mProduct.getUnit_level();
        setNumberInputFilter();

        String moneyUnit;
        // The product kind decides which inputs appear and what the price is per. Fixed
        // multi-unit: quantity only, priced per the chosen unit. Fixed: quantity only, per piece.
        // Bulk: weight only, per weight unit. Any other kind: both quantity and weight, priced per
        // weight unit.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed())) {
            moneyUnit = "件";
            if (mProduct.getUnit_list() != null) {
                // Looks up the unit whose level equals unitLevel. For example, with level "2" and
                // a unit at level "2" named "box", the quantity unit reads "box" and the price
                // unit reads "元/box"; with no match the labels keep the "件" default.
                for (ProductBean.Unit unit : mProduct.getUnit_list()) {
                    if (unitLevel.equals(unit.getLevel())) {
                        unitId = unit.getUnit_id();
                        tv_unit_number.setText(unit.getName());
                        moneyUnit = unit.getName();
                        break;
                    }
                }
            }

            vg_number.setVisibility(View.VISIBLE);
            vg_weight.setVisibility(View.GONE);
        }else if (TransformUtil.INSTANCE.isFixed(mProduct.is_fixed())){
            // The non-multi-unit branches strip padding, background and drawables from the
            // quantity unit label so it looks like plain text; only multi-unit products open a
            // unit picker from it.
            tv_unit_number.setText("件");
            tv_unit_number.setGravity(Gravity.END | Gravity.BOTTOM);
            tv_unit_number.setPadding(0, 0, 0, 0);
            tv_unit_number.setBackgroundResource(0);
            tv_unit_number.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            moneyUnit = "件";
            vg_number.setVisibility(View.VISIBLE);
            vg_weight.setVisibility(View.GONE);
        }else if (TransformUtil.INSTANCE.isBulk(mProduct.is_fixed())) {
            tv_unit_number.setText("件");
            tv_unit_number.setGravity(Gravity.END | Gravity.BOTTOM);
            tv_unit_number.setPadding(0, 0, 0, 0);
            tv_unit_number.setBackgroundResource(0);
            tv_unit_number.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            moneyUnit = SystemSetting.getWeightUnit();
            vg_number.setVisibility(View.GONE);
            vg_weight.setVisibility(View.VISIBLE);
        } else {
            tv_unit_number.setText("件");
            tv_unit_number.setGravity(Gravity.END | Gravity.BOTTOM);
            tv_unit_number.setPadding(0, 0, 0, 0);
            tv_unit_number.setBackgroundResource(0);
            tv_unit_number.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            moneyUnit = SystemSetting.getWeightUnit();
            vg_number.setVisibility(View.VISIBLE);
            vg_weight.setVisibility(View.VISIBLE);
        }

        tv_unit_weight.setText(SystemSetting.getWeightUnit());
        tv_unit_price.setText(String.format("元/%s", moneyUnit));

        // Only non-zero stored values are pre-filled, so a zero quantity, weight or price shows an
        // empty field.
        if (NumberUtils.toDouble(mProduct.getNumber()) != 0) {
            et_number.setText(NumberUtils.toStringDecimal(mProduct.getNumber()));
        }
        if (NumberUtils.toDouble(mProduct.getWeight()) != 0) {
            // The stored weight is converted for display here and converted back with
            // getWeightWithUnitInverse in onFinish; the two must stay paired.
            et_weight.setText(NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getWeightWithUnit(mProduct.getWeight())));
        }

        if (NumberUtils.toDouble(mProduct.getPrice()) != 0) {
            // Price is per piece for fixed and fixed multi-unit products and per weight otherwise;
            // the same flag is recomputed in onFinish for the inverse conversion.
            boolean isByNumber = TransformUtil.INSTANCE.isFixed(mProduct.is_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed());
            et_price.setText(NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getPriceWithUnit(isByNumber, mProduct.getPrice())));
        }

        // Touching a field group moves the keyboard to that field. Returning false lets the touch
        // continue to the views' normal handling.
        vg_number.setOnTouchListener((v, event) -> {
            touch("1");
            return false;
        });

        vg_weight.setOnTouchListener((v, event) -> {
            touch("2");
            return false;
        });

        vg_price.setOnTouchListener((v, event) -> {
            touch("3");
            return false;
        });

        KeyBoardView_Base dialogKeyboard = targetView.findViewById(R.id.dialog_Keyboard);
        helper_base = new KeyboardHelper_Base(mContext, dialogKeyboard);
        initKeyboard();

        // Bulk products have no quantity field, so the keyboard starts on weight; every other kind
        // starts on quantity.
        if (TransformUtil.INSTANCE.isBulk(mProduct.is_fixed())) {
            touch("2");
        } else {
            touch("1");
        }

        // setCancelable(false) stops taps outside from closing the sheet, so only the back key or
        // the close icon dismiss it.
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(targetView))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setBackgroundColorResId(mContext.getResources().getColor(R.color.color_transparent))
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        dialog.dismiss();
                    }
                })
                .setOnClickListener((dialogPlus, view) -> {
                    switch (view.getId()) {
                        case R.id.iv_close:
                            dialogPlus.dismiss();
                            break;
                        // Both the unit label and its container open the unit picker, but only for
                        // fixed multi-unit products; for other kinds the tap does nothing.
                        case R.id.tv_unit_number:
                        case R.id.ll_click_unit:
                            // 多单位
                            if (TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed())) {
                                showMultiUnitPopup();
                            }
                            break;
                        case R.id.tv_custom:
                        case R.id.ll_custom:
                            LogUtils.d("setOnClickListener");
                            Intent intent = new Intent();
                            intent.setClass(mContext, CustomSelectActivity.class);
                            // Opens customer selection with request code 1. The hosting activity
                            // must handle that result and call setCustom, because this class does
                            // not receive it.
                            mContext.startActivityForResult(intent, 1);
                            break;
                        default:
                            break;
                    }
                })
                .create();

    }


    /**
     * Wires the shared keyboard's callbacks. Add, subtract and multiply are ignored here; only
     * next and finish act.
     */
    private void initKeyboard() {
        if (helper_base != null) {
            helper_base.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
                @Override
                public void onAdd() {

                }

                @Override
                public void onSub() {

                }

                @Override
                public void onMul() {
                }

                @Override
                public void onNext() {
                    // The keyboard tag is the one last passed to touch. Next skips fields that are
                    // hidden for the product kind. With both quantity and weight shown the cycle
                    // is quantity, weight, price, quantity.
                    String tag = helper_base.getTag();
                    switch (tag) {
                        case "1":
                            if (TransformUtil.INSTANCE.isFixed(mProduct.is_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed())) {
                                touch("3");
                            } else {
                                touch("2");
                            }
                            break;
                        case "2":
                            touch("3");
                            break;
                        case "3":
                            if (TransformUtil.INSTANCE.isBulk(mProduct.is_fixed())) {
                                touch("2");
                            } else {
                                touch("1");
                            }
                            break;
                    }
                }

                @Override
                public void onFinish() {
                    // Checks run in a fixed order and stop at the first failure: customer (modes 1
                    // and 3), quantity (non-bulk), weight (bulk or calibration), then price.
                    if ((mType == 1 || mType == 3) && TextUtils.isEmpty(customId)) {
                        ToastUtil.show("请选择客户");
                    } else if (!TransformUtil.INSTANCE.isBulk(mProduct.is_fixed()) && TextUtils.isEmpty(et_number.getText().toString())) {
                        ToastUtil.show("请输入数量");
                    } else if ((TransformUtil.INSTANCE.isBulk(mProduct.is_fixed()) || TransformUtil.INSTANCE.isCalibration(mProduct.is_fixed())) && TextUtils.isEmpty(et_weight.getText().toString())) {
                        ToastUtil.show("请输入重量");
                    } else if (TextUtils.isEmpty(et_price.getText().toString())) {
                        ToastUtil.show("请输入单价");
                    } else {
                        // A new object is built instead of editing mProduct. Identity and totals
                        // are copied from the original, and quantity, weight, price, unit and
                        // customer come from the dialog.
                        SourceProduct info = new SourceProduct();
                        info.setDetail_id(mProduct.getDetail_id());
                        info.setCompany_id(mProduct.getCompany_id());
                        info.setSource_code(mProduct.getSource_code());
                        info.setProduct_id(mProduct.getProduct_id());
                        info.set_fixed(mProduct.is_fixed());
                        info.setUnit_list(mProduct.getUnit_list());
                        // Only multi-unit products report the level picked in the dialog; other
                        // kinds keep the product's own level.
                        info.setUnit_level(TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed()) ? unitLevel : mProduct.getUnit_level());
                        info.setUnit_id(unitId);
                        // The unit name is read from the label, so non-multi-unit products report
                        // the "件" text set in initDialog.
                        info.setUnit_name(tv_unit_number.getText().toString());

                        info.setNumber(et_number.getText().toString());
                        // The weight and price entered in display units are converted back to
                        // stored units before confirming.
                        info.setWeight(NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getWeightWithUnitInverse(et_weight.getText().toString())));

                        boolean isByNumber = TransformUtil.INSTANCE.isFixed(mProduct.is_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed());
                        info.setPrice(NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getPriceWithUnitInverse(isByNumber, et_price.getText().toString())));
                        info.setProduct_name(mProduct.getProduct_name());
                        info.setTotal_out_package(mProduct.getTotal_out_package());
                        info.setTotal_out_weight(mProduct.getTotal_out_weight());
                        // Customer fields are set only in the modes that show the customer row.
                        if (mType == 1 || mType == 3) {
                            info.setCustom_id(customId);
                            info.setCustom_name(tv_custom.getText().toString());
                        }
                        if (onClickListener != null) {
                            onClickListener.onConfirm(info);
                        }
                    }
                }
            });
        }
    }


    /**
     * Highlights one input and attaches the keyboard to it: "1" quantity, "2" weight, "3" price.
     * The boxes and most labels are first reset to the unselected look, so only one box stays
     * highlighted. An unknown tag leaves every box unselected and attaches the keyboard to
     * nothing. If the keyboard helper is null, only the tag is recorded.
     */
    public void touch(String tag) {
        touchPosition = tag;
        if (helper_base != null) {
            // The keyboard layout is reloaded on every field change.
            helper_base.setXml(R.xml.keyboardnumber2);
            vg_number.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);
            vg_weight.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);
            vg_price.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4);

            tv_number.setTextColor(mContext.getResources().getColor(R.color.color_aa));
            tv_weight.setTextColor(mContext.getResources().getColor(R.color.color_aa));
            tv_price.setTextColor(mContext.getResources().getColor(R.color.color_aa));
            tv_unit_number.setTextColor(mContext.getResources().getColor(R.color.color_aa));
            tv_unit_weight.setTextColor(mContext.getResources().getColor(R.color.color_aa));

            switch (tag) {
                case "1":
                    vg_number.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_r4);
                    tv_number.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
                    tv_unit_number.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
                    helper_base.attachTo(et_number);
                    break;
                case "2":
                    vg_weight.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_r4);
                    tv_weight.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
                    tv_unit_weight.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
                    helper_base.attachTo(et_weight);
                    break;
                case "3":
                    vg_price.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_r4);
                    tv_price.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
                    tv_unit_price.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
                    helper_base.attachTo(et_price);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lists the product's units with the current level preselected. Picking one updates the level
     * and unit id, the quantity filter and both unit labels.
     */
    private void showMultiUnitPopup() {
        ProductLevelSelectPop levelPop = new ProductLevelSelectPop(mContext);
        ProductMultiUnitSelectAdapter adapter = new ProductMultiUnitSelectAdapter(mProduct.getUnit_list());
        adapter.setSelectUnitLevel(unitLevel);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ProductBean.Unit bean = (ProductBean.Unit) adapter1.getItem(position);
            unitLevel = bean.getLevel();
            unitId = bean.getUnit_id();
            // The quantity is cleared before the filter changes, because text typed for one unit
            // may not suit the new unit's filter.
            et_number.setText(null);
            setNumberInputFilter();

            tv_unit_number.setText(bean.getName());
            tv_unit_price.setText(String.format("元/%s", bean.getName()));
            levelPop.dismiss();
        });
        levelPop.setAdapter(adapter);
        levelPop.show(tv_unit_number);
    }

    /**
     * Base-level ("1") quantities of fixed multi-unit products accept integers only. All other
     * quantities accept up to two decimal places.
     */
    private void setNumberInputFilter() {
        InputFilter[] inputFilters;
        if ("1".equals(unitLevel) && TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed())) {
            inputFilters = new InputFilter[]{new IntegerValueFilter()};
        } else {
            inputFilters = new InputFilter[]{new FloorValueFilter().setDigits(2)};
        }
        et_number.setFilters(inputFilters);
    }


    /**
     * Requires createDialog first; otherwise dialog is still null.
     */
    public void show() {
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        dialog.show();
    }

    public void disMiss() {
        dialog.dismiss();
    }

    /**
     * Call this from the activity's result handler for the customer picker started in the click
     * listener.
     */
    public void setCustom(String customId, String customName) {
        tv_custom.setText(customName);
        this.customId = customId;
    }

    /**
     * Empties all three inputs and restores the default customer ("0" and the default label), the
     * same state mode 3 starts in. In mode 1 this replaces the product's customer. The chosen unit
     * and level are kept.
     */
    public void setClear() {
        et_number.setText(null);
        et_weight.setText(null);
        et_price.setText(null);
        customId = "0";
        tv_custom.setText("顾客");
    }


    /**
     * Receives the SourceProduct built by onFinish; it stays null until set, in which case
     * confirming does nothing.
     */
    public OnClickListener onClickListener = null;

    public interface OnClickListener {
        void onConfirm(SourceProduct mProduct);
    }

    public void setOnClickListener(OnClickListener li) {
        onClickListener = li;
    }
}
