/*
 * Binds each agent-sale settlement row: it shows the order, container, settle and receivable
 * amounts and the other-fee list, and lets the user type a reduction that at once recomputes the
 * pay amount. The pay value is written back into the row's AgentLog, so the list items themselves
 * hold the latest figures for whoever reads them afterwards. Editing other fees is handed to
 * OtherFeeActivity through the hosting Activity, and the KeyboardUtil keyboard is attached when
 * the reduction field is touched. The Context passed in must be an Activity, since the constructor
 * casts it.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.adapter.common.OtherFeeShowAdapter;
import com.solsarex.saas.event.AgentLog;
import com.solsarex.saas.keyboard.KeyboardUtil;
import com.solsarex.saas.module.basic.other_fee.OtherFeeActivity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import java.io.Serializable;
import java.math.BigDecimal;

@Deprecated
public class AgentLogPayAdapter extends ArrayAdapter<AgentLog> {

    /**
     * Kept as an Activity so the other-fee screen can be opened with startActivityForResult.
     */
    private Activity context;
    /**
     * Overwritten on every getView call, so it only refers to the most recently built row.
     */
    private android.view.View returnView;
    private KeyboardUtil keyboardUtil;
    private Integer position;

    public Integer getPosition() {
        return position;
    }

    public AgentLogPayAdapter(Context context){
        super(context, R.layout.item_lv_log_agent_pay);
        this.context = (Activity) context;
        keyboardUtil = new KeyboardUtil(this.context);
    }

    /**
     * A fresh row is inflated on each call and convertView is ignored, so the TextWatcher and
     * listeners added here never pile up on a reused view, at the cost of inflating every time.
     */
    @Override
    public android.view.View getView(int position,
                                              android.view.View convertView,
                                              ViewGroup parent) {
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_log_agent_pay,null);
        final AgentLog agentLog = getItem(position);
        EditTextItem etOrderNo = (EditTextItem)returnView.findViewById(R.id.et_order_no);
        TextItem tiContainer = (TextItem) returnView.findViewById(R.id.ti_container);
        final TextView tvSettleAmount = (TextView) returnView.findViewById(R.id.tv_settle_amount);
        TextView tvReceivableAmount = (TextView) returnView.findViewById(R.id.tv_owner_commission_amount);
        TextView tvOtherFeeButton = (TextView) returnView.findViewById(R.id.tv_other_fee_button);
        TextView tvTotalOtherFee = (TextView) returnView.findViewById(R.id.tv_total_other_fee);
        MyListView lvOtherFee = (MyListView) returnView.findViewById(R.id.lv_other_fee);
        final EditTextItem et_pay = (EditTextItem) returnView.findViewById(R.id.et_pay);
        final EditTextItem et_pay_reduce = (EditTextItem) returnView.findViewById(R.id.et_pay_reduce);
        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        et_pay_reduce.getEditText().setFilters(filters);
        etOrderNo.setContent(agentLog.getOrder_no());
        tiContainer.setContent(agentLog.getContainer_no());
        tvReceivableAmount.setText(NumberUtil.numberDealPrice2_RMB(agentLog.getReceivable_amount()));
        tvSettleAmount.setText(NumberUtil.numberDealPrice2(agentLog.getSettle_amount()));
        // Filled before the TextWatcher below is added, so this initial value does not trigger a
        // recomputation; the first pay shown comes from the calculation at the end of the method.
        et_pay_reduce.setContent(NumberUtil.isZero2(agentLog.getPaid_reduce()));
        tvOtherFeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back to the hosting Activity's onActivityResult under request
                // code 40, not to this adapter.
                Intent intent = new Intent(context, OtherFeeActivity.class);
                intent.putExtra("LIST",(Serializable)agentLog.getOtherFeeList());
                intent.putExtra("ID",agentLog.getAgent_sell_id());
                context.startActivityForResult(intent,40);
            }
        });
        OtherFeeShowAdapter adapter = new OtherFeeShowAdapter(context);
        lvOtherFee.setAdapter(adapter);
        // The other-fee total is set only when a list exists; with a null list both the list and
        // the total keep their layout defaults.
        adapter.clear();
        if(agentLog.getOtherFeeList() != null){
            adapter.addAll(agentLog.getOtherFeeList());
            tvTotalOtherFee.setText(agentLog.getOther_amount());
        }
        et_pay_reduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field stores an empty reduction and sets the have-paid-reduce flag
                // to true; any typed value is normalized with numberDeal2 and sets the flag to
                // false.
                if(TextUtils.isEmpty(editable.toString())){
                    agentLog.setPaid_reduce("");
                    agentLog.setHave_paid_reduce(true);
                }else {
                    agentLog.setPaid_reduce(NumberUtil.numberDeal2(editable.toString()));
                    agentLog.setHave_paid_reduce(false);
                }
                // pay = settle − receivable − other − reduce, in decimal. For example, 100 − 20 − 5
                // − 3 = 72.
                BigDecimal pay = toDecimal(agentLog.getSettle_amount()).subtract(toDecimal(agentLog.getReceivable_amount())).subtract(toDecimal(agentLog.getOther_amount())).subtract(toDecimal(agentLog.getPaid_reduce()));
                // The model keeps the numberDeal2 form while the field shows the
                // numberDealPrice2_RMB form of the same number.
                agentLog.setPay(NumberUtil.numberDeal2(pay.toPlainString()));
                et_pay.setContent(NumberUtil.numberDealPrice2_RMB(pay.toPlainString()));
            }
        });

        et_pay_reduce.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText still handle the touch itself after the
                // keyboard is attached.
                keyboardUtil.attachTo(et_pay_reduce.getEditText());
                return false;
            }
        });
        // Same formula as in the watcher, run once here so pay is stored and shown before the user
        // edits anything.
        BigDecimal pay = toDecimal(agentLog.getSettle_amount()).subtract(toDecimal(agentLog.getReceivable_amount())).subtract(toDecimal(agentLog.getOther_amount())).subtract(toDecimal(agentLog.getPaid_reduce()));
        agentLog.setPay(NumberUtil.numberDeal2(pay.toPlainString()));
        et_pay.setContent(NumberUtil.numberDealPrice2_RMB(pay.toPlainString()));
        return returnView;
    }

    /**
     * Parses the trimmed string exactly; if BigDecimal rejects it, or s is null and trim throws,
     * the value is taken from NumberUtil.stringToFloat instead. For example "12.50 " gives 12.50
     * on the first path, while anything BigDecimal cannot read is converted through a float.
     */
    private static BigDecimal toDecimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return new BigDecimal(String.valueOf(NumberUtil.stringToFloat(s)));
        }
    }
}
