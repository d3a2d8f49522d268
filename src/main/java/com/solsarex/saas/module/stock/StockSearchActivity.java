/*
 * Builds a stock search filter form whose visible rows are chosen by the caller, and returns the
 * chosen filter values to it. init reads the current values and an int array KEYS from the
 * launching Intent, shows only the rows whose codes appear in KEYS, prefills them, and wires up
 * pickers. Store rows open WareHouseSelectActivity and receive the answer in onActivityResult,
 * while date rows open a date dialog. The id and date fields are shared state: those callbacks
 * update them and the save button later reads them. Saving sends back, with result code 1, only
 * the extras for the codes in KEYS and closes the screen.
 */
package com.solsarex.saas.module.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class StockSearchActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ti_store)
    TextItem ti_store;
    @BindView(R.id.ti_store_in)
    TextItem ti_store_in;
    @BindView(R.id.ti_store_out)
    TextItem ti_store_out;
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.ti_date_start)
    TextItem ti_date_start;
    @BindView(R.id.ti_date_end)
    TextItem ti_date_end;
    @BindView(R.id.tv_stock_search_save)
    TextView tv_stock_search_save;


    /**
     * Store ids are kept here because the rows only display names; they come from the Intent, are
     * replaced when a warehouse is picked, and are returned on save.
     */
    private String storeId;
    private String storeName;
    private String orderNo;
    /**
     * The save handler returns these fields rather than reading the date rows, so each date dialog
     * writes to both the row and its field.
     */
    private String dateStart;
    private String dateEnd;
    private String storeInId;
    private String storeInName;
    private String storeOutId;
    private String storeOutName;
    /**
     * Codes of the rows to show and return: 1 store, 2 store-in, 3 store-out, 4 order number, 5
     * start date, 6 end date. Other values are skipped by both switches.
     */
    private int[] keys;

    /**
     * Every extra is read before the loop so each case can prefill its row. A missing extra gives
     * null, which TextUtils.isEmpty treats as empty, so that row keeps its default content.
     */
    private void init() {
        storeId = getIntent().getStringExtra("STORE_ID");
        storeName = getIntent().getStringExtra("STORE_NAME");
        orderNo = getIntent().getStringExtra("ORDER_NO");
        dateStart = getIntent().getStringExtra("DATE_START");
        dateEnd = getIntent().getStringExtra("DATE_END");

        storeInId = getIntent().getStringExtra("STORE_IN_ID");
        storeInName = getIntent().getStringExtra("STORE_IN_NAME");

        storeOutId = getIntent().getStringExtra("STORE_OUT_ID");
        storeOutName = getIntent().getStringExtra("STORE_OUT_NAME");

        // For example, KEYS {1, 5} makes only the store and start-date rows visible, and saving
        // then returns STORE_ID, STORE_NAME and DATE_START and nothing else.
        keys = getIntent().getIntArrayExtra("KEYS");
        for (int i = 0; i < keys.length; i++) {
            switch (keys[i]) {
                case 1:
                    ti_store.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(storeName))
                        ti_store.setContent(storeName);
                    break;
                case 2:
                    ti_store_in.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(storeInName))
                        ti_store_in.setContent(storeInName);
                    break;
                case 3:
                    ti_store_out.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(storeOutName))
                        ti_store_out.setContent(storeOutName);
                    break;
                case 4:
                    et_order_no.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(orderNo))
                        et_order_no.setContent(orderNo);
                    break;
                case 5:
                    ti_date_start.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(dateStart))
                        ti_date_start.setContent(dateStart);
                    break;
                case 6:
                    ti_date_end.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(dateEnd))
                        ti_date_end.setContent(dateEnd);
                    break;
            }
            // The handler walks keys again at click time, so it returns exactly the rows this
            // screen showed. Names and the order number are read from the rows, so text typed into
            // the order-number field is included; ids and dates come from the fields.
            tv_stock_search_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    for (int i = 0; i < keys.length; i++) {
                        switch (keys[i]) {
                            case 1:
                                data.putExtra("STORE_ID", storeId);
                                data.putExtra("STORE_NAME", ti_store.getContent());
                                break;
                            case 2:
                                data.putExtra("STORE_IN_ID", storeInId);
                                data.putExtra("STORE_IN_NAME", ti_store_in.getContent());
                                break;
                            case 3:
                                data.putExtra("STORE_OUT_ID", storeOutId);
                                data.putExtra("STORE_OUT_NAME", ti_store_out.getContent());
                                break;
                            case 4:
                                data.putExtra("ORDER_NO", et_order_no.getContent());
                                break;
                            case 5:
                                data.putExtra("DATE_START", dateStart);
                                break;
                            case 6:
                                data.putExtra("DATE_END", dateEnd);
                                break;
                            default:
                        }
                    }
                    setResult(1, data);
                    finish();
                }
            });
        }
        // All three store rows start the same picker with the same filter extra. Only the request
        // code differs (3 store, 9 store-in, 8 store-out), and onActivityResult uses it to route
        // the answer to the right row.
        ti_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
                intent.putExtra("filter_warehouse", "1");
                startActivityForResult(intent, 3);
            }
        });

        ti_store_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
                intent.putExtra("filter_warehouse", "1");
                startActivityForResult(intent, 9);
            }
        });

        ti_store_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
                intent.putExtra("filter_warehouse", "1");
                startActivityForResult(intent, 8);
            }
        });
        ti_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current dateStart is handed to the dialog helper. The picked date is
                // formatted by DatePickerUtils.dateForm and written to both the row and dateStart,
                // so save returns it.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
                        String date = DatePickerUtils.dateForm(year, month, day);
                        ti_date_start.setContent(date);
                        dateStart = date;
                    }
                }, dateStart);
            }
        });
        ti_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
                        String date = DatePickerUtils.dateForm(year, month, day);
                        ti_date_end.setContent(date);
                        dateEnd = date;
                    }
                }, dateEnd);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        toolbar_save.setVisibility(View.GONE);
    }

    /**
     * The picker returns STORE_ID and STORE_NAME for all three requests, so only the request code
     * tells which row and id field to update. A result code other than 1 leaves the earlier choice
     * in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (resultCode == 1) {
                    storeId = data.getStringExtra("STORE_ID");
                    ti_store.setContent(data.getStringExtra("STORE_NAME"));
                }
                break;
            case 9:
                if (resultCode == 1) {
                    storeInId = data.getStringExtra("STORE_ID");
                    ti_store_in.setContent(data.getStringExtra("STORE_NAME"));
                }
                break;
            case 8:
                if (resultCode == 1) {
                    storeOutId = data.getStringExtra("STORE_ID");
                    ti_store_out.setContent(data.getStringExtra("STORE_NAME"));
                }
                break;
            default:
        }
    }

    /**
     * The layout must contain every view id bound by the binder, which looks each one up as
     * required.
     */
    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_search;
    }
}
