/*
 * Edits one source product's number, weight and unit price in a bottom dialog that has its own
 * numeric keyboard, then builds a new SourceProductEntity and hands it to a listener. createDialog
 * must run before show, because it inflates the view, fills the fields from the product converted
 * to display units, wires the keyboard and builds the DialogPlus. touch moves focus between three
 * fields tagged "1" number, "2" weight and "3" price by highlighting the active box and attaching
 * the keyboard to it. The keyboard's next key cycles through those tags, and its finish key
 * validates, converts back, computes the rounded amount and calls onConfirm. For fixed multi-unit
 * products the unit level and id are shared state that the unit picker changes, which also clears
 * the number field and resets its filter.
 */
package com.solsarex.saas.util.keyboard.source;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.CommonFilterSelectEntity;
import com.solsarex.saas.entity.SourceProductEntity;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.dialog.BottomSelectDialog;
import com.solsarex.saas.view.keyboard.KeyBoardView_Base;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;
import com.solsarex.saas.view.roundview.RoundLinearLayout;

import java.util.ArrayList;

public class SourceLevelProductEditDialog {

    /**
     * The three rounding settings are stored as given and only passed on to getSubTotalAmount when
     * the amount is computed at finish.
     */
    String roundingType;
    String roundingMethod;
    String precision;
    /**
     * When this is null, finish still builds the entity but nothing receives it.
     */
    public SourceLevelProductEditDialog.OnClickListener onClickListener = null;
    private AppCompatActivity mContext;
    private SourceProductEntity mProduct;
    private DialogPlus dialog;

    private TextView tv_name;

    private RoundLinearLayout vg_number;
    private TextView tv_number;
    private EditText et_number;

    private RoundLinearLayout vg_weight;
    private TextView tv_weight;
    private EditText et_weight;

    private RoundLinearLayout vg_price;
    private TextView tv_price;
    private EditText et_price;

    private TextView tv_multi_unit_name;
    private View ll_multi_unit;
    private View view_line;

    private KeyboardHelper_Base helper_base; // 数字键盘
    private String touchPosition;// 触点

    /**
     * Defaults to "1" when the product has no level, and decides whether the number field takes
     * integers or two decimals.
     */
    private String unitLevel;
    /**
     * Set from the unit list entry matching unitLevel or from the unit picker; if no entry matches
     * it stays null, which blocks finish for fixed multi-unit products.
     */
    private String unitId;

    /**
     * Returns this so a caller can chain show() right after creation.
     */
    public SourceLevelProductEditDialog createDialog(AppCompatActivity context, SourceProductEntity product, String roundingType, String roundingMethod, String precision) {
        initDialog(context, product, roundingType, roundingMethod, precision);
        return this;
    }

    private void initDialog(AppCompatActivity context, SourceProductEntity product, String roundingType, String roundingMethod, String precision) {
        this.mContext = context;
        this.roundingType = roundingType;
        this.roundingMethod = roundingMethod;
        this.precision = precision;
        // The builder is created first but only finished at the end of initDialog, after the view
        // and keyboard are wired.
        com.orhanobut.dialogplus.DialogPlusBuilder orderAdapter = DialogPlus.newDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_keyboard_source_level_product_edit, null);

        tv_name = view.findViewById(R.id.tv_name);
        vg_number = view.findViewById(R.id.vg_number);
        tv_number = view.findViewById(R.id.tv_number);
        et_number = view.findViewById(R.id.et_number);
        vg_weight = view.findViewById(R.id.vg_weight);
        tv_weight = view.findViewById(R.id.tv_weight);
        et_weight = view.findViewById(R.id.et_weight);
        vg_price = view.findViewById(R.id.vg_price);
        tv_price = view.findViewById(R.id.tv_price);
        et_price = view.findViewById(R.id.et_price);
        tv_multi_unit_name = view.findViewById(R.id.tv_multi_unit_name);
        ll_multi_unit = view.findViewById(R.id.ll_multi_unit);
        view_line = view.findViewById(R.id.view_line);

        TextView tv_multi_unit_label = view.findViewById(R.id.tv_multi_unit_label);
        // Colours the "*" in the multi-unit label red to mark the unit as required.
        SpanUtil.setTextColorSpan(tv_multi_unit_label, ContextCompat.getColor(mContext, R.color.color_ff0000), "*");
        mProduct = product;
        tv_name.setText(mProduct.getProduct_name());
        // Weight and price both get this same two-decimal floor filter; the number field's filter
        // is chosen separately in setNumberInputFilter.
        InputFilter[] floorFilter = new InputFilter[]{
                new FloorValueFilter().setDigits(2)
        };
        et_weight.setFilters(floorFilter);

