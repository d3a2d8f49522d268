/*
 * Shows OwnerLogHome records as checkable list rows and keeps the hosting
 * OwnerLogPaySelectActivity's selection list in step with the checkboxes. Each getView call
 * inflates a new row and fills its labels from the record. It then picks the amount lines and type
 * badge from the deal type id, and sets the checkbox from whether the record id is found in the
 * activity's getIds() list. Checking appends a SupplierLogOrderEntity built from the record id and
 * its to-pay amount, unchecking removes the first entry with that id, and both then call the
 * activity's count().
 */
package com.solsarex.saas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solsarex.saas.R;
import com.solsarex.saas.entity.SupplierLogOrderEntity;
import com.solsarex.saas.event.OwnerLogHome;
import com.solsarex.saas.module.log.owner.OwnerLogPaySelectActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;

public class OwnerLogSelectAdapter extends ArrayAdapter<OwnerLogHome> {
    /**
     * Kept as the concrete activity because getView reads and changes its getIds() list and calls
     * count(). The cast in the constructor throws ClassCastException for any other Context.
     */
    private OwnerLogPaySelectActivity context;

    public OwnerLogSelectAdapter(Context context) {
        super(context, R.layout.item_lv_owner_log_select);
        this.context = (OwnerLogPaySelectActivity) context;

    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each row starts with
        // no listeners and no state from another position.
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.item_lv_owner_log_select, null);

        OwnerLogHome ownerLogHome = getItem(position);

        TextView tv_type_name = rootView.findViewById(R.id.tv_type_name);
        TextView tv_order_no = rootView.findViewById(R.id.tv_order_no);
        TextView tv_batch_no = rootView.findViewById(R.id.tv_batch_no);
        TextView tv_creater = rootView.findViewById(R.id.tv_creater);
        TextView tv_payment_name = rootView.findViewById(R.id.tv_payment_name);
        TextView tv_amount_payable = rootView.findViewById(R.id.tv_amount_payable);
        TextView tv_amount_paid = rootView.findViewById(R.id.tv_amount_paid);
        TextView tv_rest_amount = rootView.findViewById(R.id.tv_rest_amount);
        TextView tv_tdate = rootView.findViewById(R.id.tv_tdate);
        CheckBox cb_select = rootView.findViewById(R.id.cb_select);
        TextView tv_creater2 = rootView.findViewById(R.id.tv_creater);


        tv_type_name.setText(ownerLogHome.getDeal_type_name());
        tv_order_no.setText("单号: " + ownerLogHome.getDeal_order_no());
        tv_batch_no.setVisibility(TextUtils.isEmpty(ownerLogHome.getBatch_number()) ? View.GONE : View.VISIBLE);
        tv_batch_no.setText(String.format("批次号：%s", ownerLogHome.getBatch_number()));
        tv_tdate.setText("业务日期: " + ownerLogHome.getTdate());
        tv_payment_name.setText("账目类型: " + ownerLogHome.getPayment_type_name());
        // tv_creater2 was looked up with the same id as tv_creater, so both name one view. For
        // deal types 8, 15, 23 and 41 the second switch overwrites this text; for any other type
        // it stays as 制单人: followed by the name.
        tv_creater2.setText("制单人: " + ownerLogHome.getCreate_user_name());

