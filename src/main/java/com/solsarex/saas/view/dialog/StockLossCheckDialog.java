/*
 * A bottom-anchored dialog for one product in a stock-loss check: the user enters a quantity or
 * weight and a market value, sees the unit price and subtotal, and can pick a unit or board or
 * delete the item. initView chooses one of four input layouts from the product's is_fixed type
 * (fixed, bulk, calibration or multi-unit), fills the fields from the ProductBean and wires the
 * listeners. Every text change, unit switch or board result calls count, which recomputes the
 * subtotal from the shared productBean and unit. A custom keyboard is attached to one of three
 * fields at a time by the tags "1", "2" and "3". Its finish key runs onComplete, which validates
 * the input, writes it back into the bean and hands the bean to the listener.
 */
package com.solsarex.saas.view.dialog;

import android.content.Context;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter2;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.module.sell.BoardSelectActivity;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.keyboard.KeyBoardView_Base;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop2;

import java.util.ArrayList;
import java.util.List;

public class StockLossCheckDialog extends DialogFragment {

    private Context context;
    private View rootView;
    private EditText tv_unit1;
    private TextView tv_unit1_desc;
    private EditText tv_unit2;
    private TextView tv_unit2_desc;
    private EditText etWorth;
    private TextView tv_amount;
    private TextView tv_price;
    private TextView tv_name;
    private ImageView iv_close;
    private View view_select_unit;
    private TextView tv_select_unit;
    private TextView tv_delete;
    private LinearLayout llSelectBoard;
    private TextView tvBoardNumber;
    private View unit2_divider;

    /**
     * Receives the edited bean on a successful finish or a confirmed delete; while it is null, the
     * finish key does nothing at all, because onFinish checks it before running onComplete.
     */
    private InventoryCheckDialogListener inventoryCheckDialogListener;

    /**
     * Read only once, in initView, so setShowDeleteBtn must be called before the view is created.
     */
    private boolean showDeleteBtn = true;
    /**
     * The bean is edited in place: onActivityResult sets its cost price, and onComplete writes the
     * quantity, weight, amount, unit, board and market value into it.
     */
    private ProductBean productBean;
    private boolean canChangeUnit = true;
    /**
     * Used only in the multi-unit branch: the unit whose cost price drives count and onComplete.
     * Picking an item in the unit popup replaces it with a copy.
     */
    private ProductBean.Unit unit;
    private String warehouseId;
    /**
     * Both board fields start from the bean, are replaced by the board selection result, and are
     * written back to the bean in onComplete.
     */
    private String boardNumber;
    private String boardId;
    /**
     * Both settings are read from SystemSetting when the instance is constructed, not when the
     * view is built.
     */
    private boolean isOpenBoard = SystemSetting.isOpenBoard();
    /**
     * When false, the price and subtotal labels show "-", but count still computes the total that
     * onComplete checks.
     */
    private boolean isShowCostPrice = true;
    private boolean isOpenFixedWeight = SystemSetting.isOpenFixedWeight();

    /**
     * The context given here is later used by KeyboardHelper_Base and by the unit popup.
     */
    public static StockLossCheckDialog newInstance(Context context,ProductBean productBean, String warehouseId,boolean isShowCostPrice) {

        StockLossCheckDialog inventoryCheckDialog = new StockLossCheckDialog();
        inventoryCheckDialog.context = context;
        inventoryCheckDialog.warehouseId = warehouseId;
        inventoryCheckDialog.isShowCostPrice = isShowCostPrice;
        inventoryCheckDialog.setProductBean(productBean);
        return inventoryCheckDialog;
    }

