/*
 * Renders each CustomLog entry as a row in a customer's deal log and opens the matching detail
 * screen when the row is tapped. getView works through the entry in fixed stages: common texts and
 * icons, then amounts chosen by deal_type_id, then the creator label and type badge by the same
 * id, then the due-status tag, then a grey-out pass for state "1" that overrides earlier colours,
 * and finally a click listener. The Activity held in context supplies colours and starts the
 * detail screens.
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
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CustomLog;
import com.solsarex.saas.module.basic.box.BoxSellReturnActivity;
import com.solsarex.saas.module.basic_version.account_log.AccountDebtDetailActivity;
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity;
import com.solsarex.saas.module.log.common.CommonLogBorrowActivity;
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity;
import com.solsarex.saas.module.sell.SalesDetailActivity;
import com.solsarex.saas.module.sell.SellReturnDetailActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;

public class CustomLogDetailAdapter extends SimpleOneViewHolderBaseAdapter<CustomLog> {

    /**
     * Held as an Activity rather than a Context because the click handler calls
     * startActivityForResult, which only Activity offers, and because getView reads colour
     * resources from it.
     */
    private Activity context;

    /**
     * Passing a Context that is not an Activity fails here with ClassCastException.
     */
    public CustomLogDetailAdapter(Context context) {
        super(context);
        this.context = (Activity) context;
    }

    /**
     * Row layout for the base adapter; every ID looked up through the holder in getView must exist
     * in it.
     */
    @Override
    public int getItemResource() {
        return R.layout.item_lv_custom_log_detail;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        // deal_type_id must not be null, because both switches and the click handler dereference
        // it.
        final CustomLog customLog = getItem(position);

        TextView mTvTypeName = holder.getView(R.id.tv_type_name);
        TextView mTvOrderNo = holder.getView(R.id.tv_order_no);
        TextView mTvCreater = holder.getView(R.id.tv_creater);
        TextView mTvPaymentName = holder.getView(R.id.tv_payment_name);
        TextView mTvTdate = holder.getView(R.id.tv_tdate);
        ImageView mIvAbolishTag = holder.getView(R.id.iv_abolish_tag);
        TextView mTvDue = holder.getView(R.id.tv_due);
        TextView mTvAmountAll = holder.getView(R.id.tv_amount_all);
        TextView mTvAmountPay = holder.getView(R.id.tv_amount_pay);
        TextView mTvDiscount = holder.getView(R.id.tv_discount);
        TextView mTvAmountRest = holder.getView(R.id.tv_amount_rest);
        TextView mTvPrepareReceipt = holder.getView(R.id.tv_prepare_receipt);

        ImageView mIvPayFail = holder.getView(R.id.iv_pay_fail);    // 支付失败
        ImageView mIvPayStatus = holder.getView(R.id.iv_pay_status);    // 是否为线上订单
        //类型 销售单，销售退货单，收款单（顾客欠款管理），销售单（基础版），盒子销售单，借款单，应收账期
        mTvTypeName.setText(customLog.getDeal_type_name());
        mTvOrderNo.setText("单号: " + customLog.getDeal_order_no());
        // A null or empty payment type name prints as an empty label instead of the word null that
        // String.format would produce.
        mTvPaymentName.setText(String.format("账目类型：%s",
                TextUtils.isEmpty(customLog.getPayment_type_name()) ? "" : customLog.getPayment_type_name()));
        // These visibility defaults are restored on every bind because the receipt and due-period
        // branches below hide or show views; a reused row would otherwise keep the previous type's
        // layout.
        mTvPaymentName.setVisibility(View.VISIBLE);
        mTvTdate.setText("业务日期: " + customLog.getTdate());
        mTvAmountRest.setVisibility(View.VISIBLE);
        mTvDiscount.setVisibility(View.GONE);
        mTvPrepareReceipt.setVisibility(View.GONE);
        // The payment-failed icon shows when pay_type is "3", or when pay_type is "10" and
        // pay_status is "0"; for example, pay_type "10" with pay_status "1" keeps it hidden.
        mIvPayFail.setVisibility(("3".equals(customLog.getPay_type()) || ("10".equals(customLog.getPay_type()) && "0".equals(customLog.getPay_status()))) ? View.VISIBLE : View.GONE);
        // Only is_online_order equal to "1" shows the online-order icon; null or any other value
        // hides it.
        mIvPayStatus.setVisibility("1".equals(customLog.getIs_online_order())?View.VISIBLE:View.GONE);
        // Types 2, 4, 12, 22 and 44 show receivable, received and owed amounts. Type 22 labels the
        // first amount as a loan amount, and type 44 also hides the payment name. Type 6 swaps the
        // owed line for the discount and 预收核销 lines. An unlisted type leaves the amount views with
        // whatever text they already hold.
        switch (customLog.getDeal_type_id()) {
            case "2":
                //销售单
                mTvAmountAll.setText("应收金额: " + NumberUtil.numberDealPrice2_RMB(customLog.getAmount_receivable()));
                mTvAmountPay.setText("实收金额: " + NumberUtil.numberDealPrice2_RMB(customLog.getAmount_received()));
                mTvAmountRest.setText("应收余额: " + NumberUtil.numberDealPrice2_RMB(customLog.getOwed_amount()));
                break;
            case "4":
                //销售退货单
                mTvAmountAll.setText("应收金额: " + NumberUtil.numberDealPrice2_RMB(customLog.getAmount_receivable()));
                mTvAmountPay.setText("实收金额: " + NumberUtil.numberDealPrice2_RMB(customLog.getAmount_received()));
                mTvAmountRest.setText("应收余额: " + NumberUtil.numberDealPrice2_RMB(customLog.getOwed_amount()));
                break;
            case "6":
                //收款单
                mTvAmountRest.setVisibility(View.GONE);
                mTvDiscount.setVisibility(View.VISIBLE);
                mTvPrepareReceipt.setVisibility(View.VISIBLE);
                mTvAmountAll.setText("应收金额: " + NumberUtil.numberDealPrice2_RMB(customLog.getAmount_receivable()));
                mTvAmountPay.setText("实收金额: " + NumberUtil.numberDealPrice2_RMB(customLog.getAmount_received()));
                mTvDiscount.setText("优惠金额: " + NumberUtil.numberDealPrice2_RMB(customLog.getDiscount_amount()));
                mTvPrepareReceipt.setText("预收核销: " + NumberUtil.numberDealPrice2_RMB(customLog.getPrepare_receipt_amount()));

                break;
            case "12":
                //盒子销售单
                mTvAmountAll.setText("应收金额: " + NumberUtil.numberDealPrice2_RMB(customLog.getAmount_receivable()));
                mTvAmountPay.setText("实收金额: " + NumberUtil.numberDealPrice2_RMB(customLog.getAmount_received()));
                mTvAmountRest.setText("应收余额: " + NumberUtil.numberDealPrice2_RMB(customLog.getOwed_amount()));
                break;
            case "22":
                //借款单
                mTvAmountAll.setText("借款金额: " + NumberUtil.numberDealPrice2_RMB(customLog.getAmount_receivable()));
                mTvAmountPay.setText("实收金额: " + NumberUtil.numberDealPrice2_RMB(customLog.getAmount_received()));
                mTvAmountRest.setText("应收余额: " + NumberUtil.numberDealPrice2_RMB(customLog.getOwed_amount()));
                break;
            case "44":
                //应收账期单
                mTvPaymentName.setVisibility(View.GONE);
                mTvAmountAll.setText("应收金额: " + NumberUtil.numberDealPrice2_RMB(customLog.getAmount_receivable()));
                mTvAmountPay.setText("实收金额: " + NumberUtil.numberDealPrice2_RMB(customLog.getAmount_received()));
                mTvAmountRest.setText("应收余额: " + NumberUtil.numberDealPrice2_RMB(customLog.getOwed_amount()));
                break;
        }

        // Sets the creator label, whose wording and source differ by type (type 6 reads
        // receipt_user_name, the others create_user_name), and the colour of the type badge.
        switch (customLog.getDeal_type_id()) {
            case "2":
                //销售单
                mTvCreater.setText(String.format("销售员: %s", customLog.getCreate_user_name()));
                // Sales rows get the filled badge only while something is still owed: owed_amount
                // "12.50" parses above zero and colours it, while "0" or "-3" falls to the grey
                // outline. The value must be a parsable number, since Double.valueOf throws on
                // null or non-numeric text.
                if (Double.valueOf(customLog.getOwed_amount()) > 0) {
                    mTvTypeName.setTextColor(Color.WHITE);
                    mTvTypeName.setBackgroundResource(R.drawable.shape_rec_26ceb4_null_null_r7);
                } else {
                    mTvTypeName.setTextColor(Color.rgb(0x9a, 0x9a, 0x9a));
                    mTvTypeName.setBackgroundResource(R.drawable.shape_rec_fff_9a9a9a_stro2_r7);
                }
                break;
            case "4":
                //销售退货单
                mTvCreater.setText(String.format("操作人: %s", customLog.getCreate_user_name()));
                // Same owed test as for sales, with a different fill for returns.
                if (Double.valueOf(customLog.getOwed_amount()) > 0) {
                    mTvTypeName.setTextColor(Color.WHITE);
                    mTvTypeName.setBackgroundResource(R.drawable.shape_rec_ed5664_null_null_r7);
                } else {
                    mTvTypeName.setTextColor(Color.rgb(0x9a, 0x9a, 0x9a));
                    mTvTypeName.setBackgroundResource(R.drawable.shape_rec_fff_9a9a9a_stro2_r7);
                }
                break;
            case "6":
                //收款单
                mTvCreater.setText(String.format("收款人: %s", customLog.getReceipt_user_name()));
                mTvTypeName.setTextColor(Color.WHITE);
                mTvTypeName.setBackgroundResource(R.drawable.shape_rec_349cf0_null_null_r7);
                break;
            case "12":
                //盒子销售单
                mTvCreater.setText(String.format("制单人: %s", customLog.getCreate_user_name()));
                mTvTypeName.setTextColor(Color.WHITE);
                mTvTypeName.setBackgroundResource(R.drawable.shape_rec_ed5664_null_null_r7);
                break;
            case "22":
                //借款单
                mTvCreater.setText(String.format("经办人: %s", customLog.getCreate_user_name()));
                mTvTypeName.setTextColor(Color.WHITE);
                mTvTypeName.setBackgroundResource(R.drawable.shape_rec_fe844c_null_null_r7);
                break;
            case "44":
                //应收账期单
                mTvCreater.setText(String.format("制单人: %s", customLog.getCreate_user_name()));
                mTvTypeName.setTextColor(Color.WHITE);
                mTvTypeName.setBackgroundResource(R.drawable.shape_rec_2fba84_r7);
                break;
        }

        //到期状态
        if (TextUtils.isEmpty(customLog.getPay_state())) {
            mTvDue.setVisibility(View.GONE);
        } else {
            mTvDue.setVisibility(View.VISIBLE);
            mTvDue.setText(customLog.getPay_state());
            if (customLog.getPay_state_id().equals("1")) {
                mTvDue.setTextColor(context.getResources().getColor(R.color.color_text_gray_aaaaaa));
                mTvDue.setBackgroundResource(R.drawable.shape_rec_null_aaaaaa_stro1_r4);
            } else if (customLog.getPay_state_id().equals("2")) {
                mTvDue.setTextColor(context.getResources().getColor(R.color.color_text_red_ffaf00));
                mTvDue.setBackgroundResource(R.drawable.shape_rec_null_ffaf00_stro1_r4);
            } else if (customLog.getPay_state_id().equals("3")) {
                mTvDue.setTextColor(context.getResources().getColor(R.color.color_text_red_f16151));
                mTvDue.setBackgroundResource(R.drawable.shape_rec_null_f16151_stro1_r4);
            } else {
                // Any other id clears the background but sets no text colour, so the text keeps
                // the colour it already had.
                mTvDue.setBackgroundResource(0);
            }
        }

        // This pass runs after the type switch so that, for state "1", its grey badge background
        // overrides the one chosen there and the order, creator, payment, amount and date texts
        // turn grey; the badge text colour from the switch is kept.
        if (customLog.getState() != null && customLog.getState().equals("1")) {
            mIvAbolishTag.setVisibility(View.VISIBLE);
            mTvTypeName.setBackgroundResource(R.drawable.shape_rec_9a9a9a_null_null_r7);

            mTvOrderNo.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            mTvCreater.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            mTvPaymentName.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            mTvAmountAll.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            mTvAmountPay.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            mTvDiscount.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            mTvAmountRest.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
            mTvTdate.setTextColor(context.getResources().getColor(R.color.color_text_gray_9a9a9a));
        } else {
            //给￥加字体颜色
            SpanUtil.setTextColorSpan(mTvAmountPay, context.getResources().getColor(R.color.colorAquamarine), "¥");

            mIvAbolishTag.setVisibility(View.GONE);

            // Rows whose state is not "1" restore the main body colour on each of these texts, so
            // a view last bound to a state-1 entry does not stay grey.
            mTvOrderNo.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            mTvCreater.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            mTvPaymentName.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            mTvAmountAll.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            mTvAmountPay.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            mTvDiscount.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            mTvAmountRest.setTextColor(context.getResources().getColor(R.color.colorMainBody));
            mTvTdate.setTextColor(context.getResources().getColor(R.color.colorMainBody));
        }

        // A new listener replaces the previous one on each bind and captures this row's customLog.
        // Tapping opens the detail screen for the deal type and passes deal_id under "ID", except
        // that type 6 passes receipt_id and type 44 uses the key "id". An unlisted type builds an
        // Intent but starts nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (customLog.getDeal_type_id().equals("2")) {
                    // The sales detail screen depends on the stored sp_version_type, which
                    // defaults to 1 when unset: only the value 5 opens the basic-version screen.
                    int shopType = SpUtils.getInt("sp_version_type", 1);
                    if (5 == shopType) {
                        intent.setClass(context, SalesDetailBasicActivity.class);
                    } else {
                        intent.setClass(context, SalesDetailActivity.class);
                    }
                    intent.putExtra("ID", customLog.getDeal_id());
                    context.startActivity(intent);

                } else if (customLog.getDeal_type_id().equals("4")) {
                    intent.setClass(context, SellReturnDetailActivity.class);
                    intent.putExtra("ID", customLog.getDeal_id());
                    context.startActivity(intent);
                } else if (customLog.getDeal_type_id().equals("6")) {
                    intent.setClass(context, CustomerReceiptsDetailNewActivity.class);
                    intent.putExtra("ID", customLog.getReceipt_id());
                    // Receipts start with request code 45, so the hosting Activity's
                    // onActivityResult receives the result under that code.
                    context.startActivityForResult(intent, 45);
                } else if (customLog.getDeal_type_id().equals("12")) {
                    intent.setClass(context, BoxSellReturnActivity.class);
                    intent.putExtra("ID", customLog.getDeal_id());
                    context.startActivity(intent);
                } else if (customLog.getDeal_type_id().equals("22")) {
                    intent.setClass(context, CommonLogBorrowActivity.class);
                    intent.putExtra("ID", customLog.getDeal_id());
                    context.startActivity(intent);
                } else if (customLog.getDeal_type_id().equals("44")) {
                    intent.setClass(context, AccountDebtDetailActivity.class);
                    intent.putExtra("id", customLog.getDeal_id());
                    context.startActivity(intent);
                }

            }
        });


        return convertView;
    }


}
