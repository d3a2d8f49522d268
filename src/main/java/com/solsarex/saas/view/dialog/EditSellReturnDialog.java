/*
 * Implements a dialog for editing how much of a sold product is returned: a package count, a
 * weight and the refund paid. The product travels in the arguments Bundle, and onCreateView reads
 * it back before init binds the views and listeners and readData fills the fields. Text watchers
 * on the count and weight fields update two shared running totals, and countReturnAmount adds them
 * into the refund field, capped at the product's maximum. The confirm button passes the parsed
 * values to the NegativeListener, and the cancel button calls the PositiveListener and then
 * dismisses.
 */
package com.solsarex.saas.view.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;

/**
 * Description:销售退货
 */

public class EditSellReturnDialog extends DialogFragment {

    private View returnView;

    /**
     * Called by the cancel button just before the dialog dismisses itself.
     */
    private PositiveListener positiveListener;//取消
    /**
     * Called by the confirm button with the parsed values; the dialog does not dismiss itself on
     * confirm, so the listener has to do that.
     */
    private NegativeListener negativeListener;//确定

    private TextView tv_dialog_name;//商品名字
    private LinearLayout ll_return_package;//退货件数长布局
    private LinearLayout ll_return_weight;//退货重量长布局
    private TextView tv_return_package_unit;//退货件数单位（件，个，袋，箱）

    private ImageView iv_ding;//定价
    private ImageView iv_dai;//带包

    private EditText et_return_package;//退货件数
    private EditText et_return_weight;//退货重量
    private EditText et_pay;//实退金额
    private TextView tv_weight;//重量单位
    private ProductBean product;

