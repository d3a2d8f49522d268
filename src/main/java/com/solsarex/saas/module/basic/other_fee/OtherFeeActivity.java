/*
 * Runs a screen that records, lists and deletes extra fee entries for the record given by the "ID"
 * extra, saving and deleting through LogController rather than editing the list locally. onCreate
 * registers the activity on EventBus, and inte reads the extras and wires the listeners. The
 * payment type picker (request 11) and the account picker (request 49) fill the two ids in
 * onActivityResult, and the add button checks them before calling saveLogOtherFee. A save or
 * delete CommonResultEvent sets result 1 and calls refresh, which asks for the list again; the
 * OtherFeeEvent that follows refills the adapter and the total.
 */
package com.solsarex.saas.module.basic.other_fee;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.common.OtherFeeAdapter;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.log.OtherFee;
import com.solsarex.saas.event.log.OtherFeeEvent;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OtherFeeActivity extends BaseActivity {

    /**
     * Bound from the common library's R, not the app's R, unlike the other views.
     */
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ti_payment_type)
    TextItem ti_payment_type;
    @BindView(R.id.et_value)
    EditTextItem et_value;
    @BindView(R.id.ti_account)
    TextItem ti_account;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.lv_other_fee)
    MyListView lv_other_fee;
    @BindView(R.id.tv_value)
    TextView tv_value;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_other_fee;
    }

    /**
     * Record key read from the "ID" extra and passed to the save and fetch calls on LogController.
     */
    private String id;
    /**
     * Null until the type picker returns and reset to "" by refresh; the add button refuses to
     * save while it is empty.
     */
    private String payment_type_id;
    /**
     * Filled by the account picker and cleared by refresh; add refuses while it is empty.
     */
    private String account_id;
    private LogController logController;
    private OtherFeeAdapter otherFeeAdapter;
    /**
     * Starts as the "LIST" extra and is replaced by each list event.
     */
    private List<OtherFee> otherFeeList;
    /**
     * Read from the "TYPE" extra, default 0, and forwarded unchanged to the payment type picker.
     */
    private int type;

    /**
     * Uses the bound view fields, so onCreate calls it only after super.onCreate.
     */
    private void inte() {
        id = getStringExtra("ID");
        type = getIntent().getIntExtra("TYPE", 0);

        // Removes the toolbar item's icons so it shows only the text.
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        toolbar_save.setText("保存");

        InputFilter[] filtersP = {new FloorValueFilter().setDigits(2)};
        // setFilters replaces any filters the EditText already had with this single one.
        et_value.getEditText().setFilters(filtersP);

        // Null when the caller sends no "LIST" extra; onCreate checks for null before filling the
        // adapter.
        otherFeeList = (List<OtherFee>) getIntent().getSerializableExtra("LIST");

        otherFeeAdapter = new OtherFeeAdapter(mContext);
        logController = new LogController(mContext);

        ti_payment_type.setEnabled(true);
        et_value.setEnabled(true);
        ti_tdate.setEnabled(true);

        // The date defaults to today on entry, but refresh later sets it to empty.
        ti_tdate.setContent(TimeUtil.getDate());

        ti_payment_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PaymentTypeSelectActivity.class);
                intent.putExtra("TYPE", type);
                // Request code 11 must match the payment type case in onActivityResult.
                startActivityForResult(intent, 11);
            }
        });

        ti_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AccountSelectActivity.class);
                // Request code 49 must match the account case in onActivityResult.
                startActivityForResult(intent, 49);
            }
        });

        ti_tdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current date text is passed in as the preset, and the picked date is
                // formatted back into the same item.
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

                // The first failed check wins and shows one toast; with neither a type nor an
                // amount, only the type message appears.
                if (TextUtils.isEmpty(payment_type_id)) {
                    ToastUtil.show("请选择账目类型！");
                } else if (TextUtils.isEmpty(et_value.getContent())) {
                    ToastUtil.show("请填写金额！");
                } else if (TextUtils.isEmpty(account_id)) {
                    ToastUtil.show("请选择结算账户！");
                } else if (TextUtils.isEmpty(ti_tdate.getContent())) {
                    // After a save, refresh leaves the date empty, so this check fails until a
                    // date is picked again.
                    ToastUtil.show("请选择日期！");
                } else {
                    // The list is not changed here; it updates only when the save result event
                    // arrives and refresh fetches it again.
                    logController.saveLogOtherFee(id, payment_type_id, account_id, et_value.getContent(), ti_tdate.getContent());
                }
            }
        });

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the screen; the caller sees result 1 only if a save or delete
                // succeeded earlier.
                OtherFeeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        inte();

        // The adapter exists only after inte, so it is attached here and then seeded with the
        // passed list.
        lv_other_fee.setAdapter(otherFeeAdapter);
        if (otherFeeList != null) {
            otherFeeAdapter.addAll(otherFeeList);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the form, including both ids and the date, then asks the controller for the current
     * list.
     */
    private void refresh() {
        ti_payment_type.setContent("");
        ti_account.setContent("");
        payment_type_id = "";
        account_id = "";
        et_value.setContent("");
        ti_tdate.setContent("");
        logController.getLogOtherFee(id);
    }

    /**
     * Only forwards the id to the controller; the list changes when the delete result event
     * triggers refresh.
     */
    public void deleteLogOtherFee(String otherFeeLogId) {
        logController.deleteLogOtherFee(otherFeeLogId);
    }

    // 单据列表
    public void onEventMainThread(OtherFeeEvent event) {
        // The field and the adapter both take the event's list; the total comes from the event,
        // not from summing the rows.
        otherFeeList = event.getData().getList();
        otherFeeAdapter.clear();
        otherFeeAdapter.addAll(event.getData().getList());
        tv_value.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getTotal_amount()));
    }

    // 更新
    public void onEventMainThread(CommonResultEvent event) {
        // The event type is a string resource id that tells which operation finished; any other
        // type is ignored.
        switch (event.getType()) {
            // 杂费其他收款保存
            case R.string.log_owner_comfirm_other_save:
                // Result code 1 tells the calling screen that the entries changed.
                setResult(1);
                ToastUtil.show("添加成功！");
                refresh();
                break;
            // 杂费其他收款删除
            case R.string.log_owner_comfirm_pay_delete:
                setResult(1);
                ToastUtil.show("删除成功！");
                refresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled, and data is used without a null check; a picker closed
        // with any other code leaves the ids as they were.
        if (resultCode == 1) {
            switch (requestCode) {
                case 49: // 获取账户信息
                    account_id = data.getStringExtra("ACCOUNT_ID");
                    ti_account.setContent(data.getStringExtra("ACCOUNT_NAME"));
                    break;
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
