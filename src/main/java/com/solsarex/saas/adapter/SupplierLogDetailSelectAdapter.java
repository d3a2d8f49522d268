/*
 * Lists supplier ledger entries for multi-selection inside SupplierLogHomeSelectActivity, whose
 * getIds() list is the shared selection state. Each getView call inflates a fresh row, fills its
 * labels and amount lines according to the deal type id, and checks the box when the entry's id is
 * in that list. Toggling the checkbox adds or removes a SupplierLogOrderEntity and calls the
 * activity's count(), and tapping the row opens a detail screen chosen by the same type id.
 * Recognised type ids are "1", "3", "5", "11" and "21"; other ids keep the layout's default amount
 * texts and badge styling.
 */
package com.solsarex.saas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.entity.SupplierLogOrderEntity;
import com.solsarex.saas.event.SupplierLog;
import com.solsarex.saas.module.basic.box.BoxBuyReturnActivity;
import com.solsarex.saas.module.buy.BuyReturnOrderActivity;
import com.solsarex.saas.module.log.common.CommonLogBorrowActivity;
import com.solsarex.saas.module.log.supplier.SupplierLogHomeSelectActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;
import com.solsarex.saas.util.NumberUtil;

public class SupplierLogDetailSelectAdapter extends ArrayAdapter<SupplierLog> {
    /**
     * Typed as the host activity because rows read and change its selection list and call count()
     * on it.
     */
    private SupplierLogHomeSelectActivity context;

