/*
 * A bottom-anchored dialog for recounting one product's stock during an inventory check. It shows
 * the product name and current stock, then lays out one to three numeric fields whose labels and
 * links depend on the product kind: fixed, bulk, calibration, or a list of units. Entry goes
 * through the library's KeyBoardView; when input finishes, onComplete writes the counted values
 * and their differences from the recorded totals back into the same ProductBean, then hands that
 * bean to the listener. Board selection results arrive through onActivityResult and are kept in
 * fields until completion copies them into the bean. The listener and the setters must be called
 * before the dialog is shown, because initView reads them when the view is created.
 */
package com.solsarex.saas.view.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lorvalor.library.KeyBoardView;
import com.lorvalor.library.KeyboardUtil;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.module.sell.BoardSelectActivity;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

/**
 * The product kind is tested in the same order in initView and onComplete: fixed, then bulk, then
 * calibration, then the unit list. Both methods must keep that order so the fields are read back
 * as they were laid out.
 */
public class InventoryCheckDialog extends DialogFragment {

    /**
     * The bean passed in is edited in place by onComplete, so the caller's own object carries the
     * counted values afterwards.
     */
    private ProductBean productBean;
    private View rootView;
    private TextView tv_unit1_desc, tv_unit2_desc, tv_unit3_desc, tv_stock, tv_name, tv_delete;
    private EditText tv_unit1, tv_unit2, tv_unit3;
    private KeyBoardView keyBoardView;
    private ImageView iv_close;
    private InventoryCheckDialogListener inventoryCheckDialogListener;
    private View unit1_divider, unit2_divider, unit3_divider;
    /**
     * Read only in initView, so it must be set before the view is created.
     */
    private boolean showDeleteBtn = true;
    /**
     * When false, every field starts empty instead of showing the bean's stored package, weight or
     * unit counts.
     */
    private boolean showDefaultValue = true;
    private LinearLayout llSelectBoard;
    private TextView tvBoardNumber;
    /**
     * Working copies of the bean's board fields; a board picked later overwrites them, and
     * onComplete writes them back to the bean.
     */
    private String boardNumber;
    private String boardId;
    private boolean canChangeUnit = true;
    /**
     * Both switches are read once, when the fragment object is constructed, not each time the view
     * is built.
     */
    private boolean isOpenBoard = SystemSetting.isOpenBoard();
    private boolean isOpenFixedWeight = SystemSetting.isOpenFixedWeight();
    private String warehouseId;
    /**
     * Starts as the bean's cost price in initView and may be replaced by the board selection
     * result before onComplete stores it.
     */
    private String costPrice;

    /**
     * The warehouse id is passed on to board selection; the other factory leaves it null.
     */
    public static InventoryCheckDialog newInstance(ProductBean productBean, String warehouseId) {
        InventoryCheckDialog inventoryCheckDialog = new InventoryCheckDialog();
        inventoryCheckDialog.setProductBean(productBean);
        inventoryCheckDialog.warehouseId = warehouseId;
        return inventoryCheckDialog;
    }

