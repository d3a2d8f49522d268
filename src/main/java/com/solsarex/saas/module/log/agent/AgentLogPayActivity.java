/*
 * Settles an unsettled agent log passed in through the DETAIL extra. It shows order number, owner
 * name, batch, settle amount, commission and products, then asks LogController for the log's other
 * fees. count derives the payable amount as settle amount minus commission minus other fees minus
 * the typed adjustment, and it reruns whenever the adjustment text changes or a fee list arrives.
 * The pay button sends the settlement through payOwnerLog, and a success event sets result 1 and
 * finishes; the detail screen relies on that result code to reload.
 */
package com.solsarex.saas.module.log.agent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AgentLogDetailPayAdapter;
import com.solsarex.saas.adapter.common.OtherFeeShowAdapter;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.event.AgentLogDetail;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.log.OtherFeeEvent;
import com.solsarex.saas.keyboard.KeyboardUtil;
import com.solsarex.saas.module.basic.other_fee.OtherFeeActivity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

@Deprecated
public class AgentLogPayActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.ti_container)
    TextItem ti_container;
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.et_owner)
    EditTextItem et_owner;
    @BindView(R.id.tv_sell_amount)
    TextView tv_sell_amount;
    @BindView(R.id.tv_owner_commission_amount)
    TextView tv_owner_commission_amount;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.ll_other_fee)
    LinearLayout ll_other_fee;
    @BindView(R.id.lv_other_fee)
    MyListView lv_other_fee;

    @BindView(R.id.lv_product)
    MyListView lv_product;

    @BindView(R.id.tv_total_other_fee)
    TextView tv_total_other_fee;
    @BindView(R.id.et_pay_reduce)
    EditTextItem et_pay_reduce;
    @BindView(R.id.et_pay)
    EditTextItem et_pay;
    @BindView(R.id.et_note)
    EditTextItem etNote;

    @BindView(R.id.bt_pay)
    Button bt_pay;

    private LogController logController;
    /**
     * Taken from the intent and dereferenced throughout initView, so the caller must supply it.
     */
    private AgentLogDetail detail;
    private AgentLogDetailPayAdapter ownerPayAdapter;
    private String name;
    /**
     * Recomputed by count and sent to the server as its string form.
     */
    private Double pay;
    private KeyboardUtil keyboardUtil;
    private OtherFeeShowAdapter otherFeeAdapter;
    private int type;
    /**
     * Stays null until the fee list arrives; the add-fee link does nothing until then.
     */
    private OtherFeeEvent feeListEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Running count once here gives pay a value before the pay button can be pressed.
        count();
    }

    private void initView() {
        name = getIntent().getStringExtra("NAME");
        type = getIntent().getIntExtra("TYPE", 0);
        detail = (AgentLogDetail) getIntent().getSerializableExtra("DETAIL");
        toolbar_save.setVisibility(View.GONE);
        keyboardUtil = new KeyboardUtil(this);
        logController = new LogController(mContext);
        ownerPayAdapter = new AgentLogDetailPayAdapter(mContext);
        otherFeeAdapter = new OtherFeeShowAdapter(mContext);
        lv_product.setAdapter(ownerPayAdapter);
        lv_other_fee.setAdapter(otherFeeAdapter);
        ll_other_fee.setVisibility(View.VISIBLE);
        // Passes the current fee list and the log's agent_sell_id to the fee editor, with TYPE
        // fixed at 2.
        tv_add.setOnClickListener(v -> {
            if (feeListEvent == null) {
                return;
            }
            Intent intent = new Intent(mContext, OtherFeeActivity.class);
            intent.putExtra("LIST", (Serializable) feeListEvent.getData().getList());
            intent.putExtra("ID", detail.getAgent_sell_id());
            intent.putExtra("TYPE", 2);
            startActivity(intent);
        });
        // The response arrives as an OtherFeeEvent, which refreshes the list and the totals.
        logController.getLogOtherFee(detail.getAgent_sell_id());
        et_order_no.setContent(detail.getOrder_no());
        et_owner.setContent(name);
        ti_container.setContent(detail.getContainer_no());
        // This field shows settle_amount, the same value count starts from.
        tv_sell_amount.setText(NumberUtil.numberDealPrice2(detail.getSettle_amount()));
        tv_owner_commission_amount.setText(NumberUtil.numberDealPrice2(detail.getSold_owner_commission()));
        ownerPayAdapter.addAll(detail.getProducts());
        et_pay_reduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                count();
            }
        });
        // The adjustment field is given FloorValueFilter configured with two digits.
        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        et_pay_reduce.getEditText().setFilters(filters);
        // Attaches the app's own keyboard to the adjustment field on touch; returning false lets
        // the touch continue to the field, so it still takes focus and cursor placement.
        et_pay_reduce.getEditText().setOnTouchListener((v, event) -> {
            keyboardUtil.attachTo(et_pay_reduce.getEditText());
            return false;
        });
        bt_pay.setOnClickListener(v -> {
            // An adjustment must be entered, even "0", before anything is sent.
            if (TextUtils.isEmpty(et_pay_reduce.getContent())) {
                ToastUtil.show("请输入调整金额");
            } else {
                // pay + "" sends the Double's Java string form, for example "900.0".
                logController.payOwnerLog(detail.getAgent_sell_id(), detail.getSettle_amount(), pay + "", detail.getSold_owner_commission(), et_pay_reduce.getContent(), etNote.getContent(), detail.getAccount_id(), detail.getShop_id());
            }
        });
    }

    private void count() {
        // Example: settle 1000, commission 50, other fees 30 and adjustment 20 give 1000 - 50 - 30
        // - 20 = 900.
        pay = NumberUtil.stringToDouble(detail.getSettle_amount()) - NumberUtil.stringToDouble(detail.getSold_owner_commission()) - NumberUtil.stringToDouble(detail.getOther_amount()) - NumberUtil.stringToDouble(et_pay_reduce.getContent());
        et_pay.setContent(NumberUtil.numberDealPrice2_RMB(pay + ""));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_agent_log_pay;
    }

    public void onEventMainThread(OtherFeeEvent event) {
        feeListEvent = event;
        otherFeeAdapter.clear();
        otherFeeAdapter.addAll(event.getData().getList());
        // Overwriting other_amount makes count subtract the freshly loaded fee total rather than
        // the value carried in the intent.
        detail.setOther_amount(event.getData().getTotal_amount());
        tv_total_other_fee.setText(event.getData().getTotal_amount());
        count();
    }

    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            // Both pay result types count as success and close the screen with result 1.
            case R.string.log_agent_pay:
            case R.string.log_owne_comfirmr_pay:
                ToastUtil.show("结算成功！");
                setResult(1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first tries to close the custom keyboard; the screen closes only when
        // hideSoftKeyboard returns false.
        if (!keyboardUtil.hideSoftKeyboard()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