    /**
     * Puts the product in the arguments under "BEAN", where onCreateView reads it back, so the
     * product is still there when the fragment is recreated from its arguments.
     */
    public static EditSellReturnDialog newInstance(ProductBean product){
        EditSellReturnDialog dialog = new EditSellReturnDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BEAN",product);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Needs returnView inflated and product already read, because the delete-key handler and the
     * icon setup both read product.
     */
    private void init() {
        tv_dialog_name = (TextView) returnView.findViewById(R.id.tv_dialog_name);
        ll_return_package = (LinearLayout) returnView.findViewById(R.id.ll_return_package);
        ll_return_weight = (LinearLayout) returnView.findViewById(R.id.ll_return_weight);
        tv_return_package_unit = (TextView) returnView.findViewById(R.id.tv_return_package_unit);
        iv_ding = (ImageView) returnView.findViewById(R.id.iv_ding);
        iv_dai = (ImageView) returnView.findViewById(R.id.iv_dai);
        et_return_package = (EditText) returnView.findViewById(R.id.et_return_package);
        et_return_weight = (EditText) returnView.findViewById(R.id.et_return_weight);
        et_pay = (EditText) returnView.findViewById(R.id.et_pay);
        tv_weight = (TextView) returnView.findViewById(R.id.tv_weight);
        tv_dialog_comfirm = (TextView) returnView.findViewById(R.id.tv_dialog_comfirm);
        tv_dialog_cancel = (TextView) returnView.findViewById(R.id.tv_dialog_cancel);

        // The weight unit label comes from UnitUtils, so weights in the form are in that display
        // unit, not necessarily kilograms.
        tv_weight.setText(UnitUtils.getWeightUnit());

        //实退金额输入框按退格键
        et_pay.setOnKeyListener(new View.OnKeyListener() {

            // Returning false lets the delete key still reach the field's normal handling; the
            // focus only moves when the refund field is already empty.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_DEL)) {
                    if(et_pay.getText().toString().length()==0){
                        // For fixed or multi-unit products the count drives the other fields, so
                        // focus goes back to the count field, with the cursor at the end;
                        // otherwise it goes to the weight field.
                        if(TransformUtil.isFixed(product.getIs_fixed())||TransformUtil.isMultiUnit(product.getIs_fixed())){
                            et_return_package.requestFocus();
                            et_return_package.setSelection(et_return_package.getText().length());
                        }else{
                            et_return_weight.requestFocus();
                            et_return_weight.setSelection(et_return_weight.getText().length());
                        }
                    }
                }
                return false;
            }

        });
        tv_dialog_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(negativeListener!=null){

                    Float returnPackage=NumberUtil.stringToFloat(et_return_package.getText().toString());

                    // The weight is turned from the display unit into kilograms before parsing, so
                    // listeners always get kilograms.
                    Float returnWeight=NumberUtil.stringToFloat(UnitUtils.getWeightSwitchKilogram(et_return_weight.getText().toString()));

                    Float pay=NumberUtil.stringToFloat(et_pay.getText().toString());
                    negativeListener.OnClick(returnPackage, returnWeight, pay);
                }
            }
        });

        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(positiveListener!=null){
                    positiveListener.OnClick();
                }
                dismiss();
            }
        });
        GoodUtil.setGoodIcon(product.getIs_fixed(),iv_ding);
        // Hidden when product.is_sell() is true and shown otherwise.
        iv_dai.setVisibility(product.is_sell()?View.GONE:View.VISIBLE);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the view is inflated, because a window feature cannot be requested once
        // content has been added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        returnView = inflater.inflate(R.layout.widget_dialog_edit_sell_return,container);
        // Must come before init, because init's handlers and icon setup read product.
        product = (ProductBean) getArguments().getSerializable("BEAN");
        init();
        // For fixed products the weight follows from the count, so the weight field is read-only.
        if(TransformUtil.isFixed(product.getIs_fixed())){
            et_return_weight.setEnabled(false);
        }else{
           et_return_weight.setEnabled(true);
        }
        // Seeds the running amount from whatever the fields hold before readData fills them.
        temp_product_amount=getProductAmount(et_return_weight.getText().toString(),et_return_package.getText().toString());
        et_return_package.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if(TransformUtil.isFixed(product.getIs_fixed())||TransformUtil.isMultiUnit(product.getIs_fixed())){
                    // Weight = count × per-package weight, e.g. 3 × 2.5 gives 7.5. Setting the
                    // weight text also fires the weight watcher, which recomputes the amount only
                    // when the product is not fixed.
                    et_return_weight.setText(BigDecimalUtils.mul(et_return_package.getText().toString(),UnitUtils.getWeightWithUnit(product.getFixed_weight())).toString());
                    temp_product_amount=NumberUtil.mul(et_return_package.getText(),product.getPrice());
                }
                // The commission is recomputed on every count change, whatever the product type.
                temp_commission=getCommission(et_return_weight.getText().toString(),et_return_package.getText().toString());
                countReturnAmount();
            }
        });
        et_return_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // For non-fixed products the amount is weight × unit-converted sell price, e.g. 4
                // × 6 gives 24; for fixed products the count watcher sets the amount instead.
                if(!TransformUtil.isFixed(product.getIs_fixed())){
                    temp_product_amount=NumberUtil.mul(et_return_weight.getText(),UnitUtils.getPriceSellWithUnit(false,product.getPrice()));
                    temp_commission=getCommission(et_return_weight.getText().toString(),et_return_package.getText().toString());
                    countReturnAmount();
                }
            }
        });

        String show="";
        if(!TextUtils.isEmpty(product.getProduct_level_name())){
            show=String.format("%s-%s",product.getName(),product.getProduct_level_name());
        }else{
            show=product.getName();
        }
        tv_dialog_name.setText(show);
        readData();
        return returnView;
    }
    private double getProductAmount(String returnWeight,String returnPackage){
        if(TransformUtil.isFixed(product.getIs_fixed())){
            return  NumberUtil.mul(UnitUtils.getWeightSwitchKilogram(returnWeight),product.getPrice());
        }else{
            return  NumberUtil.mul(returnPackage,product.getPrice());
        }
    }

    /**
     * For agent products the commission unit picks the formula: "1" is weight × unit-converted
     * commission, "2" is count × commission, "3" is a percentage of the value, and any other value
     * gives 0. Non-agent products always use count × commission.
     */
    private double getCommission(String returnWeight,String returnPackage){
        if(product.isAgent()){
            if(product.getCustom_commission_unit().equals("1")){
                return NumberUtil.mul(returnWeight , UnitUtils.getCustomCommissionWithUnit("1",product.getCustom_commission()));
            }else if(product.getCustom_commission_unit().equals("2")){
                return NumberUtil.mul(returnPackage, product.getCustom_commission());
            }else if(product.getCustom_commission_unit().equals("3")){
                if(TransformUtil.isFixed(product.getIs_fixed())) {
                    // Here the commission is a percent of count × price, e.g. 2 × 10 × 5 × 0.01
                    // gives 1.0.
                    return NumberUtil.mul(returnPackage, product.getPrice(), product.getCustom_commission(), 0.01);
                }else{
                    return NumberUtil.mul(UnitUtils.getWeightSwitchKilogram(returnWeight), product.getPrice(), product.getCustom_commission(), 0.01);
                }
            }else{
                return 0.00d;
            }
        }else{
            return NumberUtil.mul(returnPackage,product.getCustom_commission());
        }
    }
    /**
     * Shared running totals, written by the text watchers and added together by countReturnAmount.
     */
    double temp_product_amount =0;
    double temp_commission=0;


    /**
     * Example: an amount of 30 plus a commission of 2 gives 32; with a maximum of "25" the field
     * shows "25", and a total of 0 or less clears it. The refund field has no watcher, so setting
     * it here starts no loop.
     */
    private void countReturnAmount(){
        double result=(temp_product_amount+ temp_commission);
        if(result>0){
            if(result>=NumberUtil.toDouble(product.getMax_return_amount())){
                et_pay.setText(product.getMax_return_amount());
            }else {
                et_pay.setText(NumberUtil.toStringDecimal(result));
            }
        }else{
            et_pay.setText("");
        }
    }
    private TextView tv_dialog_comfirm;
    private TextView tv_dialog_cancel;
    /**
     * Runs after the watchers are added, so filling the count and weight here fires them; the
     * refund text is set last, so the stored amount replaces the computed one.
     */
    private void readData(){
        if(TransformUtil.isMultiUnit(product.getIs_fixed())){
               ll_return_weight.setVisibility(View.GONE);
               tv_return_package_unit.setText(product.getUnit_name());
               et_return_package.setHint("最大退货件数:"+product.getMax_return_package()+product.getUnit_name());
               // Only a unit level other than "1" allows decimal counts; otherwise the layout's
               // own input type stays.
               if(!TextUtils.equals("1",product.getUnit_level())) {
                   et_return_package.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
               }
        }else if(TransformUtil.isBulk(product.getIs_fixed())){
            // Bulk products are returned by weight only, so the count row is hidden.
            ll_return_package.setVisibility(View.GONE);
        }else{
            tv_return_package_unit.setText("件");
            et_return_package.setHint("最大退货件数:"+product.getMax_return_package()+"件");
        }
        // The isZero helpers format the stored values; zeros probably show as an empty field,
        // which is why the hints can show the maximums.
        et_return_package.setText(NumberUtil.isZero0(product.getPackage_()));
        et_return_weight.setText(NumberUtil.isZero2(UnitUtils.getWeightWithUnit(product.getWeight())));
        et_pay.setText(NumberUtil.isZero2(product.getAmount()));

        // The maximum weight is shown in the display unit, so it matches what the user types.
        et_return_weight.setHint(String.format("最大退货重量:%s%s",UnitUtils.getWeightWithUnit(product.getMax_return_weight()),UnitUtils.getWeightUnit() ));
        et_pay.setHint("最大退款金额:¥"+product.getMax_return_amount());
    }
    public interface PositiveListener{
        void OnClick();
    }
    public interface NegativeListener{
        /**
         * The count, the weight in kilograms and the refund, each parsed by
         * NumberUtil.stringToFloat.
         */
        void OnClick(Float returnPackage,Float returnWeight,Float pay);
    }

    public void setNegativeListener(NegativeListener negativeListener){
        this.negativeListener=negativeListener;
    }

    public void setPositiveListener(PositiveListener positiveListener){
        this.positiveListener=positiveListener;
    }
}
