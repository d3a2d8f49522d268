/*
 * Edits a stock-setting search filter (order number, begin date and end date) and hands it back to
 * the screen that opened it. init reads the StockSettingSearch passed under "SEARCH" and fills the
 * items from it. It then wires the two date items and the clear button to update that same object
 * as the user acts. The search button copies in the order number, returns the object under
 * "SEARCH" with result code 1 and finishes.
 */
package com.solsarex.saas.module.stock_setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.dralelin.common.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.event.StockSettingSearch;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class StockSettingSearchActivity extends BaseActivity {

    @BindView(R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(com.solsarex.saas.R.id.et_order_no)
    EditTextItem et_order_no;

    @BindView(com.solsarex.saas.R.id.ti_date_start)
    TextItem ti_date_start;

    @BindView(com.solsarex.saas.R.id.ti_date_end)
    TextItem ti_date_end;

    @BindView(com.solsarex.saas.R.id.bt_clear)
    Button bt_clear;

    @BindView(com.solsarex.saas.R.id.bt_search)
    Button bt_search;




    /**
     * Set from the intent's "SEARCH" extra. Only the clear button replaces it with a new instance;
     * the date listeners and the search button change it in place.
     */
    private StockSettingSearch search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // The shared toolbar's save action is hidden; this screen returns its result only through
        // bt_search.
        toolbar_save.setVisibility(View.GONE);
    }



    private void init() {
        // The key must match the one bt_search writes back, so the caller gets the same kind of
        // object it sent.
        search = (StockSettingSearch) getIntent().getSerializableExtra("SEARCH");
        // With no incoming filter, the three items keep whatever their layout shows.
        if (search != null) {
            et_order_no.setContent(search.getOrder_no());
            ti_date_start.setContent(search.getBegin_date());
            ti_date_end.setContent(search.getEnd_date());
        }
        ti_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is opened on the date the item currently shows, which is passed as
                // the last argument.
                DatePickerUtils.initTime(StockSettingSearchActivity.this.getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The same dateForm result is both displayed and stored, so the item and
                        // the filter hold the same string.
                        String date = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
                        ti_date_start.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        search.setBegin_date(date);
                    }
                },ti_date_start.getContent());
            }
        });
        ti_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(StockSettingSearchActivity.this.getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The end date follows the same pattern as the start date: one formatted
                        // string, written to both the view and the filter.
                        String date = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
                        ti_date_end.setContent(date);
                        search.setEnd_date(date);
                    }
                },ti_date_end.getContent());
            }
        });
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh object drops any other fields the incoming filter carried. Both the
                // items and the filter are then reset to the range from TimeUtils.getPastDate(29)
                // to TimeUtils.getDate().
                search = new StockSettingSearch();
                et_order_no.setContent("");
                ti_date_start.setContent(TimeUtils.getPastDate(29));
                ti_date_end.setContent(TimeUtils.getDate());
                search.setBegin_date(TimeUtils.getPastDate(29));
                search.setEnd_date(TimeUtils.getDate());
            }
        });
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The order number is read from the edit item only at submit time, whereas dates
                // are stored as soon as they are picked.
                search.setOrder_no(et_order_no.getContent());
                intent.putExtra("SEARCH",search);
                // The result code is 1, not RESULT_OK (-1), so the caller has to test for 1 to
                // accept this result.
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_stock_setting_search;
    }

}