    /**
     * This factory leaves context and warehouseId null and keeps isShowCostPrice at its default of
     * true.
     */
    public static StockLossCheckDialog newInstance(ProductBean productBean, boolean canChangeUnit) {

        StockLossCheckDialog inventoryCheckDialog = new StockLossCheckDialog();
        inventoryCheckDialog.setCanChangeUnit(canChangeUnit);
        inventoryCheckDialog.setProductBean(productBean);
        return inventoryCheckDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The window is styled before the layout is inflated: it has no title and a transparent
        // background, is pinned to the bottom and spans the full width.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        //这句设置让dialog充满屏幕的横向
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        //这句设置让dialog靠底部
        wl.gravity = Gravity.BOTTOM;
        //这句设置让dialog充满屏幕的横向
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        //进行上面的设置后再把它放上去
        window.setAttributes(wl);

        rootView = inflater.inflate(R.layout.dialog_stock_loss_check, container);

        initView();

        // With cancel turned off, the dialog closes only through the close icon, a confirmed
        // delete or a finish that passes validation.
        setCancelable(false);

        return rootView;
    }

    /**
     * Must be called before onCreateView, because initView reads the bean straight away.
     */
    public void setProductBean(ProductBean productBean) {

        this.productBean = productBean;
    }

    /**
     * Binds the views, builds the keyboard helper, lays out the inputs for the product type, fills
     * them from the bean and attaches every listener; the keyboard helper must exist before
     * initKeyboard and the touch calls.
     */
    private void initView() {

        tv_unit1 = rootView.findViewById(R.id.tv_unit1);
        tv_unit1_desc = rootView.findViewById(R.id.tv_unit1_desc);
        tv_amount = rootView.findViewById(R.id.tv_amount);
        tv_price = rootView.findViewById(R.id.tv_price);
        tv_name = rootView.findViewById(R.id.tv_name);
        iv_close = rootView.findViewById(R.id.iv_close);
        view_select_unit = rootView.findViewById(R.id.view_select_unit);
        tv_select_unit = rootView.findViewById(R.id.tv_select_unit);
        tv_delete = rootView.findViewById(R.id.tv_delete);
        llSelectBoard = rootView.findViewById(R.id.ll_select_board);
        tvBoardNumber = rootView.findViewById(R.id.tv_board_number);
        tv_unit2 = rootView.findViewById(R.id.tv_unit2);
        tv_unit2_desc = rootView.findViewById(R.id.tv_unit2_desc);
        unit2_divider = rootView.findViewById(R.id.unit2_divider);
        etWorth = rootView.findViewById(R.id.tv_worth);

        tv_name.setText(productBean.getName());
        KeyBoardView_Base keyboardView = rootView.findViewById(R.id.keyboard_view);
        helperBase =new KeyboardHelper_Base(context, keyboardView);
        initKeyboard();
        this.boardNumber = this.productBean.getBoard_number();
        this.boardId = this.productBean.getBoard_id();
        // The board row appears when boards are turned on and the product is board-managed or
        // already carries a board number; onComplete requires a board only in the first of those
        // cases.
        if (isOpenBoard && ("1".equals(productBean.getIs_board()) || !TextUtils.isEmpty(boardNumber))) {
            llSelectBoard.setVisibility(View.VISIBLE);
            tvBoardNumber.setText(productBean.getBoard_number());
        } else {
            llSelectBoard.setVisibility(View.GONE);
        }
        llSelectBoard.setOnClickListener((v) -> {
            // Passes container_no for agent products and batch_number for all others;
            // onActivityResult treats request code 68 as the board selection result.
            BoardSelectActivity.Companion.start(getActivity(), productBean.getAgent_sell_id(), productBean.isAgent() ? productBean.getContainer_no() : productBean.getBatch_number(),
                    warehouseId, productBean.getProduct_id(), boardNumber, false);
        });
        // filters takes whole numbers only; filters1 caps input at two decimal places and is used
        // for weights, market value and most quantities.
        final InputFilter[] filters = {new IntegerValueFilter()};
        final InputFilter[] filters1 = {new FloorValueFilter().setDigits(2)};
        etWorth.setFilters(filters1);

        // Fixed branch: tv_unit1 holds the package count, and tv_unit2 shows the weight derived
        // from it.
        if (TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed())) {
            //定额装处理
            tv_unit1.setFilters(filters1);
            tv_unit1_desc.setText(String.format("数量(%s)", productBean.getPackage_unit_name()));
            // A stored package of zero or less leaves the field empty instead of showing "0".
            tv_unit1.setText(BigDecimalUtils.lessOrEqualsOther(productBean.getPackage_(), "0")? null: productBean.getPackage_());
            tv_unit1.setSelection(tv_unit1.length());

            // The weight box is disabled because CursorEndTextWatcher fills it from fixed_weight
            // times the count typed in tv_unit1.
            if(isOpenFixedWeight) {
                // 开启定装重量时显示重量，重量由件数自动计算，不可编辑
                tv_unit2.setEnabled(false);
                tv_unit2.setFilters(filters1);
                tv_unit2.setVisibility(View.VISIBLE);
                tv_unit2_desc.setVisibility(View.VISIBLE);
                unit2_divider.setVisibility(View.VISIBLE);
                tv_unit2_desc.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));
                // A zero weight leaves the box empty; any other weight is converted from kilograms
                // into the display unit.
                if (NumberUtil.toDouble(productBean.getWeight()) != 0) {
                    tv_unit2.setText(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(productBean.getWeight())));
                }
            }

            if (isShowCostPrice) {
                tv_price.setText(String.format("单价: %s", NumberUtil.toStringDecimal(productBean.getCost_price())));
            } else {
                tv_price.setText(String.format("单价: -"));
            }

            // Puts the keyboard on the first field so the dialog opens ready for input.
            touch("1");
        } else if (TransformUtil.INSTANCE.isBulk(productBean.getIs_fixed())) {
            //散装处理
            tv_unit1.setFilters(filters1);
            // The price shown is converted for the display unit, while count multiplies the raw
            // cost_price by the weight converted back to kilograms.
            String price = UnitUtils.getPriceSellWithUnit(false, productBean.getCost_price());

            tv_unit1_desc.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));
            if (NumberUtil.toDouble(productBean.getWeight()) != 0) {
                tv_unit1.setText(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(productBean.getWeight())));
            }
            tv_unit1.setSelection(tv_unit1.length());

            if (isShowCostPrice) {
                tv_price.setText(String.format("单价: %s", NumberUtil.toStringDecimal(price)));
            } else {
                tv_price.setText(String.format("单价: -"));
            }

            touch("1");
        } else if (TransformUtil.INSTANCE.isCalibration(productBean.getIs_fixed())) {
            //称重处理
            tv_unit1.setFilters(filters1);
            // Calibration branch: tv_unit1 is the package count and tv_unit2 the weight; count and
            // onComplete price the item by the weight alone.
            tv_unit2.setFilters(filters1);

            String price = UnitUtils.getPriceSellWithUnit(false, productBean.getCost_price());
            tv_unit2.setVisibility(View.VISIBLE);
            tv_unit2_desc.setVisibility(View.VISIBLE);
            unit2_divider.setVisibility(View.VISIBLE);

            tv_unit1_desc.setText(String.format("数量(%s)", productBean.getPackage_unit_name()));
            tv_unit1.setText(BigDecimalUtils.lessOrEqualsOther(productBean.getPackage_(), "0")? null: productBean.getPackage_());
            tv_unit1.setSelection(tv_unit1.length());

            tv_unit2_desc.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));
            if (NumberUtil.toDouble(productBean.getWeight()) != 0) {
                tv_unit2.setText(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(productBean.getWeight())));
            }
            tv_unit2.setSelection(tv_unit2.length());

            if (isShowCostPrice) {
                tv_price.setText(String.format("单价: %s", NumberUtil.toStringDecimal(price)));
            } else {
                tv_price.setText(String.format("单价: -"));
            }

            touch("1");
        } else {
            //多单位
            tv_unit1.setText(BigDecimalUtils.lessOrEqualsOther(productBean.getPackage_(), "0")? null: productBean.getPackage_());
            tv_unit1.setSelection(tv_unit1.length());

            // Starts as a blank Unit, so count and onComplete still have a unit when unit_list is
            // null or empty; in that case no price or unit name is set here.
            unit = new ProductBean.Unit();
            if (productBean.getUnit_list() != null && !productBean.getUnit_list().isEmpty()) {

                // When the bean names a unit, the list is searched by unit_id, and if nothing
                // matches the blank Unit stays; without a name, the first list entry is used.
                if (!TextUtils.isEmpty(productBean.getUnit_name())) {
                    unit = new ProductBean.Unit();
                    for (int i = 0; i < productBean.getUnit_list().size(); i++) {
                        if (TextUtils.equals(productBean.getUnit_id(), productBean.getUnit_list().get(i).getUnit_id())) {
                            unit = productBean.getUnit_list().get(i);
                            break;
                        }
                    }
                } else {
                    unit = productBean.getUnit_list().get(0);
                }

                if (isShowCostPrice) {
                    tv_price.setText(String.format("单价: %s", NumberUtil.toStringDecimal(unit.getCost_price())));
                } else {
                    tv_price.setText(String.format("单价: -"));
                }

                tv_unit1_desc.setText("数量");

                view_select_unit.setVisibility(View.VISIBLE);
                tv_select_unit.setText(unit.getName());

                // Level "1" of a fixed multi-unit product takes whole numbers only, for example
                // "3" but not "2.5"; other levels accept up to two decimals.
                if (TextUtils.equals("1", unit.getLevel())
                        &&TransformUtil.INSTANCE.isFixedMultiUnit(productBean.getIs_fixed())) {
                    tv_unit1.setFilters(filters);
                } else {
                    tv_unit1.setFilters(filters1);
                }
            }

            touch("1");
        }
        // The market value is prefilled only when it is nonzero.
        if (NumberUtil.toDouble(productBean.getMarket_value()) != 0) {
            etWorth.setText(NumberUtil.toStringDecimal(productBean.getMarket_value()));
        }

        // Sets the initial price and subtotal labels from the prefilled values.
        count();

        tv_select_unit.setOnClickListener((v) -> {

            final ProductMultiUnitSelectPop2 pop = new ProductMultiUnitSelectPop2(context);

            // 每次弹窗前都重新复制一份列表数据，避免修改本地数据，达到还原初始状态的目的
            List<ProductBean.Unit> unitList2 = new ArrayList<>();
            // Each copy carries only the id, name, level, cost price and relation_master, so the
            // unit picked later is a copy and not an entry of the bean's list.
            for (ProductBean.Unit currentUnit : productBean.getUnit_list()) {
                ProductBean.Unit unit2 = new ProductBean.Unit();
                unit2.setUnit_id(currentUnit.getUnit_id());
                unit2.setName(currentUnit.getName());
                unit2.setLevel(currentUnit.getLevel());
                unit2.setCost_price(currentUnit.getCost_price());
                unit2.setRelation_master(currentUnit.getRelation_master());
                unitList2.add(unit2);
            }
            final ProductMultiUnitSelectAdapter2 adapter
                    = new ProductMultiUnitSelectAdapter2(unitList2);

            // Marks the current unit as selected in the popup by its id.
            adapter.setSelectUnitId(unit.getUnit_id()); // 设置当前选中的单位id
            pop.setAdapter(adapter);
            pop.show(view_select_unit);

            adapter.setOnItemClickListener((adapter1, view1, position) -> {
                unit = (ProductBean.Unit) adapter1.getItem(position);
                tv_select_unit.setText(unit.getName());

                // The input filter is re-chosen for the new unit by the same level rule used in
                // initView.
                if (TextUtils.equals("1", unit.getLevel())
                        &&TransformUtil.INSTANCE.isFixedMultiUnit(productBean.getIs_fixed())) {
                    tv_unit1.setFilters(filters);
                } else {
                    tv_unit1.setFilters(filters1);
                }
                // Clearing the text fires the tv_unit1 watcher, which already runs count once; the
                // explicit count below then refreshes the new unit's price label again.
                tv_unit1.setText(null); // 选择不同的单位后，需要将之前的数量还原
                count();
                pop.dismiss();
            });
        });

        iv_close.setOnClickListener((v) -> dismiss());

        tv_delete.setOnClickListener((v) -> {

            DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("", "确定删除该商品?");
            // The delete callback is on the negative button; the dialog dismisses even when no
            // listener is set.
            dialog.setNegativeListener(() -> {

                if (inventoryCheckDialogListener != null) {
                    inventoryCheckDialogListener.onDelete(productBean);
                }
                dismiss();
            });
            dialog.showTop(false);
            dialog.show(getActivity().getFragmentManager(), "definedSecondDialog");
        });

        // Hides the delete button when the setter turned it off.
        if (!showDeleteBtn) {
            tv_delete.setVisibility(View.GONE);
        }

        // Each watcher instance has its own first flag, so the cursor jump happens once for each
        // field.
        tv_unit1.addTextChangedListener(new CursorEndTextWatcher(tv_unit1));
        tv_unit2.addTextChangedListener(new CursorEndTextWatcher(tv_unit2));
        // Each touch listener returns false so the EditText still handles the touch itself after
        // the keyboard has been moved to it.
        tv_unit1.setOnTouchListener((v, event) -> {
            touch("1");
            return false;
        });

        tv_unit2.setOnTouchListener((v, event) -> {
            touch("2");
            return false;
        });

        etWorth.setOnTouchListener((v, event) -> {
            touch("3");
            return false;
        });

    }


    /**
     * Recomputes the subtotal for the product type. Fixed uses count × cost_price, for example 3 ×
     * 12.5 = 37.5. Bulk uses the tv_unit1 weight in kilograms × cost_price, and calibration the
     * tv_unit2 weight in kilograms × cost_price. Multi-unit uses the count × the selected unit's
     * cost price and also refreshes the price label, since the unit may have changed. The total is
     * returned even when the labels hide it.
     */
    private double count() {
        double total;
        if (TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed())) {
            //计算定装商品金额
            total = NumberUtil.mul(NumberUtil.toString(tv_unit1), NumberUtil.toString(productBean.getCost_price()));
        } else if (TransformUtil.INSTANCE.isBulk(productBean.getIs_fixed())) {
            //计算散装商品金额
            total = NumberUtil.mul(UnitUtils.getWeightSwitchKilogram(NumberUtil.toString(tv_unit1)), NumberUtil.toString(productBean.getCost_price()));
        } else if (TransformUtil.INSTANCE.isCalibration(productBean.getIs_fixed())) {
            //计算称重商品金额
            total = NumberUtil.mul(UnitUtils.getWeightSwitchKilogram(NumberUtil.toString(tv_unit2)), NumberUtil.toString(productBean.getCost_price()));
        } else {
            //多单位商品计算金额
            if (isShowCostPrice) {
                tv_price.setText(String.format("单价: %s", NumberUtil.toStringDecimal(unit.getCost_price())));
            } else {
                tv_price.setText(String.format("单价: -"));
            }
            total = NumberUtil.mul(NumberUtil.toString(tv_unit1), unit.getCost_price());
        }
        if (isShowCostPrice) {
            tv_amount.setText(String.format("小计: %s", NumberUtil.toStringDecimal(total)));
        } else {
            tv_amount.setText(String.format("小计: -"));
        }
        return total;
    }

    /**
     * Takes effect only if called before the view is created.
     */
    public void setShowDeleteBtn(boolean showDeleteBtn) {

        this.showDeleteBtn = showDeleteBtn;
    }

    /**
     * Checks the board, then the numeric range, then the type-specific input, and returns false
     * with a toast at the first failure. The bean is written only after every check passes, so a
     * false result leaves it unchanged.
     */
    private boolean onComplete() {

        if (isOpenBoard && "1".equals(productBean.getIs_board()) && TextUtils.isEmpty(boardNumber)) {
            ToastUtil.show("请选择板号");
            return false;
        }

        // Rejects when GoodUtil.isBeyond returns false for the subtotal; calling count here also
        // refreshes the labels.
        if (!(GoodUtil.isBeyond(count()))){
            ToastUtils.showShort("已超出数值范围！");
            return false;
        }

        if (TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed())) {
            //定装完成按钮
            if (BigDecimalUtils.lessOrEqualsOther(tv_unit1.getText().toString(), "0")) {
                ToastUtil.show("定装件数输入不能为空或者为0");
                return false;
            }
            productBean.setPackage_(tv_unit1.getText().toString());
            // The weight is converted back to kilograms from the display unit; cost_amount is
            // package × cost_price, for example "4" × "10" gives 40.
            productBean.setWeight(UnitUtils.getWeightSwitchKilogram(tv_unit2.getText().toString()));
            productBean.setCost_amount(BigDecimalUtils.mul(productBean.getPackage_(), productBean.getCost_price()).toString());
        } else if (TransformUtil.INSTANCE.isBulk(productBean.getIs_fixed())) {
            //散装完成按钮
            if (BigDecimalUtils.lessOrEqualsOther(tv_unit1.getText().toString(), "0")) {
                ToastUtil.show("散装斤数输入不能为空或者为0");
                return false;
            }
            // Bulk stores only the kilogram weight, and prices the amount as weight × cost_price.
            productBean.setWeight(UnitUtils.getWeightSwitchKilogram(tv_unit1.getText().toString()));
            productBean.setCost_amount(BigDecimalUtils.mul(productBean.getWeight(), productBean.getCost_price()).toString());
        } else if (TransformUtil.INSTANCE.isCalibration(productBean.getIs_fixed())) {
            //称重完成按钮
            if (SystemSetting.isAgentProductAutoWeight() && productBean.getJudge_stock_is_empty().equals("1")) {
                //库存为0的称重代卖商品，点击完成后，如果重量为空或者0,直接完成
            } else if (BigDecimalUtils.lessOrEqualsOther(tv_unit2.getText().toString(), "0")) {
                ToastUtil.show("重量输入不能为空或者为0");
                return false;
            }
            productBean.setPackage_(tv_unit1.getText().toString());
            productBean.setWeight(UnitUtils.getWeightSwitchKilogram(tv_unit2.getText().toString()));
            productBean.setCost_amount(BigDecimalUtils.mul(productBean.getWeight(), productBean.getCost_price()).toString());
        } else {
            //多单位完成按钮
            if (BigDecimalUtils.lessOrEqualsOther(tv_unit1.getText().toString(), "0")) {
                ToastUtil.show(String.format("多单位%s数输入不能为空或者为0", unit.getName()));
                return false;
            }
            productBean.setPackage_(tv_unit1.getText().toString());
            // The amount uses the bean's cost price divided by the unit's relation_master and
            // rounded to two decimals, times the count: for example, cost 120 ÷ 12 = 10.00, and 3
            // × 10.00 = 30.00.
            productBean.setCost_amount(BigDecimalUtils.mul(productBean.getPackage_(),
                    BigDecimalUtils.divRounding(productBean.getCost_price(), unit.getRelation_master(), 2)).toString());
            // Records the chosen unit on the bean so it can be restored the next time the dialog
            // opens.
            productBean.setUnit_relation_master(unit.getRelation_master());
            productBean.setUnit_name(unit.getName());
            productBean.setUnit_id(unit.getUnit_id());
        }

        // Writes the board chosen here back, or the bean's original board if none was chosen.
        productBean.setBoard_id(boardId);
        productBean.setBoard_number(boardNumber);

        // The market value is normalised through toStringDecimal before it is stored.
        productBean.setMarket_value(NumberUtil.toStringDecimal(etWorth.getText().toString()));

        return true;
    }

    public void setCanChangeUnit(boolean canChangeUnit) {

        this.canChangeUnit = canChangeUnit;
    }

    public void setInventoryCheckDialogListener(InventoryCheckDialogListener inventoryCheckDialogListener) {
        this.inventoryCheckDialogListener = inventoryCheckDialogListener;
    }

    /**
     * Both callbacks get the same bean instance that this dialog edits.
     */
    public interface InventoryCheckDialogListener {

        void onComplete(ProductBean productBean);

        void onDelete(ProductBean productBean);
    }

    /**
     * Watches one input field. After the first non-empty change it moves the cursor to the end
     * once; for tv_unit1 of a fixed product it refills the weight box; and after every change it
     * re-runs count.
     */
    private class CursorEndTextWatcher implements TextWatcher {

        private boolean first = true;
        private EditText editText;

        public CursorEndTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            //定装商品的重量框由件数计算得出，其变化不再处理
            if (tv_unit2.getId() == editText.getId()
                    && TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed()))
                return;

            // Only the first non-empty change moves the cursor, so later edits keep wherever the
            // user placed it.
            if (editText != null && !TextUtils.isEmpty(editText.getText()) && first) {
                first = false;
                editText.setSelection(editText.getText().toString().length());
            }

            if (tv_unit1.getId() == editText.getId() && TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed())) {
                //定装处理
                String weight = NumberUtils.toString(NumberUtils.toDouble(productBean.getFixed_weight()) * NumberUtils.toDouble(s));
                tv_unit2.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(weight)));
            }

            count();
        }
    }

    /**
     * On request code 68 with result code 1 and data present, the chosen board and its cost price
     * are applied.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 板号选择返回
        if (requestCode == 68) {

            if (resultCode == 1 && data != null) {
                boardId = data.getStringExtra("BoardId");
                boardNumber = data.getStringExtra("BoardNumber");
                tvBoardNumber.setText(boardNumber);
                String costPrice = data.getStringExtra("CostPrice");
                // The cost price goes into the bean at once rather than at finish, so count and
                // onComplete use it from now on, even if the dialog is then closed.
                productBean.setCost_price(costPrice);

                if (isShowCostPrice) {
                    // The price is converted for the display unit with the flag set for fixed or
                    // fixed multi-unit products.
                    tv_price.setText(String.format("单价: %s",
                            NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixedMultiUnit(productBean.getIs_fixed()) || TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed()), costPrice))));
                } else {
                    tv_price.setText(String.format("单价: -"));
                }

                count();
            }
        }
    }

    /**
     * Created in initView before initKeyboard runs; touch needs it to be non-null.
     */
    private KeyboardHelper_Base helperBase;

    /**
     * Resets the keyboard layout, focuses the field for the tag, moves its cursor to the end and
     * attaches the keyboard; any other tag only resets the layout.
     */
    public void touch(String tag) {
        helperBase.setXml(R.xml.keyboardnumber2);
        switch (tag) {
            case "1":
                tv_unit1.requestFocus();
                if (!TextUtils.isEmpty(tv_unit1.getText())){
                    tv_unit1.setSelection(tv_unit1.getText().length());
                }
                helperBase.attachTo(tv_unit1);
                break;
            case "2":
                tv_unit2.requestFocus();
                if (!TextUtils.isEmpty(tv_unit2.getText())){
                    tv_unit2.setSelection(tv_unit2.getText().length());
                }
                helperBase.attachTo(tv_unit2);
                break;
            case "3":
                etWorth.requestFocus();
                if (!TextUtils.isEmpty(etWorth.getText())){
                    etWorth.setSelection(etWorth.getText().length());
                }
                helperBase.attachTo(etWorth);
                break;
            default:
                break;
        }
    }

    /**
     * The subtract, add and multiply keys do nothing here; only next and finish have behaviour.
     */
    private void initKeyboard() {
        helperBase.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {

            @Override
            public void onSub() {
            }

            @Override
            public void onAdd() {
            }

            @Override
            public void onMul() {
            }

            @Override
            public void onNext() {
                // The next key moves between fields by the helper's current tag: from "1" it goes
                // to "3" for products that are fixed, fixed multi-unit or bulk, and to "2"
                // otherwise; "2" goes to "3", and "3" wraps back to "1".
                String tag = helperBase.getTag();
                switch (tag) {
                    case "1":
                        if (productBean.isFixed() || TransformUtil.INSTANCE.isFixedMultiUnit(productBean.getIs_fixed()) ||TransformUtil.INSTANCE.isBulk(productBean.getIs_fixed())){
                            touch("3");
                        } else{
                            touch("2");
                        }
                        break;
                    case "2":
                        touch("3");
                        break;
                    case "3":
                        //下一个
                        touch("1");
                        break;
                }
            }

            @Override
            public void onFinish() {
                // On a validation failure the toast is shown and the dialog stays open for
                // correction.
                if (inventoryCheckDialogListener != null) {

                    if (onComplete()) {
                        inventoryCheckDialogListener.onComplete(productBean);
                        dismiss();
                    }
                }

            }
        });
    }

}