    public SupplierLogDetailSelectAdapter(Context context) {
        super(context, R.layout.item_lv_supplier_log_detail_select);
        // The cast means any Context other than that activity fails here with a
        // ClassCastException.
        this.context = (SupplierLogHomeSelectActivity) context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call and convertView is not used, so no listener, colour
        // or visibility carries over from another entry.
        View item = inflater.inflate(R.layout.item_lv_supplier_log_detail_select, null);
        final SupplierLog log = getItem(position);
        TextView tv_type_name = item.findViewById(R.id.tv_type_name);
        TextView tv_order_no = item.findViewById(R.id.tv_order_no);
        TextView tv_creater = item.findViewById(R.id.tv_creater);
        TextView tv_payment_name = item.findViewById(R.id.tv_payment_name);
        TextView tv_amount_payable = item.findViewById(R.id.tv_amount_payable);
        TextView tv_get_amount = item.findViewById(R.id.tv_get_amount);
        TextView tv_discount_amount = item.findViewById(R.id.tv_discount_amount);
        TextView tv_rest_amount = item.findViewById(R.id.tv_rest_amount);
        TextView tv_tdate = item.findViewById(R.id.tv_tdate);

        CheckBox checkbox = item.findViewById(R.id.cb_select);
        TextView tv_due = item.findViewById(R.id.tv_due);

        tv_type_name.setText(log.getDeal_type_name());
        tv_order_no.setText("单号: " + log.getDeal_order_no());
        tv_tdate.setText("业务日期: " + log.getTdate());
        tv_creater.setText("经办人: " + log.getCreate_user_name());
        tv_payment_name.setText("账目类型: " + log.getPayment_type_name());
        // Defaults are the balance line shown and the discount line hidden; only type "5" swaps
        // them.
        tv_rest_amount.setVisibility(View.VISIBLE);
        tv_discount_amount.setVisibility(View.GONE);


        // Types "1", "11" and "21" show payable, paid and balance to pay; "3" (purchase return)
        // labels the first line as amount to refund; "5" (cash payment) shows the discount instead
        // of a balance.
        switch (log.getDeal_type_id()) {
            case "1"://进货单
                tv_amount_payable.setText("应付金额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_payable()));
                tv_get_amount.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_paid()));
                tv_rest_amount.setText("应付余额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_topay()));
                break;
            case "5"://现付单
                tv_rest_amount.setVisibility(View.GONE);
                tv_discount_amount.setVisibility(View.VISIBLE);
                tv_amount_payable.setText("应付金额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_payable()));
                tv_get_amount.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_paid()));
                tv_discount_amount.setText("优惠金额: " + NumberUtil.numberDealPrice2_RMB(log.getDiscount_amount()));
                break;
            case "3"://进货退货
                tv_amount_payable.setText("应退金额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_payable()));
                tv_get_amount.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_paid()));
                tv_rest_amount.setText("应付余额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_topay()));
                break;
            case "11":
                tv_amount_payable.setText("应付金额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_payable()));
                tv_get_amount.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_paid()));
                tv_rest_amount.setText("应付余额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_topay()));
                break;
            case "21":
                tv_amount_payable.setText("应付金额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_payable()));
                tv_get_amount.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_paid()));
                tv_rest_amount.setText("应付余额: " + NumberUtil.numberDealPrice2_RMB(log.getAmount_topay()));
                break;
        }

        // Sets a role-specific label on tv_creater, replacing the generic handler text set above,
        // and styles the type badge.
        switch (log.getDeal_type_id()) {
            case "1"://进货单
                tv_creater.setText(String.format("采购员: %s", log.getCreate_user_name()));
                // Float.valueOf parses the balance string: "12.50" gives 12.5 > 0 and the filled
                // white-text badge, while "0" or a negative value gives the grey outlined badge.
                if (Float.valueOf(log.getAmount_topay()) > 0) {
                    tv_type_name.setTextColor(Color.WHITE);
                    tv_type_name.setBackgroundResource(R.drawable.shape_rec_26ceb4_null_null_r7);
                } else {
                    tv_type_name.setTextColor(Color.rgb(154, 154, 154));
                    tv_type_name.setBackgroundResource(R.drawable.shape_rec_fff_9a9a9a_stro2_r7);
                }
                break;
            case "5"://现付单
                tv_creater.setText(String.format("付款人: %s", log.getCreate_user_name()));
                tv_type_name.setTextColor(Color.WHITE);
                tv_type_name.setBackgroundResource(R.drawable.shape_rec_fe844c_null_null_r7);
                break;
            case "3"://进货退货
                tv_creater.setText(String.format("操作人: %s", log.getCreate_user_name()));
                // Returns use the opposite sign: a balance such as "-30" gives the filled badge,
                // and zero or above gives the grey one.
                if (Float.valueOf(log.getAmount_topay()) < 0) {
                    tv_type_name.setTextColor(Color.WHITE);
                    tv_type_name.setBackgroundResource(R.drawable.shape_rec_ed5664_null_null_r7);
                } else {
                    tv_type_name.setTextColor(Color.rgb(154, 154, 154));
                    tv_type_name.setBackgroundResource(R.drawable.shape_rec_fff_9a9a9a_stro2_r7);
                }
                break;
            case "11":
                tv_creater.setText(String.format("制单人: %s", log.getCreate_user_name()));
                tv_type_name.setTextColor(Color.WHITE);
                tv_type_name.setBackgroundResource(R.drawable.shape_rec_ed5664_null_null_r7);
                break;
            case "21":
                tv_creater.setText(String.format("经办人: %s", log.getCreate_user_name()));
                tv_type_name.setTextColor(Color.WHITE);
                tv_type_name.setBackgroundResource(R.drawable.shape_rec_fe844c_null_null_r7);
                break;
        }

        // Clear the listener so restoring the checked state doesn't change the selection
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {

            }
        });

        // Scans the whole selection list comparing ids with equals; any match, duplicates
        // included, marks the row checked.
        boolean check = false;
        for (int i = 0; i < context.getIds().size(); i++) {
            if (context.getIds().get(i).getId().equals(log.getId())) {
                check = true;
            }
        }

        if (check) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }

        // On uncheck, removes one entry with this id; on check, appends a new entry holding the id
        // and amount_topay without looking for an existing one; count() runs after either change.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
                if (!ischeck) {
                    // Stops at the first match, so each uncheck removes a single entry.
                    for (int i = 0; i < context.getIds().size(); i++) {
                        if (context.getIds().get(i).getId().equals(log.getId())) {
                            context.getIds().remove(i);
                            break;
                        }
                    }
                } else {
                    context.getIds().add(new SupplierLogOrderEntity(log.getId(), log.getAmount_topay()));
                    context.count();
                }
                context.count();
            }
        });

        // Types "1", "3", "11" and "21" open a detail screen with the deal id as the "ID" extra;
        // type "5" and unrecognised types open nothing.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent gets its target class only inside a branch, and startActivity is
                // called only there.
                Intent intent = new Intent();
                if (log.getDeal_type_id().equals("1")) {
                    intent.setClass(context, PurchaseOrderDetailNewActivity.class);
                    intent.putExtra("ID", log.getDeal_id());
                    context.startActivity(intent);
                } else if (log.getDeal_type_id().equals("3")) {
                    intent.setClass(context, BuyReturnOrderActivity.class);
                    intent.putExtra("ID", log.getDeal_id());
                    context.startActivity(intent);
                } else if (log.getDeal_type_id().equals("5")) {
                    // no detail page is opened for this type
                } else if (log.getDeal_type_id().equals("11")) {
                    intent.setClass(context, BoxBuyReturnActivity.class);
                    intent.putExtra("ID", log.getDeal_id());
                    context.startActivity(intent);
                } else if (log.getDeal_type_id().equals("21")) {
                    intent.setClass(context, CommonLogBorrowActivity.class);
                    intent.putExtra("ID", log.getDeal_id());
                    context.startActivity(intent);
                }

            }
        });
        return item;
    }
}
