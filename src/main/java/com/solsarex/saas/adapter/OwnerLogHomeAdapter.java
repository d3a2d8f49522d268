/*
 * Renders an owner's ledger entries, one per row, and opens the matching detail screen when a row
 * is tapped. getView fills the type label, order number, batch number, creator, account type, date
 * and amounts, then two switches on the deal type id ("8", "15", "23", "41") pick which amounts
 * show, their labels, the creator wording and the label's background. A state of "7" then greys
 * the row and shows the abolish tag, overriding the type colours. Because rows are recycled, each
 * bind resets visibility and colours before the type-specific steps.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.OwnerLogHome;
import com.solsarex.saas.module.agent_new.AgentOrderDetailNewActivity;
import com.solsarex.saas.module.log.common.CommonLogBorrowActivity;
import com.solsarex.saas.module.log.owner.OwnerLogPayActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;

public class OwnerLogHomeAdapter extends SimpleOneViewHolderBaseAdapter<OwnerLogHome> {

    /**
     * Kept as an Activity because startActivityForResult below needs one.
     */
    private Activity context;

    public OwnerLogHomeAdapter(Context context) {
        super(context);
        // The cast makes the constructor require an Activity; any other Context throws
        // ClassCastException here.
        this.context = (Activity) context;
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<OwnerLogHome>.ViewHolder holder) {

        OwnerLogHome ownerHomeLogEntry = getItem(position);
        TextView dealTypeName = (TextView) holder.getView(R.id.tv_type_name);
        TextView dealOrderNo = (TextView) holder.getView(R.id.tv_order_no);
        TextView batchNum = (TextView) holder.getView(R.id.tv_batch_num);
        TextView createUserName = (TextView) holder.getView(R.id.tv_creater);
        TextView paymentTypeName = (TextView) holder.getView(R.id.tv_payment_name);

        TextView tdate = (TextView) holder.getView(R.id.tv_tdate);
        ImageView abolish_tag = (ImageView) holder.getView(R.id.iv_abolish_tag);

        TextView amountAll = (TextView) holder.getView(R.id.tv_amount_all);
        TextView amountPay = (TextView) holder.getView(R.id.tv_amount_pay);
        TextView preAmountPay = (TextView) holder.getView(R.id.tv_pre_amount_pay);
        TextView discountAmount = (TextView) holder.getView(R.id.tv_discount_amount);
        TextView amountRest = (TextView) holder.getView(R.id.tv_amount_rest);

        dealTypeName.setText(ownerHomeLogEntry.getDeal_type_name());   // 业务单据

        dealOrderNo.setText("单号: " + ownerHomeLogEntry.getDeal_order_no());  // 业务编号

        // The batch number row is hidden when the value is null or empty; its text is written only
        // for type "8" in the second switch.
        batchNum.setVisibility(TextUtils.isEmpty(ownerHomeLogEntry.getBatch_number()) ? View.GONE : View.VISIBLE);

        tdate.setText("业务日期: " + ownerHomeLogEntry.getTdate());    // 业务日期
        paymentTypeName.setText("账目类型: " + ownerHomeLogEntry.getPayment_type_name());  // 账目类型

        // Defaults for a recycled row: remaining amount shown, pre-payment and discount hidden.
        // Type "23" relies entirely on these, since its case sets texts but no visibility.
        amountRest.setVisibility(View.VISIBLE);
        preAmountPay.setVisibility(View.GONE);
        discountAmount.setVisibility(View.GONE);

        // 根据业务类型显示不同的金额
        switch (ownerHomeLogEntry.getDeal_type_id()) {
            // Type "8" shows payable, paid and remaining payable. An id matching none of the four
            // cases writes no amount text, so those views keep what the recycled row last showed.
            case "8":
                amountRest.setVisibility(View.VISIBLE);
                discountAmount.setVisibility(View.GONE);
                amountAll.setText("应付金额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeLogEntry.getAmount_payable()));
                amountPay.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeLogEntry.getAmount_paid()));
                amountRest.setText("应付余额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeLogEntry.getAmount_topay()));
                break;
            // Type "15" swaps the remaining amount for the pre-payment write-off and the discount,
            // so four amounts show: payable, paid, write-off and discount.
            case "15":
                amountRest.setVisibility(View.GONE);
                discountAmount.setVisibility(View.VISIBLE);
                amountAll.setText("应付金额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeLogEntry.getAmount_payable()));
                amountPay.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeLogEntry.getAmount_paid()));
                preAmountPay.setVisibility(View.VISIBLE);
                preAmountPay.setText("预付核销: " + NumberUtil.numberDealPrice2_RMB(ownerHomeLogEntry.getPrepare_pay_amount()));
                discountAmount.setText("优惠金额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeLogEntry.getDiscount_amount()));
                break;
            case "23":
                amountAll.setText("应付金额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeLogEntry.getAmount_payable()));
                amountPay.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeLogEntry.getAmount_paid()));
                amountRest.setText("应付余额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeLogEntry.getAmount_topay()));
                break;
            case "41":
                amountRest.setVisibility(View.VISIBLE);
                discountAmount.setVisibility(View.GONE);
                amountAll.setText("应付金额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeLogEntry.getAmount_payable()));
                amountPay.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeLogEntry.getAmount_paid()));
                amountRest.setText("应付余额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeLogEntry.getAmount_topay()));
                break;
        }

        // 根据业务类型显示经办人和类型标签颜色
        switch (ownerHomeLogEntry.getDeal_type_id()) {
            // Each type gets its own creator wording and its own rounded background drawable for
            // the badge, with "15" and "23" sharing one; the badge text is white in all four
            // cases.
            case "8":
                // Only type "8" writes the batch number, which the visibility check above already
                // hid when empty.
                batchNum.setText(String.format("批次号：%s", ownerHomeLogEntry.getBatch_number()));
                createUserName.setText(String.format("制单人 %s", ownerHomeLogEntry.getCreate_user_name()));
                dealTypeName.setTextColor(Color.WHITE);
                dealTypeName.setBackgroundResource(R.drawable.shape_rec_0cc276_r4);
                break;
            case "15":
                createUserName.setText(String.format("付款人 %s", ownerHomeLogEntry.getCreate_user_name()));
                dealTypeName.setTextColor(Color.WHITE);
                dealTypeName.setBackgroundResource(R.drawable.shape_rec_3f85ff_r4);
                break;
            case "23":
                createUserName.setText(String.format("经办人: %s", ownerHomeLogEntry.getCreate_user_name()));
                dealTypeName.setTextColor(Color.WHITE);
                dealTypeName.setBackgroundResource(R.drawable.shape_rec_3f85ff_r4);
                break;
            case "41":
                createUserName.setText(String.format("制单人: %s", ownerHomeLogEntry.getCreate_user_name()));
                dealTypeName.setTextColor(Color.WHITE);
                dealTypeName.setBackgroundResource(R.drawable.shape_rec_8c939f_r4);
                break;
        }


        // Checked after the type switches so the grey badge replaces the type background set
        // there; a null state counts as not abolished.
        if (ownerHomeLogEntry.getState() != null && ownerHomeLogEntry.getState().equals("7")) {
            abolish_tag.setVisibility(View.VISIBLE);
            // Every text view except the badge turns grey; the badge keeps its white text on the
            // grey shape.
            dealTypeName.setBackgroundResource(R.drawable.shape_rec_9a9a9a_null_null_r7);
            dealOrderNo.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            createUserName.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            paymentTypeName.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            amountAll.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            amountPay.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            preAmountPay.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            discountAmount.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            amountRest.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            tdate.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
        } else {
            // Non-abolished rows hand the paid amount to SpanUtil with the color_ed colour and the
            // ¥ sign, then restore the main body colour on all text views, undoing any grey left
            // from an abolished entry this view showed before.
            SpanUtil.setTextColorSpan(amountPay, context.getResources().getColor(R.color.color_ed), "¥");
            abolish_tag.setVisibility(View.GONE);
            dealOrderNo.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            createUserName.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            paymentTypeName.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            preAmountPay.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            amountAll.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            amountPay.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            discountAmount.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            amountRest.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            tdate.setTextColor(context.getResources().getColor(R.color.colorMainBody));
        }

        // A new listener is set on each bind so it captures this row's entry rather than the one
        // the recycled view showed earlier; every route passes the entry's deal id as the "ID"
        // extra.
        convertView.setOnClickListener(v -> {

            Intent intent = new Intent();
            // Any deal type other than these four leaves the tap without effect.
            switch (ownerHomeLogEntry.getDeal_type_id()) {
                case "8":
                    intent.setClass(context, AgentOrderDetailNewActivity.class);
                    intent.putExtra("ID", ownerHomeLogEntry.getDeal_id());
                    context.startActivity(intent);
                    break;
                // Types "15" and "23" start for result with request code 26, so the hosting
                // Activity's onActivityResult sees their return; "8" and "41" start without a
                // result.
                case "15":
                    intent.setClass(context, OwnerLogPayActivity.class);
                    intent.putExtra("ID", ownerHomeLogEntry.getDeal_id());
                    context.startActivityForResult(intent, 26);
                    break;
                case "23":
                    intent.setClass(context, CommonLogBorrowActivity.class);
                    intent.putExtra("ID", ownerHomeLogEntry.getDeal_id());
                    context.startActivityForResult(intent, 26);
                    break;
                // Type "41" opens the same screen as type "23" and adds the isOtherPayable flag
                // set to true.
                case "41":
                    intent.setClass(context, CommonLogBorrowActivity.class);
                    intent.putExtra("ID", ownerHomeLogEntry.getDeal_id());
                    intent.putExtra("isOtherPayable", true);
                    context.startActivity(intent);
                    break;
            }


        });

        return convertView;
    }

    @Override
    public int getItemResource() {
        // Row layout handed to the base class; getView looks up its views by id.
        return R.layout.item_lv_owner_log_home;
    }


}
