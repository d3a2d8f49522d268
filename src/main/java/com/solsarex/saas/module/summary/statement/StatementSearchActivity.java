/*
 * Lets the user edit a StatementSearchEntity (shop, spending category, begin and end dates) and
 * return it to the caller. The entity arrives as the "SEARCH" extra. The date pickers and the
 * results from the shop and payment-type pickers change it in place, and pressing Search sends it
 * back under the same key with result code 1. Leaving any other way sets no result, so the caller
 * keeps its old filters.
 */
package com.solsarex.saas.module.summary.statement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.StatementSearchEntity;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.view.tableitem.TextItem;

/**
 * 报表中心 -- 搜索界面
 */
public class StatementSearchActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ti_shop)
    TextItem tiShop;
    @BindView(R.id.ti_spending_category)
    TextItem tiSpendingCategory;
    @BindView(R.id.ti_date_start)
    TextItem tiDateStart;
    @BindView(R.id.ti_date_end)
    TextItem tiDateEnd;
    @BindView(R.id.bt_clear)
    Button btClear;
    @BindView(R.id.bt_search)
    Button btSearch;

    /**
     * Working copy of the filters; every picker writes into it and Search returns it.
     */
    private StatementSearchEntity searchEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        toolbarTitle.setText("搜索");
        // A missing extra falls back to an empty entity.
        searchEntity = (StatementSearchEntity) getIntent().getParcelableExtra("SEARCH");
        if (searchEntity == null) {
            searchEntity = new StatementSearchEntity();
        }
        // The category row shows only when the caller asked for it; this is set once here, and
        // setClear does not revisit it.
        tiSpendingCategory.setVisibility(searchEntity.isHasCategory() ? View.VISIBLE : View.GONE);
        updateView();
        tiShop.setOnClickListener(new View.OnClickListener() { //门店
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShopSelectActivity.class);
                // Request code 4 is matched in onActivityResult to store the chosen shop.
                intent.putExtra("isFilterShop", true);
                startActivityForResult(intent, 4);
            }
        });
        tiSpendingCategory.setOnClickListener(new View.OnClickListener() {//支出类型
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PaymentTypeSelectActivity.class);
                // Request code 11 ties the picker's reply to the spending-category case in
                // onActivityResult.
                intent.putExtra("TYPE", 2);
                intent.putExtra("isShowAll", true);
                startActivityForResult(intent, 11);
            }
        });
        tiDateStart.setOnClickListener(new View.OnClickListener() {//开始日期
            @Override
            public void onClick(View view) {
                // The picker opens at the date currently shown, and the chosen date is written to
                // both the label and the entity so they stay in step.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        tiDateStart.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        searchEntity.setBegin_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, tiDateStart.getContent());
            }
        });
        tiDateEnd.setOnClickListener(new View.OnClickListener() {//结束日期
            @Override
            public void onClick(View view) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        tiDateEnd.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        // Same pattern as the start date, writing the end date.
                        searchEntity.setEnd_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, tiDateEnd.getContent());
            }
        });
        btClear.setOnClickListener(new View.OnClickListener() {//清空条件
            @Override
            public void onClick(View view) {
                setClear();
            }
        });
        btSearch.setOnClickListener(new View.OnClickListener() {//搜索
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("SEARCH", searchEntity);
                // Result code 1 is what StatementDetailActivity checks before reading "SEARCH".
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * Copies the shop, category and both dates from the entity into their rows; used at start and
     * after clearing.
     */
    private void updateView() {
        tiShop.setContent(searchEntity.getShop_name());
        tiSpendingCategory.setContent(searchEntity.getPayment_type_name());
        tiDateStart.setContent(searchEntity.getBegin_date());
        tiDateEnd.setContent(searchEntity.getEnd_date());
    }

    private void setClear() {
        // Swaps in a fresh entity, so every filter goes back to the entity's defaults, including
        // the shop and category ids that have no label.
        searchEntity = new StatementSearchEntity();
        updateView();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_statement_search;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 1 carry data; any other result changes nothing.
        if (resultCode != 1) return;
        switch (requestCode) {
            case 4:
                // The id is kept only in the entity; the name is also shown on the row.
                searchEntity.setShop_id(data.getStringExtra("SHOP_ID"));
                searchEntity.setShop_name(data.getStringExtra("SHOP_NAME"));
                tiShop.setContent(data.getStringExtra("SHOP_NAME"));
                break;
            case 11:
                // Same pattern as the shop: id into the entity, name into both the entity and the
                // row.
                searchEntity.setPayment_type_id(data.getStringExtra("PAYMENT_TYPE_ID"));
                searchEntity.setPayment_type_name(data.getStringExtra("PAYMENT_TYPE_NAME"));
                tiSpendingCategory.setContent(data.getStringExtra("PAYMENT_TYPE_NAME"));
                break;
        }
    }
}
