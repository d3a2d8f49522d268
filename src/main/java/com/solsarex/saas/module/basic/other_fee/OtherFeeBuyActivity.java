/*
 * Edits a list of extra fee entries in memory and hands it back to the caller as the "LIST" extra
 * with result code 1. No controller is used here. inte reads the title, the "EDIT_ENABLE" flag and
 * the starting list, fills BuyOtherFeeAdapter and wires the listeners. The add button validates
 * the form, checks the new grand total with GoodUtil.isBeyond and appends an OtherFee row; refresh
 * then resets the form and count recomputes the shown total. Both save controls copy the adapter
 * rows into a new list and finish.
 */
package com.solsarex.saas.module.basic.other_fee;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.dralelin.cancertool.Util.ToastUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.common.BuyOtherFeeAdapter;
import com.solsarex.saas.event.log.OtherFee;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OtherFeeBuyActivity extends BaseActivity {

    /**
     * Bound from the common library's R, while the other views use the app's R.
     */
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ti_payment_type)
    TextItem ti_payment_type;
    @BindView(R.id.et_value)
    EditTextItem et_value;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.lv_other_fee)
    MyListView lv_other_fee;
    @BindView(R.id.tv_value)
    TextView tv_value;
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.ll_head)
    LinearLayout ll_head;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_buy_other_fee;
    }

    /**
     * Null until the type picker returns and reset to "" by refresh; add refuses while it is
     * empty.
     */
    private String payment_type_id;
    private BuyOtherFeeAdapter buyOtherFeeAdapter;

    private void inte() {
        title = getIntent().getStringExtra("TITLE");
        // Defaults to true when the extra is missing, replacing the field's initial false.
        editEnable = getIntent().getBooleanExtra("EDIT_ENABLE", true);
        setTitle(title);
        // In read-only mode the toolbar save is hidden, together with the header and bt_save
        // below, so the caller gets no result list back.
        toolbar_save.setVisibility(editEnable ? View.VISIBLE:View.GONE);

        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        toolbar_save.setText("保存");

        InputFilter[] filtersP = {new FloorValueFilter().setDigits(2)};
        et_value.getEditText().setFilters(filtersP);

        List<OtherFee> list = (List<OtherFee>) getIntent().getSerializableExtra("LIST");

        buyOtherFeeAdapter = new BuyOtherFeeAdapter(mContext);

        // A missing "LIST" extra becomes an empty list, so addAll and count always get a list.
        if (null == list){
            list = new ArrayList<>();
        }

        buyOtherFeeAdapter.addAll(list);
        // count
        count();

        if (editEnable){
            ti_payment_type.setEnabled(true);
            et_value.setEnabled(true);
            ti_tdate.setEnabled(true);

            // Only edit mode presets today's date.
            ti_tdate.setContent(TimeUtil.getDate());

        }else {
            ll_head.setVisibility(View.GONE);
            bt_save.setVisibility(View.GONE);
        }

        ti_payment_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PaymentTypeSelectActivity.class);
                // The type is fixed at 2 and "isShowAll" is false, whereas OtherFeeActivity
                // forwards its own "TYPE" extra.
                intent.putExtra("TYPE", 2);
                intent.putExtra("isShowAll", false);
                startActivityForResult(intent, 11);
            }
        });

        ti_tdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, ti_tdate.getContent());
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure; an amount of "0" or
                // "0.00" passes the empty check but fails the greater-than-zero check.
                if (TextUtils.isEmpty(payment_type_id)) {
                    ToastUtil.show("请选择账目类型！");
                } else if (TextUtils.isEmpty(et_value.getContent())) {
                    ToastUtil.show("请填写金额！");
                } else if (NumberUtil.stringToFloat(et_value.getContent()) <= 0) {
                    ToastUtil.show("金额必须大于0！");
                } else {

                    // 判断金额
                    double tol_amount = 0;
                    // Sums the existing rows as doubles; for example, rows of 100 and 50.5 with a
                    // new 20 give 170.5 to check.
                    for (int i = 0; i < buyOtherFeeAdapter.getCount(); i++) {
                        OtherFee otherFee = buyOtherFeeAdapter.getItem(i);
                        tol_amount += NumberUtil.toDouble(otherFee.getAmount());
                    }

                    // The row is added only when isBeyond returns true for the new grand total;
                    // otherwise a toast is shown and nothing changes.
                    if (!GoodUtil.isBeyond(tol_amount + NumberUtil.toDouble(et_value.getContent()))) {
                        ToastUtils.showShort("已超出数值范围！");
                        return;
                    } else {

                        // The row stores the id and the shown name of the type together, with the
                        // amount and date as text.
                        OtherFee otherFee = new OtherFee();

                        otherFee.setPayment_type(payment_type_id);
                        otherFee.setPayment_type_name(ti_payment_type.getContent());
                        otherFee.setAmount(et_value.getContent());
                        otherFee.setTdate(ti_tdate.getContent());

                        // The row exists only in the adapter until a save returns the list to the
                        // caller.
                        buyOtherFeeAdapter.add(otherFee);
                        // Runs after the add so count includes the new row.
                        refresh();
                        ToastUtil.show("添加成功！");
                    }
                }
            }
        });

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the rows into an ArrayList, which is Serializable, so the cast below can
                // be used for putExtra.
                List<OtherFee> otherFeeList = new ArrayList<>();
                for (int i = 0; i < buyOtherFeeAdapter.getCount(); i++) {
                    otherFeeList.add(buyOtherFeeAdapter.getItem(i));
                }
                Intent intent = new Intent();
                intent.putExtra("LIST", (Serializable) otherFeeList);
                // The caller receives result code 1 with the full list; leaving by back sets no
                // result.
                setResult(1, intent);
                OtherFeeBuyActivity.this.finish();
            }
        });

        // Does the same as the toolbar save, so both controls return the same list.
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OtherFee> otherFeeList = new ArrayList<>();
                for (int i = 0; i < buyOtherFeeAdapter.getCount(); i++) {
                    otherFeeList.add(buyOtherFeeAdapter.getItem(i));
                }
                Intent intent = new Intent();
                intent.putExtra("LIST", (Serializable) otherFeeList);
                setResult(1, intent);
                OtherFeeBuyActivity.this.finish();
            }
        });
    }

    String title = "";
    /**
     * Stays false until inte reads the extra.
     */
    Boolean editEnable = false;

    /**
     * Returns false before inte runs and the extra's value after it.
     */
    public Boolean getEditEnable() {
        return editEnable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inte();

        // The adapter is created in inte, so it is attached only after inte has filled it.
        lv_other_fee.setAdapter(buyOtherFeeAdapter);
    }

    private void refresh() {
        ti_payment_type.setContent("");
        payment_type_id = "";
        et_value.setContent("");
        // Unlike OtherFeeActivity, the date goes back to today instead of empty, so the next add
        // needs no new date.
        ti_tdate.setContent(TimeUtil.getDate());

        count();
    }

    /**
     * Sums the rows as Float and shows the result; for example, "12.50" and "7.25" give 19.75,
     * passed on as the text "19.75".
     */
    public void count() {
        Float tol_amount = 0.00f;
        for (int i = 0; i < buyOtherFeeAdapter.getCount(); i++) {
            OtherFee otherFee = buyOtherFeeAdapter.getItem(i);
            tol_amount += NumberUtil.stringToFloat(otherFee.getAmount());
        }
        tv_value.setText(NumberUtil.numberDealPrice2_RMB(tol_amount + ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 11 is handled, and data is used without a null check.
        if (resultCode == 1) {
            switch (requestCode) {
                case 11: // 获取账目类型信息
                    payment_type_id = data.getStringExtra("PAYMENT_TYPE_ID");
                    ti_payment_type.setContent(data.getStringExtra("PAYMENT_TYPE_NAME"));
                    break;
                default:
                    break;
            }
        }
    }
}
