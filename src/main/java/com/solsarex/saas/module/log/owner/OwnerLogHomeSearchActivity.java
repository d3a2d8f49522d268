/*
 * Lets the user edit a ledger search and return it to the caller. The search object arrives in the
 * "SEARCH" extra, or a new one is made, and its values fill the form items. The date pickers, the
 * account and employee pickers and the clear button change both the form and the object. The order
 * number is read from its field only when search is pressed. Search then returns the object with
 * result code 1 and closes the screen.
 */
package com.solsarex.saas.module.log.owner;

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
import com.dralelin.cancertool.Util.TimeUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.event.OwnerLogHomeSearch;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class OwnerLogHomeSearchActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ti_date_start)
    TextItem ti_date_start;
    @BindView(R.id.ti_date_end)
    TextItem ti_date_end;
    @BindView(R.id.ti_account)
    TextItem ti_account;
    @BindView(R.id.ti_creater)
    TextItem ti_creater;
    @BindView(R.id.et_order)
    EditTextItem et_order;
    @BindView(R.id.bt_clear)
    Button bt_clear;
    @BindView(R.id.bt_search)
    Button bt_search;
    private OwnerLogHomeSearch search;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_owner_log_home_search;
    }

    /**
     * Must run after the views are bound, since it reads and fills them. The caller's values are
     * shown only when a search was passed.
     */
    private void inte() {
        // The toolbar button is not used on this screen.
        toolbar_save.setVisibility(View.GONE);

        this.search = (OwnerLogHomeSearch) getIntent().getSerializableExtra("SEARCH");
        // Only the order number field gets the emoji filter; the other items are filled by
        // pickers.
        et_order.getEditText().setFilters(new InputFilter[]{new EmojiInputFilter()});
        if (search != null) {
            ti_date_start.setContent(this.search.getBegin_date());
            ti_date_end.setContent(this.search.getEnd_date());
            ti_account.setContent(this.search.getAccount_name());
            ti_creater.setContent(this.search.getCreate_user_name());
            et_order.setContent(this.search.getOrder_no());
        } else {
            search = new OwnerLogHomeSearch();
        }
        ti_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the item's current content. The chosen date is formatted
                // once for the search and once for the item.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String date = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
                        ti_date_start.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        search.setBegin_date(date);
                    }
                }, ti_date_start.getContent());
            }
        });
        ti_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String date = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
                        ti_date_end.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        search.setEnd_date(date);
                    }
                }, ti_date_end.getContent());
            }
        });
        ti_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AccountSelectActivity.class);
                // Request 49 here and request 5 below are matched in onActivityResult, which
                // stores the id and name that come back.
                startActivityForResult(intent, 49);
            }
        });
        ti_creater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EmployeeSelectActivity.class);
                startActivityForResult(intent, 5);
            }
        });
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear resets the dates to the values of TimeUtils.getLastMonth and getDate
                // rather than to empty, and drops the creator and the account. The order number is
                // cleared only in the field; bt_search reads the field, so the empty text becomes
                // null there.
                search.setBegin_date(TimeUtils.getLastMonth());
                search.setEnd_date(TimeUtils.getDate());
                search.setCreate_user_id(null);
                search.setCreate_user_name(null);
                search.setAccount_id(null);
                search.setAccount_name(null);
                ti_date_start.setContent(TimeUtils.getLastMonth());
                ti_date_end.setContent(TimeUtils.getDate());
                ti_account.setContent("");
                ti_creater.setContent("");
                et_order.setContent("");
            }
        });
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // An empty field stores null, not an empty string, so a cleared order number and
                // one never entered look the same.
                if(TextUtils.isEmpty(et_order.getContent())){
                    search.setOrder_no(null);
                }else{
                    search.setOrder_no(et_order.getContent());
                }
                data.putExtra("SEARCH", search);
                // Result code 1 is the value the caller checks before it reads the extra.
                setResult(1, data);
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inte();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the search and the form unchanged.
        if (resultCode == 1) {
            switch (requestCode) {
                case 5:
                    search.setCreate_user_id(data.getStringExtra("EMPLOYEE_ID"));
                    search.setCreate_user_name(data.getStringExtra("EMPLOYEE_NAME"));
                    ti_creater.setContent(data.getStringExtra("EMPLOYEE_NAME"));
                    break;
                case 49:
                    search.setAccount_id(data.getStringExtra("ACCOUNT_ID"));
                    search.setAccount_name(data.getStringExtra("ACCOUNT_NAME"));
                    ti_account.setContent(data.getStringExtra("ACCOUNT_NAME"));
                    break;
            }
        }
    }
}