        tv_rest_amount.setVisibility(View.VISIBLE);
        // The deal type id must be non-null, since a String switch on null throws
        // NullPointerException. Only "8", "23" and "41" fill the three amount lines, and all three
        // fill them the same way; for any other id the payable and paid views keep their layout
        // text while the rest line stays visible.
        switch (ownerLogHome.getDeal_type_id()) {
            case "8":
                tv_rest_amount.setVisibility(View.VISIBLE);
                tv_amount_payable.setText("应付金额: " + NumberUtil.numberDealPrice2_RMB(ownerLogHome.getAmount_payable()));
                tv_amount_paid.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(ownerLogHome.getAmount_paid()));
                tv_rest_amount.setText("应付余额: " + NumberUtil.numberDealPrice2_RMB(ownerLogHome.getAmount_topay()));
                break;
            case "23":
                tv_amount_payable.setText("应付金额: " + NumberUtil.numberDealPrice2_RMB(ownerLogHome.getAmount_payable()));
                tv_amount_paid.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(ownerLogHome.getAmount_paid()));
                tv_rest_amount.setText("应付余额: " + NumberUtil.numberDealPrice2_RMB(ownerLogHome.getAmount_topay()));
                break;
            case "41":
                tv_rest_amount.setVisibility(View.VISIBLE);
                tv_amount_payable.setText("应付金额: " + NumberUtil.numberDealPrice2_RMB(ownerLogHome.getAmount_payable()));
                tv_amount_paid.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(ownerLogHome.getAmount_paid()));
                tv_rest_amount.setText("应付余额: " + NumberUtil.numberDealPrice2_RMB(ownerLogHome.getAmount_topay()));
                break;
        }

        // The batch-number text is set above for every type, and its visibility depends only on
        // whether a batch number is present.
        switch (ownerLogHome.getDeal_type_id()) {
            case "8":
                tv_batch_no.setText(String.format("批次号：%s", ownerLogHome.getBatch_number()));
                tv_creater.setText(String.format("制单人 %s", ownerLogHome.getCreate_user_name()));
                tv_type_name.setTextColor(Color.WHITE);
                tv_type_name.setBackgroundResource(R.drawable.shape_rec_0cc276_r4);
                break;
            case "15":
                tv_creater.setText(String.format("付款人 %s", ownerLogHome.getCreate_user_name()));
                tv_type_name.setTextColor(Color.WHITE);
                tv_type_name.setBackgroundResource(R.drawable.shape_rec_3f85ff_r4);
                break;
            case "23":
                tv_creater.setText(String.format("经办人: %s", ownerLogHome.getCreate_user_name()));
                tv_type_name.setTextColor(Color.WHITE);
                tv_type_name.setBackgroundResource(R.drawable.shape_rec_3f85ff_r4);
                break;
            case "41":
                tv_creater.setText(String.format("制单人: %s", ownerLogHome.getCreate_user_name()));
                tv_type_name.setTextColor(Color.WHITE);
                tv_type_name.setBackgroundResource(R.drawable.shape_rec_8c939f_r4);
                break;
        }

        // Runs after the amount switch, so the ¥ colour span from SpanUtil applies to the 应付余额
        // text written there.
        SpanUtil.setTextColorSpan(tv_rest_amount, context.getResources().getColor(R.color.color_ed),  "¥");

        // 第一次先清除监听
        cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // 判断是否已选中
        boolean b = false;
        // Linear scan over the selection; b ends true if any entry id equals this record's id. For
        // example, with entries for ids A and B, row B starts checked. Entry ids must be non-null
        // because equals is called on them.
        for (int i = 0; i < context.getIds().size(); i++) {
            if(context.getIds().get(i).getId().equals(ownerLogHome.getId()))
            {
                b = true;
            }
        }
        if (b == true) {
            cb_select.setChecked(true);
        } else {
            cb_select.setChecked(false);
        }

        cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    // The entry keeps the record's to-pay amount, not the payable or paid one.
                    // count() runs here and again after the if, so checking calls it twice.
                    context.getIds().add(new SupplierLogOrderEntity(ownerLogHome.getId(), ownerLogHome.getAmount_topay()));
                    context.count();
                } else if (isChecked == false) {

                    // Stops after the first match, so one uncheck takes out exactly one entry for
                    // this id.
                    for (int i = 0; i < context.getIds().size(); i++) {
                        if(context.getIds().get(i).getId().equals(ownerLogHome.getId()))
                        {
                            context.getIds().remove(i);
                            break;
                        }
                    }
                }

                context.count();
            }
        });

        // 整item被点击
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_select.isChecked() == true) {
                    cb_select.setChecked(false);
                } else {
                    cb_select.setChecked(true);
                }
            }
        });

        return rootView;
    }
}
