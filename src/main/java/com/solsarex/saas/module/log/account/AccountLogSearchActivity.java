/*
 * Edits an AccountLogSearch query for the account log list and returns it to the caller. The query
 * arrives in the SEARCH extra. Each picker row opens a selection screen whose result writes an id
 * and a name into the query and the row, while the date rows use a date dialog. The search button
 * sends the query back with result code 1.
 */
package com.solsarex.saas.module.log.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.AccountLogSearch;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class AccountLogSearchActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ti_shop)
    TextItem ti_shop;
    @BindView(R.id.ti_payment)
    TextItem ti_payment;
    @BindView(R.id.ti_creater)
    TextItem ti_creater;
    @BindView(R.id.ti_deal_user)
    TextItem ti_deal_user;
    @BindView(R.id.ti_date_start)
    TextItem ti_date_start;
    @BindView(R.id.ti_date_end)
    TextItem ti_date_end;
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.bt_clear)
    Button bt_clear;
    @BindView(R.id.bt_search)
    Button bt_search;

    /**
     * Query being edited; every picker result writes into this object and the search button
     * returns it, except after clear replaces it.
     */
    private AccountLogSearch search;

    /**
     * Read from SHOP_ENABLE; when it is false, the shop row only shows a message instead of
     * opening the shop list.
     */
    Boolean shopClickEnable = true;

    /**
     * Fills the rows from the incoming query or starts an empty one, then wires the listeners. It
     * dereferences the bound views, so it has to run after they are bound.
     */
    private void inte() {
        search = (AccountLogSearch) getIntent().getSerializableExtra("SEARCH");
        shopClickEnable = getIntent().getBooleanExtra("SHOP_ENABLE", true);
        if (search != null) {
            ti_shop.setContent(search.getShop_name());
            ti_payment.setContent(search.getPayment_type_name());
            ti_creater.setContent(search.getCreate_user_name());
            ti_deal_user.setContent(search.getDeal_user_name());
            et_order_no.setContent(search.getOrder_no());
            ti_date_start.setContent(search.getBegin_date());
            ti_date_end.setContent(search.getEnd_date());
        } else {
            // Without a SEARCH extra the query starts empty, with no account id.
            search = new AccountLogSearch();
        }

        ti_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopClickEnable) {
                    Intent intent = new Intent(mContext, ShopSelectActivity.class);
                    // Request code 4, handled in onActivityResult with SHOP_ID and SHOP_NAME.
                    startActivityForResult(intent, 4);
                }else {
                    ToastUtil.show("该账户已关联门店，不能切换！");
                }

            }
        });
        ti_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PaymentTypeSelectActivity.class);
                intent.putExtra("SYSTEM_VISIBLE", true);
                startActivityForResult(intent, 11);
            }
        });
        ti_creater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EmployeeSelectActivity.class);
                startActivityForResult(intent, 5);
            }
        });
        ti_deal_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PayObjectSelectActivity.class);
                // Request code 50; the result carries the ID, NAME and TYPE of the chosen party.
                startActivityForResult(intent, 50);
            }
        });
        ti_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the date currently shown in the row, and the picked date
                // updates both the row and the begin date.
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
                        ti_date_end.setContent(date);
                        search.setEnd_date(date);
                    }
                }, ti_date_end.getContent());
            }
        });
        // Keeps only the account id and name. Every other filter, the shop included, is dropped,
        // and the range is reset to a single day from TimeUtils.getDate().
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account_id = search.getAccount_id();
                String account_name = search.getAccount_name();
                search = new AccountLogSearch();
                search.setAccount_id(account_id);
                search.setAccount_name(account_name);
                ti_shop.setContent("");
                ti_payment.setContent("");
                ti_creater.setContent("");
                ti_deal_user.setContent("");
                et_order_no.setContent("");
                ti_date_start.setContent(TimeUtils.getDate());
                ti_date_end.setContent(TimeUtils.getDate());
                search.setBegin_date(TimeUtils.getDate());
                search.setEnd_date(TimeUtils.getDate());
            }
        });
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The order number is the one typed field rather than a picked one, so it is read
                // only here; edits to it are lost if the screen is left without searching.
                search.setOrder_no(et_order_no.getContent());
                intent.putExtra("SEARCH", search);
                // Result code 1 is what AccountLogHomeActivity checks before it reads SEARCH.
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inte();
        toolbar_save.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each selection screen signals a choice with result code 1; any other code leaves the
        // query untouched.
        if (resultCode != 1) return;
        switch (requestCode) {
            case 4:
                // The id and name go into the query and the name also goes into the row, so
                // reopening this screen with the returned query shows the same selection.
                search.setShop_id(data.getStringExtra("SHOP_ID"));
                search.setShop_name(data.getStringExtra("SHOP_NAME"));
                ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
                break;
            case 5:
                search.setCreate_user_id(data.getStringExtra("EMPLOYEE_ID"));
                search.setCreate_user_name(data.getStringExtra("EMPLOYEE_NAME"));
                ti_creater.setContent(data.getStringExtra("EMPLOYEE_NAME"));
                break;
            case 11:
                search.setPayment_type(data.getStringExtra("PAYMENT_TYPE_ID"));
                search.setPayment_type_name(data.getStringExtra("PAYMENT_TYPE_NAME"));
                ti_payment.setContent(data.getStringExtra("PAYMENT_TYPE_NAME"));
                break;
            case 50:
                search.setDeal_user_id(data.getStringExtra("ID"));
                search.setDeal_user_name(data.getStringExtra("NAME"));
                search.setDeal_user_type(data.getStringExtra("TYPE"));
                ti_deal_user.setContent(data.getStringExtra("NAME"));
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_account_log_search;
    }
}
