/*
 * Builds one editable row of a stock-check list for a CheckDetailActivity host, binding a
 * ProductBean's counted package and weight alongside its previous values. The product's is_fixed
 * type decides whether weight can be typed or is derived from the package count. Two TextWatchers
 * write each edit straight back into the bean, including the change against before_package or
 * before_weight, then ask the activity to recalculate totals. Focus moves between the package and
 * weight fields through the keyboard's Next action and a Delete key on an empty weight field. The
 * delete icon removes the product from the adapter.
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
import com.solsarex.saas.module.check.CheckDetailActivity;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

@Deprecated
public class CheckProductEditAdapter extends ArrayAdapter<ProductBean> {

    /**
     * Holds the last row inflated; each getView call overwrites it, so it only ever refers to the
     * most recently built row.
     */
    private View returnView;
    /**
     * Host screen, typed as CheckDetailActivity so watchers and the delete icon can call
     * calculateAmount; the constructor's cast throws ClassCastException for any other Context.
     */
    private CheckDetailActivity context;

    public CheckProductEditAdapter(Context context) {
        super(context, R.layout.item_lv_product_check_edit);
        this.context = (CheckDetailActivity) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProductBean product = getItem(position);
        // A new row is inflated on every call and convertView is ignored, so each row gets its own
        // fresh set of listeners bound to this position's product.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_product_check_edit, null);

        final ImageView ivDelete = (ImageView) returnView.findViewById(R.id.iv_delete);
        final RoundTextView tvGoodsFixed = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);
        ImageView ivDai = (ImageView) returnView.findViewById(R.id.iv_dai);
        TextView tvName = (TextView) returnView.findViewById(R.id.tv_name);
        final EditText et_package = (EditText) returnView.findViewById(R.id.et_package);
        final EditText et_weight = (EditText) returnView.findViewById(R.id.et_weight);
        final EditText etPackageNow = returnView.findViewById(R.id.et_package_now);
        final EditText etWeightNow = returnView.findViewById(R.id.et_weight_now);
        final TextView tvWeightTitle = returnView.findViewById(R.id.tv_weight_title);

        final TextView tvNowWeightUnit = returnView.findViewById(R.id.tv_now_weight_unit);
        // Both weight labels embed the weight unit from UnitUtils2, the unit the weight fields
        // below are shown in.
        tvWeightTitle.setText(String.format("重量(%s)",UnitUtils2.INSTANCE.getWeightUnit()));
        tvNowWeightUnit.setText(String.format("当前重量(%s)",UnitUtils2.INSTANCE.getWeightUnit()));

        final LinearLayout layout = (LinearLayout) returnView.findViewById(R.id.ll_dai);
        final TextView tvOwnerTitle = (TextView) returnView.findViewById(R.id.tv_owner_title);
        final TextView tvOwner = (TextView) returnView.findViewById(R.id.tv_owner);
        //container_no
        final TextView tvContainerNoTitle = (TextView) returnView.findViewById(R.id.tv_container_no_title);
        final TextView tvContainerNo = (TextView) returnView.findViewById(R.id.tv_container_no);
        //board_number
        final TextView tvBoardNumber = (TextView) returnView.findViewById(R.id.tv_board_number);

        // Fixed and fixed multi-unit products lock the weight field and give the package field a
        // Done action; bulk and calibration products unlock weight and use Next, which the
        // editor-action listener turns into a jump to the weight field. If no check matches, the
        // layout defaults stay.
        if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {
            et_weight.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            et_weight.setBackgroundResource(R.color.color_white);
            et_weight.setEnabled(false);
            et_package.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {
            et_weight.setTextColor(context.getResources().getColor(R.color.color_white));
            et_weight.setBackgroundResource(R.drawable.shape_et_product_cat);
            et_weight.setEnabled(true);
            et_package.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else if (TransformUtil.INSTANCE.isCalibration(product.getIs_fixed())) {
            et_weight.setTextColor(context.getResources().getColor(R.color.color_white));
            et_weight.setBackgroundResource(R.drawable.shape_et_product_cat);
            et_weight.setEnabled(true);
            et_package.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
            et_weight.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            et_weight.setBackgroundResource(R.color.color_white);
            et_weight.setEnabled(false);
            et_package.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        // The extra-info strip is hidden only when batch number, owner and container number are
        // all empty and the board number is either switched off or empty.
        layout.setVisibility(TextUtils.isEmpty(product.getBatch_number())&&TextUtils.isEmpty(product.getOwner_name())&&TextUtils.isEmpty(product.getContainer_no())&&(!SystemSetting.isOpenBoard() || TextUtils.isEmpty(product.getBoard_number()))? View.GONE : View.VISIBLE);
        // Non-agent rows reuse the owner slot to show the batch number and hide the container
        // number; agent rows show owner and container number.
        if (!product.isAgent()) {
            ivDai.setVisibility(View.GONE);
            tvContainerNoTitle.setVisibility(View.GONE);
            tvContainerNo.setVisibility(View.GONE);
            tvOwnerTitle.setText("批次号");
            if (!TextUtils.isEmpty(product.getBatch_number())) {
                tvOwner.setText(product.getBatch_number());
            }else{
                tvOwner.setText(null);
            }
        } else {
            ivDai.setVisibility(View.VISIBLE);
            tvContainerNoTitle.setVisibility(View.VISIBLE);
            tvContainerNo.setVisibility(View.VISIBLE);
            tvOwnerTitle.setText("货主");
            tvOwner.setText(product.getOwner_name());
            tvContainerNo.setText(product.getContainer_no());
        }
        // Same board condition as the strip above, so a visible board number always sits inside a
        // visible strip.
        if(SystemSetting.isOpenBoard() && !TextUtils.isEmpty(product.getBoard_number())){
            tvBoardNumber.setVisibility(View.VISIBLE);
            tvBoardNumber.setText(String.format("板号：%s",product.getBoard_number()));
        } else {
            tvBoardNumber.setVisibility(View.GONE);
        }

        GoodUtil.setGoodFix(context, product.getIs_fixed(), tvGoodsFixed);
        tvName.setText(product.getName());
        // Fields are filled before the watchers are attached, so these initial values do not write
        // back into the product or trigger calculateAmount; weights are shown through
        // UnitUtils.getWeightWithUnit.
        et_package.setText(NumberUtil.isZero0(product.getPackage_()));
        et_weight.setText(NumberUtil.isZero2(UnitUtils.getWeightWithUnit(product.getWeight())));
        etPackageNow.setText(NumberUtil.isZero0(product.getBefore_package()));
        etWeightNow.setText(NumberUtil.isZero2(UnitUtils.getWeightWithUnit(product.getBefore_weight())));

        et_package.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the typed count, then change_package is typed minus before_package, e.g.
                // typed 12 with before 10 gives 2, typed 7 gives -3.
                product.setPackage_(NumberUtil.numberDeal0(et_package.getText().toString()));
                Float number_come = NumberUtil.stringToFloat(et_package.getText().toString());
                product.setChange_package(NumberUtil.numberDeal0(number_come - NumberUtil.stringToFloat(product.getBefore_package()) + ""));

                // A fixed product's weight follows the count: count times fixed_weight in the
                // display unit, e.g. 3 × 20 gives 60. Writing et_weight fires the weight watcher,
                // which saves the weight and calls calculateAmount, so only the other types call
                // it here.
                if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {
                    et_weight.setText(NumberUtil.numberDeal2((number_come * NumberUtil.stringToFloat(UnitUtils.getWeightWithUnit(product.getFixed_weight())))+""));
                } else {
                    context.calculateAmount();
                }
            }
        });

        et_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The difference is taken in the display unit against before_weight converted the
                // same way, e.g. 15 typed against 12 gives 3. Both weight and difference pass
                // through getWeightSwitchKilogram before they are stored on the bean.
                Float weight_come = NumberUtil.stringToFloat(et_weight.getText().toString());
                Float change_weight = weight_come - NumberUtil.stringToFloat(UnitUtils.getWeightWithUnit(product.getBefore_weight()));
                product.setWeight(UnitUtils.getWeightSwitchKilogram(weight_come.toString()));
                product.setChange_weight(NumberUtil.numberDeal2(UnitUtils.getWeightSwitchKilogram(change_weight.toString())));
                context.calculateAmount();
            }
        });

        et_package.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next moves focus to the weight field with the cursor at its end; any other
                // action returns false and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    et_weight.requestFocus();
                    et_weight.setSelection(et_weight.getText().length());
                    return true;
                }
                return false;
            }
        });

        et_weight.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete pressed on an empty weight field sends focus back to the package field,
                // cursor at the end; returning false still lets the key be processed normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (et_weight.getText().toString().length() == 0) {
                            et_package.requestFocus();
                            et_package.setSelection(et_package.getText().length());
                        }
                    }
                }
                return false;
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product leaves the adapter first so the following recalculation no longer
                // counts it.
                remove(product);
                context.calculateAmount();
            }
        });
        return returnView;
    }
}
