/*
 * Edits the sale and settle prices of one product passed in under the "BEAN" extra and hands the
 * updated product back to the caller. The unit label on both price fields depends on whether the
 * product is fixed, fixed multi-unit, or neither. Prices are converted for display with
 * UnitUtils.getPriceSellWithUnit and back on save with getPriceSwitchKilogram, with the same
 * fixed-or-multi-unit flag passed both ways. Only the settle price can be edited, limited to two
 * decimal places. Save writes both prices into the product and finishes with result code 1.
 */
package com.solsarex.saas.module.sell;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.tableitem.EditTextItem;

/**
 * @Description：商品销售单价设置
 *
 */

public class SellPriceSettingDetailActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.et_name)
    EditTextItem et_name;
    @BindView(R.id.et_price)
    EditTextItem et_price;
    @BindView(R.id.et_price_count)
    EditTextItem et_price_count;
    @BindView(R.id.tv_save)
    TextView tv_save;

    /**
     * Read from the intent, changed in place on save, and sent back under the same extra key.
     */
    private ProductBean product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Hidden because tv_save does the saving on this screen.
        toolbar_save.setVisibility(View.GONE);
        // The caller must supply "BEAN"; it is used on the next line with no null check.
        product = (ProductBean) getIntent().getSerializableExtra("BEAN");
        // Fixed products show the package unit, fixed multi-unit ones the unit name, and any other
        // product the weight unit from UnitUtils2.
        if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())){
            et_price.setUnit(String.format("元/%s", product.getPackage_unit_name()));
            et_price_count.setUnit(String.format("元/%s", product.getPackage_unit_name()));
        } else if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())){
            et_price.setUnit("元/"+product.getUnit_name());
            et_price_count.setUnit("元/"+product.getUnit_name());
        } else{
            et_price.setUnit(String.format("元/%s", UnitUtils2.INSTANCE.getWeightUnit()));
            et_price_count.setUnit(String.format("元/%s", UnitUtils2.INSTANCE.getWeightUnit()));
        }

        // The two-digit filter is applied only to the editable settle price field.
        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        et_price_count.getEditText().setFilters(filters);
        // Shown for reference but read-only, so its value on save is the one set below.
        et_price.setEnabled(false);

        et_name.setContent(product.getName());
        // Both values are converted for display with the same flag that is passed when converting
        // them back on save.
        et_price.setContent(NumberUtil.toStringDecimal(
            UnitUtils.getPriceSellWithUnit((TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())), product.getPrice())));

        et_price_count.setContent(NumberUtil.toStringDecimal(
            UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(
                product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()), product.getSettle_price())));

       tv_save.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent =  new Intent();
               // Both prices are converted back and rounded through numberDeal2, so the price is
               // also rewritten even though its field cannot be edited.
               product.setPrice(NumberUtil.numberDeal2(UnitUtils.getPriceSwitchKilogram(TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()), et_price.getContent())));
               product.setSettle_price(NumberUtil.numberDeal2(UnitUtils.getPriceSwitchKilogram(TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()), et_price_count.getContent())));
               intent.putExtra("BEAN", product);
               // Result code 1, not RESULT_OK (-1); the caller must check for 1 to pick up the
               // updated product.
               setResult(1, intent);
               finish();
           }
       });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_price_setting_detail;
    }
}