        et_price.setFilters(floorFilter);
        unitLevel = TextUtils.isEmpty(mProduct.getUnit_level()) ? "1" : mProduct.getUnit_level();

        // Must come after unitLevel is set, because the filter choice reads it.
        setNumberInputFilter();
        // Default price unit label; the fixed branch keeps it so price reads per piece, while the
        // other branches replace it with the matched unit name or the system weight unit.
        String weightUnitStr = "件";
        // Four product kinds: multi-unit shows the unit row and both boxes, fixed hides the unit
        // row, bulk also hides the number box, and any other kind looks like fixed but prices per
        // weight unit.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed())) {
            if (mProduct.getUnit_list() != null) {
                for (ProductBean.Unit unit : mProduct.getUnit_list()) {
                    // The first unit whose level equals unitLevel wins; if none matches, the unit
                    // name stays blank and unitId stays null.
                    if (unitLevel.equals(unit.getLevel())) {
                        unitId = unit.getUnit_id();
                        tv_multi_unit_name.setText(unit.getName());
                        weightUnitStr = unit.getName();
                        break;
                    }
                }
            }
            tv_number.setText("数量");
            tv_weight.setText(String.format("重量(%s)", SystemSetting.getWeightUnit()));
            ll_multi_unit.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            vg_number.setVisibility(View.VISIBLE);
            vg_weight.setVisibility(View.VISIBLE);
        } else if (TransformUtil.INSTANCE.isFixed(mProduct.is_fixed())) {
            tv_number.setText("数量(件)");
            tv_weight.setText(String.format("重量(%s)", SystemSetting.getWeightUnit()));
            ll_multi_unit.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            vg_number.setVisibility(View.VISIBLE);
            vg_weight.setVisibility(View.VISIBLE);
        } else if (TransformUtil.INSTANCE.isBulk(mProduct.is_fixed())) {
            weightUnitStr = SystemSetting.getWeightUnit();
            tv_weight.setText(String.format("重量(%s)", weightUnitStr));
            ll_multi_unit.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            vg_number.setVisibility(View.GONE);
            vg_weight.setVisibility(View.VISIBLE);
        } else {
            weightUnitStr = SystemSetting.getWeightUnit();
            tv_number.setText("数量(件)");
            tv_weight.setText(String.format("重量(%s)", weightUnitStr));
            ll_multi_unit.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            vg_number.setVisibility(View.VISIBLE);
            vg_weight.setVisibility(View.VISIBLE);
        }

        tv_price.setText(String.format("单价(元/%s)", weightUnitStr));
        // A stored zero leaves the field blank instead of showing 0.
        if (NumberUtils.toDouble(mProduct.getNumber()) != 0) {
            et_number.setText(NumberUtils.toStringDecimal(mProduct.getNumber()));
        }
        if (NumberUtils.toDouble(mProduct.getWeight()) != 0) {
            // The stored weight is converted to the display unit here and converted back with
            // getWeightWithUnitInverse at finish.
            et_weight.setText(NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getWeightWithUnit(mProduct.getWeight())));
        }
        if (NumberUtils.toDouble(mProduct.getPrice()) != 0) {
            // The flag passed is true for fixed and fixed multi-unit products; finish passes the
            // same flag to getPriceWithUnitInverse so the round trip matches.
            et_price.setText(NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getPriceWithUnit(TransformUtil.INSTANCE.isFixed(mProduct.is_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed()), mProduct.getPrice())));
        }

        // The box and its label both select the same field, and returning false lets the touch
        // continue to the view's normal handling.
        vg_number.setOnTouchListener((v, event) -> {
            touch("1");
            return false;
        });
        tv_number.setOnTouchListener((v, event) -> {
            touch("1");
            return false;
        });
        vg_weight.setOnTouchListener((v, event) -> {
            touch("2");
            return false;
        });
        tv_weight.setOnTouchListener((v, event) -> {
            touch("2");
            return false;
        });
        vg_price.setOnTouchListener((v, event) -> {
            touch("3");
            return false;
        });
        tv_price.setOnTouchListener((v, event) -> {
            touch("3");
            return false;
        });

        KeyBoardView_Base kv_view_base = view.findViewById(R.id.kv_view_base);
        helper_base = new KeyboardHelper_Base(mContext, kv_view_base);
        // The helper must exist before this call, because initKeyboard only registers its listener
        // when helper_base is not null.
        initKeyboard();

        // Bulk products start on weight because their number box is hidden.
        if (TransformUtil.INSTANCE.isBulk(mProduct.is_fixed())) {
            touch("2");
        } else {
            touch("1");
        }

        // 初始化弹框
        dialog = orderAdapter.setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setBackgroundColorResId(mContext.getResources().getColor(R.color.color_transparent))
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialog) {
                        SourceLevelProductEditDialog.this.dialog.dismiss();
                    }
                })

                .setOnClickListener((dialog1, view1) -> {
                    switch (view1.getId()) {
                        case R.id.vg_customer:
                        case R.id.tv_customer:
                            LogUtils.d("setOnClickListener");
                            Intent intent = new Intent();
                            intent.setClass(mContext, CustomSelectActivity.class);
                            mContext.startActivityForResult(intent, 1);
                            break;
                        case R.id.iv_close:
                            dialog1.dismiss();
                            break;
                        case R.id.ll_multi_unit:
                        case R.id.tv_multi_unit_label:
                        case R.id.tv_multi_unit_name:
                            // The unit picker opens only for fixed multi-unit products, even
                            // though the unit row is hidden for other kinds.
                            if (TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed())) {
                                showMultiUnitPopup();
                            }
                            break;
                        default:
                            break;
                    }
                })
                .create();
    }


    private void initKeyboard() {
        if (helper_base != null) {
            helper_base.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
                @Override
                public void onNext() {
                    // Next cycles number to weight to price and back to number; for bulk products,
                    // price goes back to weight, skipping the hidden number field.
                    switch (helper_base.getTag()) {
                        case "1":
                            touch("2");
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
                        default:
                            break;
                    }
                }

                @Override
                public void onAdd() {
                }

                @Override
                public void onMul() {
                }

                @Override
                public void onSub() {
                }

                @Override
                public void onFinish() {
                    // Checks run in order (unit, number except for bulk, weight, price); the first
                    // failure shows a toast and returns without notifying the listener.
                    if (TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed())) {
                        if (TextUtils.isEmpty(unitId)) {
                            ToastUtil.show("请选择单位");
                            return;
                        }
                    }
                    if (!TransformUtil.INSTANCE.isBulk(mProduct.is_fixed())) {
                        if (TextUtils.isEmpty(et_number.getText().toString())) {
                            ToastUtil.show("请输入数量");
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(et_weight.getText().toString())) {
                        ToastUtil.show("请输入重量");
                        return;
                    }

                    if (TextUtils.isEmpty(et_price.getText().toString())) {
                        ToastUtil.show("请输入单价");
                        return;
                    }

                    // A fresh entity is filled instead of changing mProduct, copying identity and
                    // unit data from the original.
                    SourceProductEntity sourceProductEntity = new SourceProductEntity();
                    sourceProductEntity.setId(mProduct.getId());
                    sourceProductEntity.setProduct_id(mProduct.getProduct_id());
                    sourceProductEntity.set_fixed(mProduct.is_fixed());
                    sourceProductEntity.setUnit_list(mProduct.getUnit_list());
                    sourceProductEntity.setUnit_level(unitLevel);
                    sourceProductEntity.setUnit_id(unitId);
                    sourceProductEntity.setUnit_name(tv_multi_unit_name.getText().toString());
                    // Number is saved as typed, while weight and price are converted back from
                    // display units to stored units.
                    sourceProductEntity.setNumber(et_number.getText().toString());
                    sourceProductEntity.setWeight(NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getWeightWithUnitInverse(et_weight.getText().toString())));
                    sourceProductEntity.setPrice(NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getPriceWithUnitInverse(TransformUtil.INSTANCE.isFixed(mProduct.is_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed()), et_price.getText().toString())));
                    sourceProductEntity.setProduct_name(mProduct.getProduct_name());
                    String number_s = NumberUtils.toString(et_number);
                    String weight = NumberUtils.toString(et_weight);
                    String price = NumberUtils.toString(et_price);
                    // Amount uses the displayed values: for fixed or multi-unit it is number ×
                    // price, e.g. 3 × 12.5 = 37.5; otherwise it is weight × price, e.g. 2 × 8 =
                    // 16.
                    double amount_d = NumberUtils.mul(TransformUtil.INSTANCE.isFixed(mProduct.is_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed()) ? number_s : weight, price);
                    // The raw product is then rounded with the rounding type, method and precision
                    // given at creation.
                    sourceProductEntity.setAmount(NumberUtils.toStringDecimal(Double.valueOf(UnitUtils2.INSTANCE.getSubTotalAmount(roundingType, roundingMethod, precision, amount_d))));

                    // The dialog is not dismissed here; the caller decides whether to call
                    // disMiss.
                    if (onClickListener != null) {
                        onClickListener.onConfirm(sourceProductEntity);
                    }
                }
            });
        }
    }

    /**
     * 选择焦点
     */
    public void touch(String touchPosition) {
        // Resets the keyboard layout and greys all three boxes, then gives the chosen one a red
        // stroke and attaches the keyboard; an unknown position leaves every box grey and attaches
        // nothing.
        this.touchPosition = touchPosition;
        if (helper_base != null) {
            // 初始化值
            helper_base.setXml(R.xml.keyboardnumber_red);
            vg_number.setRvBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F3F4F6));
            vg_number.setRvStrokeColor(ContextCompat.getColor(mContext, R.color.color_F3F4F6));
            vg_weight.setRvBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F3F4F6));
            vg_weight.setRvStrokeColor(ContextCompat.getColor(mContext, R.color.color_F3F4F6));
            vg_price.setRvBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F3F4F6));
            vg_price.setRvStrokeColor(ContextCompat.getColor(mContext, R.color.color_F3F4F6));

            switch (touchPosition) {
                case "1":
                    vg_number.setRvBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    vg_number.setRvStrokeColor(ContextCompat.getColor(mContext, R.color.color_F40C0C));
                    helper_base.attachTo(et_number);
                    break;
                case "2":
                    vg_weight.setRvBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    vg_weight.setRvStrokeColor(ContextCompat.getColor(mContext, R.color.color_F40C0C));
                    helper_base.attachTo(et_weight);
                    break;
                case "3":
                    vg_price.setRvBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    vg_price.setRvStrokeColor(ContextCompat.getColor(mContext, R.color.color_F40C0C));
                    helper_base.attachTo(et_price);
                    break;
                default:
                    break;
            }
        }
    }

    private void showMultiUnitPopup() {
        // Maps each unit to a picker entry with id as unit id, value as level and name as unit
        // name; without units the list stays empty.
        final ArrayList<CommonFilterSelectEntity> dialogSelectEntityList = new ArrayList<>();
        if (mProduct != null && mProduct.getUnit_list() != null && mProduct.getUnit_list().size() > 0) {
            for (ProductBean.Unit unit : mProduct.getUnit_list()) {
                CommonFilterSelectEntity filterSelectEntity = new CommonFilterSelectEntity();
                filterSelectEntity.setId(unit.getUnit_id());
                filterSelectEntity.setValue(unit.getLevel());
                filterSelectEntity.setName(unit.getName());
                dialogSelectEntityList.add(filterSelectEntity);
            }
        }
        // The current unitId is passed so the picker can mark the present choice.
        BottomSelectDialog selectDialog = new BottomSelectDialog(mContext, "单位", dialogSelectEntityList, unitId, false, 3, false);
        selectDialog.setListener(position -> {
            CommonFilterSelectEntity selectEntity = dialogSelectEntityList.get(position);
            // Picking a unit updates level and id together, and the number is cleared because its
            // filter may switch between integer and decimal.
            unitLevel = selectEntity.getValue();
            unitId = selectEntity.getId();
            et_number.setText(null);
            setNumberInputFilter();
            tv_multi_unit_name.setText(selectEntity.getName());
            // The price label follows the chosen unit, matching the per-unit price shown for
            // multi-unit products.
            tv_price.setText(String.format("单价(元/%s)", selectEntity.getName()));
            selectDialog.dismiss();
        });
        selectDialog.show();
    }

    private void setNumberInputFilter() {
        InputFilter[] fixedFilter;
        // Only level "1" of a fixed multi-unit product takes integers; every other case allows two
        // decimals, e.g. 1.25.
        if ("1".equals(unitLevel) && TransformUtil.INSTANCE.isFixedMultiUnit(mProduct.is_fixed())) {
            fixedFilter = new InputFilter[]{
                    new IntegerValueFilter()
            };
        } else {
            fixedFilter = new InputFilter[]{
                    new FloorValueFilter().setDigits(2)
            };
        }
        et_number.setFilters(fixedFilter);
    }

    public void show() {
        // Hides the system soft keyboard so only the dialog's keyboard is used; dialog exists only
        // after createDialog.
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        dialog.show();
    }

    public void disMiss() {
        dialog.dismiss();
    }

    /**
     * Replaces any earlier listener, the same as assigning the public field.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Receives the newly built entity after all checks pass at finish.
     */
    public interface OnClickListener {
        void onConfirm(SourceProductEntity product);
    }
}
