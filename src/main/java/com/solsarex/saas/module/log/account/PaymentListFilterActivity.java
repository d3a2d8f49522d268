/*
 * Edits a payment list search filter and hands it back to the screen that opened it. The filter
 * entity arrives as the "intent_search" extra, is changed in place by pickers and date dialogs,
 * and goes back under the same key with result code 1 when search is pressed. Payment type and
 * batch number come from child screens started for result with request codes 11 and 44, which
 * onActivityResult matches. Dates are set directly by the picker callbacks. Each picker callback
 * writes the chosen value into both the entity and its row.
 */
package com.solsarex.saas.module.log.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.PaymentListSearchEntity;
import com.solsarex.saas.module.basic.batch.BatchSummaryActivity;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity;
import com.solsarex.saas.view.tableitem.TextItem;

public class PaymentListFilterActivity extends BaseActivity {

    @BindView(R.id.ti_payment_type)
    TextItem tiPaymentType;
    @BindView(R.id.ti_batch_number)
    TextItem tiBatchNumber;
    @BindView(R.id.ti_date_start)
    TextItem ti_date_start;
    @BindView(R.id.ti_date_end)
    TextItem ti_date_end;
    @BindView(R.id.btn_clear)
    Button btnClear;
    @BindView(R.id.btn_search)
    Button btnSearch;

    private int type = 1;
    /**
     * Shared filter state: every listener and onActivityResult write into this object, and the
     * search button sends this same instance back. Replacing it, as clear does, discards all
     * earlier choices, including the payment type id, which has no row of its own.
     */
    private PaymentListSearchEntity search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("搜索");
        search = (PaymentListSearchEntity) getIntent().getSerializableExtra("intent_search");
        type = getIntent().getIntExtra("intent_type", 1);

        tiPaymentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PaymentTypeSelectActivity.class);
                startActivityForResult(intent, 11);
            }
        });
        tiBatchNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BatchSummaryActivity.class);
                startActivityForResult(intent, 44);
            }
        });
        ti_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date currently shown in the row, and its callback stores
                // the formatted string in both the row and the filter's begin date.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        String sDate = DatePickerUtils.dateForm(year, month, day);
                        ti_date_start.setContent(DatePickerUtils.dateForm(year, month, day));
                        search.setBeginDate(sDate);
                    }
                }, ti_date_start.getContent());
            }
        });
        ti_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        String eDate = DatePickerUtils.dateForm(year, month, day);
                        ti_date_end.setContent(eDate);
                        search.setEndDate(eDate);
                    }
                }, ti_date_end.getContent());
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing replaces the whole filter rather than blanking fields, so ids without a
                // visible row are dropped too; updateView(2) then blanks type and batch and shows
                // the fresh entity's dates.
                search = new PaymentListSearchEntity();
                updateView(2);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("intent_search", search);
                // The opener has to check for result code 1, and the filter travels back under the
                // same key it arrived with.
                setResult(1, intent);
                finish();
            }
        });

        // Runs after all listeners are attached so the rows show the filter that came in.
        updateView(1);
    }

    // 1: show the current filter values; otherwise clear payment type and batch number
    private void updateView(int type) {
        if (type == 1) {
            tiPaymentType.setContent(search.getPayment_type_name());
            tiBatchNumber.setContent(search.getBatch_number());
        } else {
            tiPaymentType.setContent("");
            tiBatchNumber.setContent("");
        }
        ti_date_start.setContent(search.getBeginDate());
        ti_date_end.setContent(search.getEndDate());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Child screens must answer with result code 1; any other code, including a cancel, leaves
        // the filter unchanged.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case 11:
                // Request 11 is the payment type picker: both id and display name are stored, but
                // only the name is shown.
                search.setPayment_type_id(data.getStringExtra("PAYMENT_TYPE_ID"));
                search.setPayment_type_name(data.getStringExtra("PAYMENT_TYPE_NAME"));
                tiPaymentType.setContent(search.getPayment_type_name());
                break;
            case 44:
                // Request 44 is the batch picker, which returns only a batch number string.
                String batchNumber = data.getStringExtra("BATCH_NUMBER");
                search.setBatch_number(batchNumber);
                tiBatchNumber.setContent(search.getBatch_number());
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_payment_list_filter;
    }

}
