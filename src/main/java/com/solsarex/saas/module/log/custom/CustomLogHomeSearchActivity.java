/*
 * Lets the user edit a log search's order number and date range, then hands the edited
 * CustomLogDetailSearch back to the activity that started it. The search arrives under the
 * "SEARCH" extra and is prefilled into the fields. The date pickers and the clear button change it
 * in place. When search is pressed it is returned under the same key with result code 1. The order
 * number is copied from its field only at that moment.
 */
package com.solsarex.saas.module.log.custom;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CustomLogDetailSearch;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class CustomLogHomeSearchActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_order)
    EditTextItem et_order;
    @BindView(R.id.ti_date_start)
    TextItem ti_date_start;

    @BindView(R.id.ti_date_end)
    TextItem ti_date_end;
    @BindView(R.id.bt_clear)
    Button bt_clear;
    @BindView(R.id.bt_search)
    Button bt_search;

    /**
     * The search being edited. It is never null after init, because a missing extra is replaced by
     * an empty one. The date pickers, clear and search all write into this one object.
     */
    private CustomLogDetailSearch search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Blocks emoji in the order-number field, so the value later copied into the search
        // carries none.
        et_order.getEditText().setFilters(new InputFilter[]{new EmojiInputFilter()});
        toolbar_save.setVisibility(View.GONE);
        // Prefills the three fields when a search is passed in, so reopening shows the current
        // filter.
        search = (CustomLogDetailSearch) getIntent().getSerializableExtra("SEARCH");
        if (search != null) {
            et_order.setContent(search.getOrder_no());
            ti_date_start.setContent(search.getStart_date());
            ti_date_end.setContent(search.getEnd_date());
        } else {
            search = new CustomLogDetailSearch();
        }

        ti_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the date already shown in the field. A chosen date is
                // formatted by DatePickerUtils.dateForm and written both to the field and to the
                // search, keeping the two in step.
                DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String startTime = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
                        ti_date_start.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        search.setStart_date(startTime);
                    }
                };
                DatePickerUtils.initTime(getFragmentManager(), datePickerDialog, ti_date_start.getContent());
            }
        });

        ti_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the start date, writing the end date instead.
                DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String endTime = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
                        ti_date_end.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        search.setEnd_date(endTime);
                    }
                };
                DatePickerUtils.initTime(getFragmentManager(), datePickerDialog, ti_date_end.getContent());
            }
        });

        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dates are reset to empty strings, while shop, pay state, payment type, creator
                // and account are reset to null. The order number on the search is not touched
                // here, because the search button overwrites it from the now empty field.
                search.setStart_date("");
                search.setEnd_date("");
                search.setShop_id(null);
                search.setShop_name(null);
                search.setPay_state_id(null);
                search.setPay_state_name(null);
                search.setPayment_type(null);
                search.setPayment_type_name(null);
                search.setCreate_user_id(null);
                search.setCreate_user_name(null);
                search.setAccount_id(null);
                search.setAccount_name(null);

                ti_date_start.setContent("");
                ti_date_end.setContent("");
                et_order.setContent("");
            }
        });

        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // An empty order field is stored as null rather than "", so a blank field never
                // sets an order number on the search.
                if (TextUtils.isEmpty(et_order.getContent())) {
                    search.setOrder_no(null);
                } else {
                    search.setOrder_no(et_order.getContent());
                }
                intent.putExtra("SEARCH", search);
                // Result code 1 with the "SEARCH" extra is what the caller checks before reading
                // the search back. Leaving by the back button returns no search.
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_log_detail_search;
    }
}
