/*
 * Builds one editable row per product for the stock-allot detail screen, letting the user change
 * package count, weight and, when allowed, the cost price. Which fields are editable and which
 * show "-" is chosen from the product's is_fixed kind: fixed, bulk, calibration or fixed
 * multi-unit. Each edit is written straight back into the ProductBean held by the adapter, the
 * row's subtotal is recomputed, and StockAllotDetailActivity.count() is called so the screen can
 * re-total. The IME action and key listeners move focus between package, price and weight in a
 * fixed order that depends on isAllotPriceEnable.
 */
package com.solsarex.saas.adapter.stock;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.module.allot.StockAllotDetailActivity;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

public class AllotProductEditAdapter extends ArrayAdapter<ProductBean> {

    /**
     * Overwritten on every getView call, so it only ever refers to the most recently built row.
     */
    private View returnView;

    /**
     * The cast in the constructor means this adapter can only be created with a
     * StockAllotDetailActivity; any other Context throws ClassCastException.
     */
    private StockAllotDetailActivity context;

    /**
     * Read only inside getView, so changing it affects only rows built afterwards, for example
     * after the list is refreshed.
     */
    private boolean isAllotPriceEnable;

    public void setAllotPriceEnable(boolean allotPriceEnable) {
        this.isAllotPriceEnable = allotPriceEnable;
    }

    public AllotProductEditAdapter(Context context) {
        super(context, R.layout.widget_cat_item_stock_allot);
        this.context = (StockAllotDetailActivity) context;
    }

