/*
 * Filter screen that edits a ShopProfitSummarySearch and hands it back to the caller. It starts
 * from the object passed as "intent_search", or a new one if none was passed. A shop comes from
 * ShopSelectActivity under request code 4, and the start and end dates come from a date picker.
 * Each choice is written both to its TextItem and to the search. Clear swaps in a fresh search set
 * to today's date and redraws. Search returns the object under "intent_search" with
 * RESULT_FIRST_USER and closes.
 */
package com.solsarex.saas.module.summary.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.event.shop.ShopProfitSummarySearch;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.view.tableitem.TextItem;

public class ShopProfitSummarySearchActivity extends BaseActivity {
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.ti_shop) TextItem tiShop;
    @BindView(R.id.ti_date_start) TextItem tiDateStart;
    @BindView(R.id.ti_date_end) TextItem tiDateEnd;
    @BindView(R.id.bt_clear_warehouse) Button btClear;
    @BindView(R.id.bt_search) Button btSearch;

    /**
     * Read by every listener at click time, so replacing it in the clear handler is seen by later
     * picks and by the search button.
     */
    private ShopProfitSummarySearch search;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override public int getLayoutResource() {
        return R.layout.activity_shop_profit_summary_search;
    }

    private void initView() {
        toolbar_title.setText("筛选");
        search = getIntent().getParcelableExtra("intent_search");
        if (search == null) {
            search = new ShopProfitSummarySearch();
        }
        tiShop.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ShopSelectActivity.class);
            intent.putExtra("isFilterShop", true);
            // Request code 4 is the one onActivityResult checks for a shop choice.
            startActivityForResult(intent, 4);
        });
        // The picker opens on the date currently shown. The picked date is formatted once for the
        // label and once for the search field.
        tiDateStart.setOnClickListener(v -> DatePickerUtils.initTime(getFragmentManager(), (view, year, monthOfYear, dayOfMonth) -> {
            tiDateStart.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
            search.setStart_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
        }, tiDateStart.getContent()));
        tiDateEnd.setOnClickListener(v -> DatePickerUtils.initTime(getFragmentManager(), (view, year, monthOfYear, dayOfMonth) -> {
            tiDateEnd.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
            search.setEnd_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
        }, tiDateEnd.getContent()));
        btClear.setOnClickListener(v -> {
            search = new ShopProfitSummarySearch();
            // Both ends of the range are set to TimeUtils.getDate, and updateView then shows them.
            search.setStart_date(TimeUtils.getDate());
            search.setEnd_date(TimeUtils.getDate());
            search.setShop_name("全部");
            updateView();
        });
        btSearch.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("intent_search", search);
            // The result code is RESULT_FIRST_USER rather than RESULT_OK, so the caller must check
            // for that code.
            setResult(RESULT_FIRST_USER, intent);
            finish();
        });
        updateView();
    }

    private void updateView() {
        // With no shop id the label shows the fixed all-shops text, whatever name the search
        // holds.
        tiShop.setContent(TextUtils.isEmpty(search.getShop_id()) ? "全部" : search.getShop_name());
        tiDateStart.setContent(search.getStart_date());
        tiDateEnd.setContent(search.getEnd_date());
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancelled selection, leaves the search unchanged.
        if (resultCode != RESULT_FIRST_USER) {
            return;
        }
        if (requestCode == 4) {
            // Reads the SHOP_ID and SHOP_NAME extras and expects data to be non-null whenever the
            // result code matched.
            search.setShop_id(data.getStringExtra("SHOP_ID"));
            search.setShop_name(data.getStringExtra("SHOP_NAME"));
            tiShop.setContent(data.getStringExtra("SHOP_NAME"));
        }
    }
}
