/*
 * Edits the package count, weight and cost price of one warehouse's opening stock. It returns the
 * updated ProductStockInit under "STOCK_INIT" with result code 1, and the list screen merges it by
 * warehouse id. The product's is_fixed value, read from the "DETAIL" extra, decides which fields
 * show, which input filters apply and the price unit. For fixed products the weight is derived
 * from the package count and hidden.
 */
package com.solsarex.saas.module.basic.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.event.ProductDetail;
import com.solsarex.saas.event.ProductStockInit;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.tableitem.EditTextItem;

import de.greenrobot.event.EventBus;

/**
 * 期初库存设置详情界面
 */
@Deprecated
public class ProductStockInitDetailActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_package)
    EditTextItem et_package;
    @BindView(R.id.et_weight)
    EditTextItem et_weight;
    @BindView(R.id.et_cost_price)
    EditTextItem et_cost_price;
    @BindView(R.id.bt_save)
    Button bt_save;

    private ProductStockInit stockInit;
    private ProductDetail detail;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_product_stock_init_detail;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        toolbar_save.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        // Both extras must be present, because stockInit and detail are dereferenced below without
        // null checks.
        stockInit = (ProductStockInit) getIntent().getSerializableExtra("STOCK_INIT");
        detail = (ProductDetail) getIntent().getSerializableExtra("DETAIL");
        setTitle(stockInit.getWarehouse_name());
        et_package.setContent(stockInit.getPsckage_());
        et_weight.setContent(stockInit.getWeight());
        et_cost_price.setContent(stockInit.getCost_price());

        // The package count takes the integer filter only for fixed multi-unit products; otherwise
        // it shares the decimal filter used for weight.
        InputFilter[] filters = {new IntegerValueFilter().setLength(8)};
        InputFilter[] filters1 = {new FloorValueFilter().setLength(8, 2)};
        InputFilter[] filters2 = {new FloorValueFilter().setLength(5, 2)};
        if (TransformUtil.INSTANCE.isFixedMultiUnit(detail.getIs_fixed())) {
            et_package.getEditText().setFilters(filters);
        } else {
            et_package.getEditText().setFilters(filters1);
        }
        et_weight.getEditText().setFilters(filters1);
        et_cost_price.getEditText().setFilters(filters2);
        // Fixed and fixed multi-unit products are priced per piece and hide the weight field; only
        // fixed products recompute the weight from the package count.
        if (TransformUtil.INSTANCE.isFixed(detail.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(detail.getIs_fixed())) {
            et_cost_price.setUnit("元/件");
            et_package.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TransformUtil.INSTANCE.isFixed(detail.getIs_fixed())) {
                        // Weight is the package count times the product's fixed weight, so 3
                        // packages at 2.5 gives 7.5 before numberDeal2 formats it. Writing it into
                        // the hidden field keeps the saved weight in step.
                        et_weight.setContent(NumberUtil.numberDeal2(NumberUtil.stringToFloat(et_package.getContent()) * NumberUtil.stringToFloat(detail.getFixed_weight()) + ""));
                    }
                }
            });
            et_weight.setVisibility(View.GONE);
        } else {
            // Bulk products hide the package field and keep weight visible; in this branch the
            // price is per weight unit.
            if (TransformUtil.INSTANCE.isBulk(detail.getIs_fixed())) {
                et_package.setVisibility(View.GONE);
            }
            et_cost_price.setUnit("元/" + UnitUtils2.INSTANCE.getWeightUnit());
        }
        // Set in every branch, even when the weight field is hidden.
        et_weight.setUnit(UnitUtils2.INSTANCE.getWeightUnit());

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Values are read from the fields whether they are visible or not. Hidden fields
                // therefore save what they were loaded with or, for fixed products, the derived
                // weight.
                stockInit.setPsckage_(NumberUtil.toStringDecimal(et_package.getContent()));
                stockInit.setWeight(NumberUtil.toStringDecimal(et_weight.getContent()));
                stockInit.setCost_price(NumberUtil.toStringDecimal(et_cost_price.getContent()));
                intent.putExtra("STOCK_INIT", stockInit);
                setResult(1, intent);
                finish();
            }
        });
    }

}
