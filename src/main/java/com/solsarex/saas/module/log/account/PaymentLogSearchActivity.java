/*
 * Edits the payment log search filter received as the "SEARCH" extra and returns it under the same
 * key with result code 1. Rows are filled from the incoming filter, and the date rows open a
 * picker seeded with their current text. The pay type, pay state, employee and shop rows start
 * picker screens, and onActivityResult writes their answers into both the filter and the row. The
 * order number is typed freely and copied into the filter only when search is pressed. All
 * listeners are attached inside the null check, so without a filter extra the rows stay empty and
 * taps do nothing.
 */
package com.solsarex.saas.module.log.account;

import android.content.Intent;
import android.os.Bundle;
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
import com.solsarex.saas.event.account.PaymentLogSearch;
import com.solsarex.saas.event.account.PaymentState;
import com.solsarex.saas.event.account.PaymentType;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class PaymentLogSearchActivity extends BaseActivity {

    @BindView(R.id.ti_date_start)
    TextItem ti_date_start;
    @BindView(R.id.ti_date_end)
    TextItem ti_date_end;
    @BindView(R.id.ti_pay_type)
    TextItem ti_pay_type;
    @BindView(R.id.ti_pay_state)
    TextItem ti_pay_state;
    @BindView(R.id.ti_shop)
    TextItem ti_shop;
    @BindView(R.id.ti_creater)
    TextItem ti_creater;
    @BindView(R.id.bt_search)
    Button bt_search;
    @BindView(R.id.bt_clear)
    Button bt_clear;
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;


    /**
     * Shared filter that every listener changes in place; bt_clear swaps in a new instance, and
     * later picks go into that one.
     */
    private PaymentLogSearch search;

    private void inte() {
        search = (PaymentLogSearch) getIntent().getSerializableExtra("SEARCH");
        if (search != null){
            ti_date_start.setContent(search.getBegin_date());
            ti_date_end.setContent(search.getEnd_date());
            ti_pay_type.setContent(search.getPay_type_name());
            ti_shop.setContent(search.getShop_name());
            ti_creater.setContent(search.getCreate_user_name());
            et_order_no.setContent(search.getOrder_no());
            // Pay status holds a code rather than a name, so the row text is derived: "1" and "0"
            // get the two fixed labels, and any other non-empty code leaves the row unset.
            if (!TextUtils.isEmpty(search.getPay_status())){
                if (search.getPay_status().equals("1")){
                    ti_pay_state.setContent("支付成功");
                }else if (search.getPay_status().equals("0")){
                    ti_pay_state.setContent("支付失败");
                }
            }

            ti_date_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog starts from the row's current text; the chosen date is formatted
                    // once and stored in both the row and the filter's begin date.
                    DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                            String sDate = DatePickerUtils.dateForm(year, month, day);
                            ti_date_start.setContent(DatePickerUtils.dateForm(year, month, day));
                            search.setBegin_date(sDate);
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
                            search.setEnd_date(eDate);
                        }
                    }, ti_date_end.getContent());
                }
            });

            // Request codes are local to this screen: 51 is pay type, 52 pay state, 5 employee and
            // 4 shop, each matched in onActivityResult.
            ti_pay_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PaymentTypeSelectActivity.class);
                    startActivityForResult(intent, 51);
                }
            });
            ti_pay_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,PaymentStateSelectActivity.class);
                    startActivityForResult(intent, 52);
                }
            });
            ti_creater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EmployeeSelectActivity.class);
                    startActivityForResult(intent, 5);
                }
            });
            ti_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShopSelectActivity.class);
                    startActivityForResult(intent,4);
                }
            });

            bt_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing keeps only a date range from TimeUtils and drops every other
                    // choice, including ids and the pay status code, by replacing the filter
                    // object.
                    search = new PaymentLogSearch();
                    search.setBegin_date(TimeUtils.getPastDate(29));
                    search.setEnd_date(TimeUtils.getDate());

                    ti_date_start.setContent(TimeUtils.getPastDate(29));
                    ti_date_end.setContent(TimeUtils.getDate());
                    ti_pay_type.setContent("");
                    ti_pay_state.setContent("");
                    ti_creater.setContent("");
                    ti_shop.setContent("");
                    et_order_no.setContent("");
                }
            });
            bt_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The order number is read from the edit row only here, so typing alone never
                    // changes the filter until search is pressed.
                    search.setOrder_no(et_order_no.getContent());
                    intent.putExtra("SEARCH", search);
                    setResult(1, intent);
                    finish();
                }
            });
        }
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
        // Pickers must answer with result code 1; other codes, such as a cancel, leave the filter
        // untouched.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            // Requests 4 and 5 return plain id and name strings for the shop and the creating
            // employee; both are stored and the name is shown.
            case 4:
                search.setShop_id(data.getStringExtra("SHOP_ID"));
                search.setShop_name(data.getStringExtra("SHOP_NAME"));
                ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
                break;
            case 5:
                search.setCreate_user_id(data.getStringExtra("EMPLOYEE_ID"));
                search.setCreate_user_name(data.getStringExtra("EMPLOYEE_NAME"));
                ti_creater.setContent(data.getStringExtra("EMPLOYEE_NAME"));
                break;
            case 51:
                // Requests 51 and 52 return Serializable objects. Pay type keeps its id and name,
                // while pay state keeps only its id as pay_status, which is why inte maps the code
                // back to a label.
                PaymentType paymentType = (PaymentType) data.getSerializableExtra("PAY_TYPE");
                search.setPay_type(paymentType.getId());
                search.setPay_type_name(paymentType.getName());
                ti_pay_type.setContent(paymentType.getName());
                break;
            case 52:
                PaymentState paymentState = (PaymentState) data.getSerializableExtra("PAY_STATE");
                search.setPay_status(paymentState.getId());
                ti_pay_state.setContent(paymentState.getName());
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_payment_log_search;
    }

}