    /**
     * This variant sets no warehouse id, so a board chosen from a dialog built here is looked up
     * with a null warehouse.
     */
    public static InventoryCheckDialog newInstance(ProductBean productBean, boolean canChangeUnit) {
        InventoryCheckDialog inventoryCheckDialog = new InventoryCheckDialog();
        inventoryCheckDialog.setCanChangeUnit(canChangeUnit);
        inventoryCheckDialog.setProductBean(productBean);
        return inventoryCheckDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The bean and the listener are kept only in fields, so a dialog the system recreates
        // (after a rotation or a restored process) has neither and closes instead of showing.
        if (productBean == null) {
            dismiss();
            return null;
        }
        // Removes the title, makes the background transparent and pins a full-width window to the
        // bottom of the screen.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        rootView = inflater.inflate(R.layout.dialog_inventory_check, container);
        initView();
        // Back press and outside taps do not close the dialog; it closes only through the close
        // icon, a confirmed delete or the end of keyboard input.
        setCancelable(false);
        return rootView;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    /**
     * Binds the views, attaches the weight watcher, fills the fields by product kind, and
     * registers each visible field with the keyboard in display order.
     */
    private void initView() {
        keyBoardView = rootView.findViewById(R.id.v_keyboard_num);
        tv_unit2 = rootView.findViewById(R.id.tv_unit2);
        tv_unit1 = rootView.findViewById(R.id.tv_unit1);
        tv_unit3 = rootView.findViewById(R.id.tv_unit3);
        tv_unit1_desc = rootView.findViewById(R.id.tv_unit1_desc);
        tv_unit2_desc = rootView.findViewById(R.id.tv_unit2_desc);
        tv_unit3_desc = rootView.findViewById(R.id.tv_unit3_desc);
        tv_stock = rootView.findViewById(R.id.tv_stock);
        tv_name = rootView.findViewById(R.id.tv_name);
        iv_close = rootView.findViewById(R.id.iv_close);
        tv_delete = rootView.findViewById(R.id.tv_delete);
        llSelectBoard = rootView.findViewById(R.id.ll_select_board);
        tvBoardNumber = rootView.findViewById(R.id.tv_board_number);
        unit1_divider = rootView.findViewById(R.id.unit1_divider);
        unit2_divider = rootView.findViewById(R.id.unit2_divider);
        unit3_divider = rootView.findViewById(R.id.unit3_divider);

        // Attached before any default text is set, so filling tv_unit1 below also fires this
        // watcher.
        tv_unit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only fixed and calibration products derive their weight from the package count;
                // bulk and unit-list products leave tv_unit2 alone.
                if (TransformUtil.INSTANCE.isCalibration(productBean.getIs_fixed()) || TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed())) {
                    // Weight is the count times the per-package fixed weight, e.g. 3 packages at
                    // 2.5 gives 7.5 in tv_unit2; an empty or zero count gives 0, which clears the
                    // field.
                    double weight = NumberUtil.mul(NumberUtil.toString(tv_unit1.getText()), UnitUtils.getWeightWithUnit(productBean.getFixed_weight()));
                    if (weight > 0) {
                        tv_unit2.setText(NumberUtil.toStringDecimal(weight));
                    } else {
                        tv_unit2.setText(null);
                    }
                }
            }
        });

        // Default filter for tv_unit1 (two decimal places), replaced by an integer-only filter for
        // unit-list products.
        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};

        InputFilter[] filters1 = {new FloorValueFilter().setDigits(2)};


        // The second and third fields always keep two decimal places, even when they hold
        // unit-list counts.
        tv_unit2.setFilters(filters1);
        tv_unit3.setFilters(filters1);


        tv_name.setText(productBean.getName());
        tv_stock.setText("当前库存:" + productBean.getStockString(productBean.getTotal_package(), productBean.getTotal_weight(), productBean.getUnit_list(), 0, productBean.getPackage_unit_name()));
        boardNumber = productBean.getBoard_number();
        boardId = productBean.getBoard_id();
        // The board row appears only when the board feature is on and the product either needs a
        // board or already carries a board number.
        if (isOpenBoard && ("1".equals(productBean.getIs_board()) || !TextUtils.isEmpty(boardNumber))) {
            llSelectBoard.setVisibility(View.VISIBLE);
            tvBoardNumber.setText(productBean.getBoard_number());
        } else {
            llSelectBoard.setVisibility(View.GONE);
        }
        llSelectBoard.setOnClickListener(v -> {
            // Agent products are looked up by container number and all others by batch number; the
            // current board number is passed as the preselection.
            BoardSelectActivity.Companion.start(getActivity(), productBean.getAgent_sell_id(), productBean.isAgent() ? productBean.getContainer_no() : productBean.getBatch_number(), warehouseId, productBean.getProduct_id(), boardNumber, false);
        });
        // tv_unit1 is always the first keyboard target; later fields are added only in the
        // branches that show them.
        keyBoardView.addEditText(true, tv_unit1);

        if (TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed())) {
            tv_unit1_desc.setText(String.format("数量(%s)", productBean.getPackage_unit_name()));
            if (showDefaultValue) {
                // A stored package count of zero is shown as an empty field rather than "0".
                if (NumberUtil.toDouble(productBean.getPackage_()) == 0) {
                    tv_unit1.setText(null);
                } else {
                    tv_unit1.setText(productBean.getPackage_());
                    tv_unit1.setSelection(tv_unit1.length());
                }
            }
            // For fixed products the weight field is visible only with the fixed-weight setting,
            // and it is read-only because the watcher computes it from the count.
            if (isOpenFixedWeight) {
                tv_unit2_desc.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));

                tv_unit2.setEnabled(false);
                // This overwrites the weight the watcher just computed from the default count, so
                // a saved weight is shown as stored.
                if (!showDefaultValue || NumberUtil.toDouble(productBean.getWeight()) == 0) {
                    tv_unit2.setText(null);
                } else {
                    tv_unit2.setText(UnitUtils.getWeightWithUnit(productBean.getWeight()));
                }
                unit2_divider.setVisibility(View.VISIBLE);
                tv_unit2.setVisibility(View.VISIBLE);
                tv_unit2_desc.setVisibility(View.VISIBLE);
            }
        } else if (TransformUtil.INSTANCE.isBulk(productBean.getIs_fixed())) {
            tv_unit1_desc.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));
            if (showDefaultValue) {
                if (NumberUtil.toDouble(productBean.getWeight()) == 0) {
                    tv_unit1.setText(null);
                } else {
                    tv_unit1.setText(UnitUtils.getWeightWithUnit(productBean.getWeight()));
                    tv_unit1.setSelection(tv_unit1.length());
                }
            }
        } else if (TransformUtil.INSTANCE.isCalibration(productBean.getIs_fixed())) {
            tv_unit1_desc.setText(String.format("数量(%s)", productBean.getPackage_unit_name()));
            tv_unit2_desc.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));

            if (showDefaultValue) {
                if (NumberUtil.toDouble(productBean.getPackage_()) == 0) {
                    tv_unit1.setText(null);
                } else {
                    tv_unit1.setText(productBean.getPackage_());
                    tv_unit1.setSelection(tv_unit1.length());
                }
                if (NumberUtil.toDouble(productBean.getWeight()) == 0) {
                    tv_unit2.setText(null);
                } else {
                    // As for fixed products, the stored weight replaces the value the watcher
                    // derived from the default count; later count edits recompute it.
                    tv_unit2.setText(UnitUtils.getWeightWithUnit(productBean.getWeight()));
                    tv_unit2.setSelection(tv_unit2.length());
                }
            }

            unit2_divider.setVisibility(View.VISIBLE);
            tv_unit2.setVisibility(View.VISIBLE);
            tv_unit2_desc.setVisibility(View.VISIBLE);
            keyBoardView.addEditText(true, tv_unit2);

        } else {
            // Unit-list counts are whole numbers in the first field.
            filters = new InputFilter[]{new IntegerValueFilter()};
            if (productBean.getUnit_list() != null && !productBean.getUnit_list().isEmpty()) {
                // Only the first three units get a field: index 0 is the main unit, 1 and 2 are
                // secondary units; further units are not shown.
                for (int i = 0; i < productBean.getUnit_list().size(); i++) {
                    if (i == 0) {
                        if (showDefaultValue) {

                            if (NumberUtil.toDouble(productBean.getUnit_list().get(i).getStock_number()) == 0) {
                                tv_unit1.setText(null);
                            } else {
                                tv_unit1.setText(productBean.getUnit_list().get(i).getStock_number());
                                tv_unit1.setSelection(tv_unit1.length());
                            }

                        }
                        tv_unit1_desc.setText(String.format("数量(%s)", productBean.getUnit_list().get(i).getName()));
                    } else if (i == 1) {
                        unit2_divider.setVisibility(View.VISIBLE);
                        tv_unit2.setVisibility(View.VISIBLE);
                        tv_unit2_desc.setVisibility(View.VISIBLE);
                        tv_unit2_desc.setText(String.format("副单位(%s)", productBean.getUnit_list().get(i).getName()));
                        keyBoardView.addEditText(true, tv_unit2);
                        if (showDefaultValue) {

                            if (NumberUtil.toDouble(productBean.getUnit_list().get(i).getStock_number()) == 0) {
                                tv_unit2.setText(null);
                            } else {
                                tv_unit2.setText(productBean.getUnit_list().get(i).getStock_number());
                                tv_unit2.setSelection(tv_unit2.length());
                            }
                        }
                    } else if (i == 2) {
                        unit3_divider.setVisibility(View.VISIBLE);
                        tv_unit3.setVisibility(View.VISIBLE);
                        tv_unit3_desc.setVisibility(View.VISIBLE);
                        tv_unit3_desc.setText(String.format("副单位(%s)", productBean.getUnit_list().get(i).getName()));
                        keyBoardView.addEditText(true, tv_unit3);
                        if (showDefaultValue) {

                            if (NumberUtil.toDouble(productBean.getUnit_list().get(i).getStock_number()) == 0) {
                                tv_unit3.setText(null);
                            } else {
                                tv_unit3.setText(productBean.getUnit_list().get(i).getStock_number());
                                tv_unit3.setSelection(tv_unit3.length());
                            }
                        }
                    }
                }
            }
        }
        // Captured here so a board selection can replace it before completion.
        costPrice = productBean.getCost_price();
        // Attached after the defaults above were filled in, so those defaults were written before
        // this filter was in place.
        tv_unit1.setFilters(filters);
        iv_close.setOnClickListener(v -> {
            dismiss();
        });
        tv_delete.setOnClickListener(v -> {
            // Deletion happens only through the confirmation dialog's negative listener, which
            // notifies the listener and then closes this dialog.
            DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("", "确定删除该商品?");
            dialog.setNegativeListener(() -> {
                if (inventoryCheckDialogListener != null) {
                    inventoryCheckDialogListener.onDelete(productBean);
                }
                dismiss();
            });

            dialog.showTop(false);
            // Shown through the activity's platform fragment manager, not this fragment's support
            // manager.
            dialog.show(getActivity().getFragmentManager(), "definedSecondDialog");
        });
        keyBoardView.showKeyBordForDefEditText(8);
        keyBoardView.setInputOverListener(new KeyboardUtil.InputFinishListener() {
            @Override
            public void inputOver() {
                // With no listener, finishing input just closes the dialog and the bean is left
                // unchanged.
                if (inventoryCheckDialogListener != null) {
                    // A product that needs a board cannot be completed without one; the toast is
                    // shown and the dialog stays open for a board to be picked.
                    if (isOpenBoard && "1".equals(productBean.getIs_board()) && TextUtils.isEmpty(boardNumber)) {
                        ToastUtil.show("请选择板号");
                        return;
                    }
                    // The bean is updated before the listener receives it.
                    onComplete();
                    inventoryCheckDialogListener.onComplete(productBean);
                }
                dismiss();
            }

            @Override
            public void next(int currentItme, EditText currentEdt) {

            }

        });
        // The delete button is only hidden here; its click handler stays attached.
        if (!showDeleteBtn) tv_delete.setVisibility(View.GONE);

    }

    /**
     * Must be called before show, since initView reads the flag when the view is built.
     */
    public void setShowDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
    }

    public void setShowDefaultValue(boolean showDefaultValue) {
        this.showDefaultValue = showDefaultValue;
    }

    /**
     * Copies the fields into the bean and records each change as counted minus recorded, with an
     * empty field counted as "0". Weights are stored through UnitUtils.getWeightSwitchKilogram.
     */
    private void onComplete() {
        if (TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed())) {
            productBean.setPackage_(TextUtils.isEmpty(tv_unit1.getText()) ? "0" : tv_unit1.getText().toString());
            // Example: 12 packages counted against a recorded total of 10 stores a change of 2; 8
            // counted stores -2.
            productBean.setChange_package((BigDecimalUtils.sub(productBean.getPackage_(), productBean.getTotal_package())).toString());
            // For fixed products tv_unit2 is read even when it is hidden, because the watcher
            // keeps it filled from the count.
            productBean.setWeight(UnitUtils.getWeightSwitchKilogram(TextUtils.isEmpty(tv_unit2.getText()) ? "0" : tv_unit2.getText().toString()));
            productBean.setChange_weight(BigDecimalUtils.sub(productBean.getWeight(), productBean.getTotal_weight()).toString());

        } else if (TransformUtil.INSTANCE.isBulk(productBean.getIs_fixed())) {
            productBean.setWeight(UnitUtils.getWeightSwitchKilogram(TextUtils.isEmpty(tv_unit1.getText()) ? "0" : tv_unit1.getText().toString()));
            productBean.setChange_weight(BigDecimalUtils.sub(productBean.getWeight(), productBean.getTotal_weight()).toString());

        } else if (TransformUtil.INSTANCE.isCalibration(productBean.getIs_fixed())) {
            productBean.setPackage_(TextUtils.isEmpty(tv_unit1.getText()) ? "0" : tv_unit1.getText().toString());
            productBean.setChange_package((BigDecimalUtils.sub(productBean.getPackage_(), productBean.getTotal_package())).toString());
            productBean.setWeight(UnitUtils.getWeightSwitchKilogram(TextUtils.isEmpty(tv_unit2.getText()) ? "0" : tv_unit2.getText().toString()));
            productBean.setChange_weight(BigDecimalUtils.sub(productBean.getWeight(), productBean.getTotal_weight()).toString());
        } else {
            // Unit-list products do not update package_ here, so this change uses the bean's
            // existing package and total values.
            productBean.setChange_package((BigDecimalUtils.sub(productBean.getPackage_(), productBean.getTotal_package())).toString());
            if (productBean.getUnit_list() != null && !productBean.getUnit_list().isEmpty()) {
                for (int i = 0; i < productBean.getUnit_list().size(); i++) {
                    String stockNumber;
                    if (i == 0) {
                        stockNumber = TextUtils.isEmpty(tv_unit1.getText()) ? "0" : tv_unit1.getText().toString();
                    } else if (i == 1) {
                        stockNumber = TextUtils.isEmpty(tv_unit2.getText()) ? "0" : tv_unit2.getText().toString();
                    } else {
                        stockNumber = TextUtils.isEmpty(tv_unit3.getText()) ? "0" : tv_unit3.getText().toString();
                    }
                    productBean.getUnit_list().get(i).setStock_number(stockNumber);
                    // Each unit's change is its counted number minus its current number, e.g. 5
                    // counted against 7 current gives -2.
                    productBean.getUnit_list().get(i).setChange_number(BigDecimalUtils.sub(stockNumber, productBean.getUnit_list().get(i).getCurrent_number()).toString());
                }
            }
        }
        // Written for every product kind, so a board chosen in this dialog also replaces the
        // bean's cost price.
        productBean.setCost_price(costPrice);
        productBean.setBoard_id(boardId);
        productBean.setBoard_number(boardNumber);
    }

    public void setCanChangeUnit(boolean canChangeUnit) {
        this.canChangeUnit = canChangeUnit;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }


    /**
     * Kept only in a field, so it must be set again whenever the dialog is created anew.
     */
    public void setInventoryCheckDialogListener(InventoryCheckDialogListener inventoryCheckDialogListener) {
        this.inventoryCheckDialogListener = inventoryCheckDialogListener;
    }

    /**
     * onComplete receives the same bean with counts and changes already written; onDelete is
     * called only after the delete is confirmed.
     */
    public interface InventoryCheckDialogListener {
        public void onComplete(ProductBean productBean);

        public void onDelete(ProductBean productBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of BoardSelectActivity
        if (requestCode == 68 && resultCode == 1) {
            // Without extras nothing changes, and the earlier board and cost price stay in place.
            if (data != null) {
                boardId = data.getStringExtra("BoardId");
                boardNumber = data.getStringExtra("BoardNumber");
                costPrice = data.getStringExtra("CostPrice");
                // Only the label is refreshed here; the bean itself gets the new board values when
                // input completes.
                tvBoardNumber.setText(boardNumber);
            }
        }
    }
}