    /**
     * A new row is inflated on every call and convertView is never reused. Because of this, each
     * row gets exactly one set of watchers and listeners, bound to the product at this position.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ProductBean product = getItem(position);
        returnView = LayoutInflater.from(context).inflate(R.layout.widget_cat_item_stock_allot, null);
        ImageView ivRemove = returnView.findViewById(R.id.iv_goods_remove);
        RoundTextView tvGoodsFixed = returnView.findViewById(R.id.tv_goods_fixed);
        ImageView ivDai = returnView.findViewById(R.id.iv_dai);
        TextView tvGoodsName = returnView.findViewById(R.id.tv_goods_name);
        EditText etPackage = returnView.findViewById(R.id.et_goods_package);
        EditText etWeight = returnView.findViewById(R.id.et_goods_weight);
        TextView tvPackageEnable = returnView.findViewById(R.id.tv_package_enable);
        TextView tvWeightEnable = returnView.findViewById(R.id.tv_weight_enable);
        EditText etPrice = returnView.findViewById(R.id.et_goods_price);
        TextView tvAllotTotal = returnView.findViewById(R.id.tv_allot_total);
        TextView tvWeightEnableUnit = returnView.findViewById(R.id.tv_weight_enable_unit);
        TextView tvWeightTitle = returnView.findViewById(R.id.tv_weight_title);
        tvWeightTitle.setText(String.format("重量(%s)",UnitUtils2.INSTANCE.getWeightUnit()));

        tvWeightEnableUnit.setText(String.format("可调拨重量(%s)",UnitUtils2.INSTANCE.getWeightUnit()));
        LinearLayout layout = returnView.findViewById(R.id.ll_owner);
        TextView tvOwnerTitle = returnView.findViewById(R.id.tv_owner_title);
        TextView tvOwnerValue = returnView.findViewById(R.id.tv_owner_value);
        TextView tvContainerNoTitle = returnView.findViewById(R.id.tv_container_no_title);
        TextView tvContainerNo = returnView.findViewById(R.id.tv_container_no);
        TextView tvBoardNumber = returnView.findViewById(R.id.tv_board_number);

        // These are the default display strings; the kind branches below replace some of them with
        // "-" when that quantity does not apply.
        String packageEnable = NumberUtil.toStringDecimal(product.getTotal_package());
        String packageValue = NumberUtil.toStringDecimal(product.getPackage_());
        String weightEnable = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(product.getTotal_weight()));
        String weightValue = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(product.getWeight()));

        // Fixed items edit packages only, and the weight is derived from them. Bulk items edit
        // weight only. Calibration items edit both. Fixed multi-unit items edit packages and show
        // no weight. A kind that matches none of these keeps the layout's default enabled state.
        if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {
            etPackage.setBackgroundResource(R.drawable.shape_rec_str_f40c0c_ffeeee_r4);
            etPackage.setEnabled(true);
            etWeight.setBackgroundResource(0);
            etWeight.setEnabled(false);
            // When price is editable, NEXT moves from package to price; otherwise fixed items
            // finish at the package field.
            if (isAllotPriceEnable) {
                etPackage.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            } else {
                etPackage.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
        } else if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {
            etPackage.setBackgroundResource(0);
            etPackage.setEnabled(false);
            etWeight.setBackgroundResource(R.drawable.shape_rec_str_f40c0c_ffeeee_r4);
            etWeight.setEnabled(true);
            etWeight.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            packageValue = "-";
            packageEnable = "-";
        } else if (TransformUtil.INSTANCE.isCalibration(product.getIs_fixed())) {
            etPackage.setBackgroundResource(R.drawable.shape_rec_str_f40c0c_ffeeee_r4);
            etPackage.setEnabled(true);
            etWeight.setBackgroundResource(R.drawable.shape_rec_str_f40c0c_ffeeee_r4);
            etWeight.setEnabled(true);
            etPackage.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
            etPackage.setBackgroundResource(R.drawable.shape_rec_str_f40c0c_ffeeee_r4);
            etPackage.setEnabled(true);
            etWeight.setBackgroundResource(0);
            etWeight.setEnabled(false);
            etPackage.setImeOptions(EditorInfo.IME_ACTION_DONE);
            weightValue = "-";
            weightEnable = "-";
        }

        // Agent products never get an editable price, even when allot pricing is enabled. For
        // fixed and fixed multi-unit items, price is the last field in the chain, so it gets DONE.
        if (isAllotPriceEnable && !product.isAgent()) {
            etPrice.setBackgroundResource(R.drawable.shape_rec_str_f40c0c_ffeeee_r4);
            etPrice.setEnabled(true);
            if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
                etPrice.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                etPrice.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
        } else {
            etPrice.setBackgroundResource(0);
            etPrice.setEnabled(false);
        }

        // An empty price, or one that parses to 0, is shown as "0" rather than passed through the
        // unit conversion. For fixed and fixed multi-unit kinds, the conversion is told it is a
        // per-package price.
        if (!TextUtils.isEmpty(product.getPrice()) && NumberUtil.toDouble(product.getPrice()) != 0) {
            etPrice.setText(UnitUtils.getPriceSellWithUnit(
                    TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()),
                    product.getPrice()));
        } else {
            etPrice.setText("0");
        }

        // The owner block is hidden only when batch, owner and container are all empty, and the
        // board number either is switched off or is also empty.
        layout.setVisibility(TextUtils.isEmpty(product.getBatch_number()) && TextUtils.isEmpty(product.getOwner_name())
                && TextUtils.isEmpty(product.getContainer_no())
                && (!SystemSetting.isOpenBoard() || TextUtils.isEmpty(product.getBoard_number()))
                ? View.GONE : View.VISIBLE);

        // Non-agent products show their batch number under the title 批次号. Agent products show the
        // agent icon, the owner under 货主, and the container number.
        if (!product.isAgent()) {
            ivDai.setVisibility(View.GONE);
            tvContainerNoTitle.setVisibility(View.GONE);
            tvContainerNo.setVisibility(View.GONE);
            tvOwnerTitle.setText("批次号");
            if (!TextUtils.isEmpty(product.getBatch_number())) {
                tvOwnerValue.setText(product.getBatch_number());
            } else {
                tvOwnerValue.setText(null);
            }
        } else {
            ivDai.setVisibility(View.VISIBLE);
            tvContainerNoTitle.setVisibility(View.VISIBLE);
            tvContainerNo.setVisibility(View.VISIBLE);
            tvOwnerTitle.setText("货主");
            tvOwnerValue.setText(product.getOwner_name());
            tvContainerNo.setText(product.getContainer_no());
        }

        if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(product.getBoard_number())) {
            tvBoardNumber.setVisibility(View.VISIBLE);
            tvBoardNumber.setText(String.format("板号：%s", product.getBoard_number()));
        } else {
            tvBoardNumber.setVisibility(View.GONE);
        }

        // These texts are set before any TextWatcher is attached, so filling the row does not
        // write back into the product or trigger count().
        GoodUtil.setGoodFix(context, product.getIs_fixed(), tvGoodsFixed);
        tvGoodsName.setText(product.getName());
        etPackage.setText(packageValue);
        etWeight.setText(weightValue);
        tvPackageEnable.setText(packageEnable);
        tvWeightEnable.setText(weightEnable);
        setSubTotal(getTotalCostAmount(product), tvAllotTotal);


        // Parses the typed package count and stores it back as a float string, so typing "3"
        // stores "3.0".
        etPackage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                float temp = NumberUtil.stringToFloat(s.toString());
                product.setPackage_("" + temp);
                // For fixed items, weight = packages × fixed weight, for example 3 × 2.5 = 7.5
                // before formatting. Writing it into etWeight fires that field's watcher, which
                // saves the weight and calls count(), so this branch does not call count() itself.
                if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {
                    String weight = NumberUtil.toStringDecimal(temp *
                            NumberUtil.stringToFloat(UnitUtils.getWeightWithUnit(product.getFixed_weight())) + "");
                    etWeight.setText(weight);
                } else {
                    context.count();
                }
                // The subtotal uses the package count just saved, so for fixed items it is correct
                // even before the weight watcher runs.
                setSubTotal(getTotalCostAmount(product), tvAllotTotal);
            }
        });
        // Stores the typed weight back on the product through UnitUtils.getWeightSwitchKilogram,
        // refreshes the subtotal, then asks the activity to re-total.
        etWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                float temp = NumberUtil.stringToFloat(s.toString());
                product.setWeight(UnitUtils.getWeightSwitchKilogram(temp + ""));
                setSubTotal(getTotalCostAmount(product), tvAllotTotal);
                context.count();
            }
        });

        // Saves the typed price through the reverse unit conversion and copies it into cost_price
        // as well. Only the row subtotal is refreshed here, because this watcher does not call
        // count().
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                product.setPrice(UnitUtils.getPriceSwitchKilogram(TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()), s.toString()));
                product.setCost_price(product.getPrice());
                setSubTotal(getTotalCostAmount(product), tvAllotTotal);
            }
        });
        // NEXT from package goes to price when price is editable, otherwise to weight, and the
        // cursor is placed at the end of the text. Returning true consumes the action; any other
        // action falls through to default handling.
        etPackage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (isAllotPriceEnable) {
                        etPrice.requestFocus();
                        etPrice.setSelection(etPrice.getText().length());
                    } else {
                        etWeight.requestFocus();
                        etWeight.setSelection(etWeight.getText().length());
                    }
                    return true;
                }
                return false;
            }
        });

        // NEXT from price always goes on to weight; fixed kinds never reach this, because their
        // price field uses DONE.
        etPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    etWeight.requestFocus();
                    etWeight.setSelection(etWeight.getText().length());
                    return true;
                }
                return false;
            }
        });

        // Pressing delete in an already empty price field jumps back to package. Returning false
        // still lets the key reach the field's normal handling.
        etPrice.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && etPrice.getText().toString().length() == 0) {
                    etPackage.requestFocus();
                    etPackage.setSelection(etPackage.getText().length());
                }
                return false;
            }
        });
        // Pressing delete in an empty weight field steps back to price when it is editable,
        // otherwise to package, reversing the forward chain.
        etWeight.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && etWeight.getText().toString().length() == 0) {
                    if (isAllotPriceEnable) {
                        etPrice.requestFocus();
                        etPrice.setSelection(etPrice.getText().length());
                    } else {
                        etPackage.requestFocus();
                        etPackage.setSelection(etPackage.getText().length());
                    }
                }
                return false;
            }
        });
        // Removes this row's product from the adapter, then has the activity re-total the
        // remaining items.
        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(product);
                context.count();
            }
        });
        return returnView;
    }


    /**
     * Fixed and fixed multi-unit items are priced per package, and all other kinds per weight. For
     * example, 4 packages at 10 give 40, and 2.5 weight at 10 gives 25. Both inputs are the values
     * stored on the bean, not the raw text.
     */
    private double getTotalCostAmount(ProductBean product) {
        return TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()) ?
                NumberUtil.mul(product.getPackage_(), product.getPrice()) :
                NumberUtil.mul(product.getWeight(), product.getPrice());
    }

    /**
     * Formats the amount with NumberUtil.toStringDecimal, which is the same formatting used for
     * the quantity fields.
     */
    private void setSubTotal(Double tempCount, TextView tvTotal) {
        tvTotal.setText(NumberUtil.toStringDecimal(tempCount));
    }
}
