/*
 * Renders one account-log entry per row and sends a row tap to the detail screen for that entry's
 * deal type. getView fills in the payment type, order number, signed amount, operator and
 * counterparty. It shows a delete icon only for deal types "18" and "19", which passes the log id
 * to the AccountController built in the constructor. Its row click listener picks an activity from
 * deal_type_id and starts it for a result on the hosting Activity, with the deal id under "ID" and
 * request code 0x10. The Context given must be an Activity, since the constructor casts it and
 * click handlers use it to start screens.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.event.account.AccountLog;
import com.solsarex.saas.module.agent_new.AgentOrderDetailNewActivity;
import com.solsarex.saas.module.basic.box.BoxBuyReturnActivity;
import com.solsarex.saas.module.basic.box.BoxSellReturnActivity;
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity;
import com.solsarex.saas.module.buy.BuyReturnOrderActivity;
import com.solsarex.saas.module.log.account.AccountLogDetailShowActivity;
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity;
import com.solsarex.saas.module.log.owner.OwnerLogPayActivity;
import com.solsarex.saas.module.log.supplier_new.SupplierLogPaySuccessActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;
import com.solsarex.saas.module.sell.SalesDetailActivity;
import com.solsarex.saas.module.sell.SellReturnDetailActivity;
import com.solsarex.saas.util.NumberUtil;

public class AccountLogAdapter extends SimpleOneViewHolderBaseAdapter<AccountLog> {

    /**
     * Built once per adapter from the constructor's context; only the delete icon's click handler
     * uses it.
     */
    private AccountController controller;
    /**
     * Kept as an Activity so click handlers can call startActivityForResult; the constructor cast
     * throws ClassCastException for a Context that is not an Activity.
     */
    private Activity context;

    @Override
    public int getItemResource() {
        return R.layout.item_lv_account_log;
    }

    /**
     * Each adapter instance gets its own AccountController, including each one
     * AccountLogGroupAdapter creates per group row.
     */
    public AccountLogAdapter(Context context) {
        super(context);
        this.context = (Activity) context;
        controller = new AccountController(context);
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<AccountLog>.ViewHolder holder) {
        final AccountLog accountLog = getItem(position);
        // Views are looked up on convertView at every bind rather than taken from the holder.
        final TextView tvTypeName = (TextView) convertView.findViewById(R.id.tv_type_name);
        final TextView tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
        final TextView tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
        final TextView tvCreater = (TextView) convertView.findViewById(R.id.tv_creater);
        final TextView tvDealUser = (TextView) convertView.findViewById(R.id.tv_deal_user);
        final ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
        tvTypeName.setText(accountLog.getPayment_type_name());
        tvOrderNo.setText(accountLog.getDeal_order_no());
        // The sign comes from NumberUtil.stringToFloat on the raw amount string, and zero counts
        // as positive, so "0" gets the "+ " prefix and the aquamarine color.
        if (NumberUtil.stringToFloat(accountLog.getAmount()) >= 0) {
            tvAmount.setTextColor(context.getResources().getColor(R.color.colorAquamarine));
            tvAmount.setText("+ " + NumberUtil.numberDealPrice2(accountLog.getAmount()));
        } else {
            tvAmount.setTextColor(context.getResources().getColor(R.color.colorSaffronYellow));
            // The leading minus is stripped from the string and re-added as "- " with a space. For
            // example, "-12.5" becomes "12.5", which is then formatted by numberDealPrice2.
            tvAmount.setText("- " + NumberUtil.numberDealPrice2(accountLog.getAmount().trim().replaceFirst("^-", "")));
        }
        // The operator line is hidden when the creator name is null or empty, so the row collapses
        // instead of showing a bare label.
        if (!TextUtils.isEmpty(accountLog.getCreate_user_name())) {
            tvCreater.setVisibility(View.VISIBLE);
            tvCreater.setText("操 作 人: " + accountLog.getCreate_user_name());
        } else {
            tvCreater.setVisibility(View.GONE);
        }
        tvDealUser.setText("交易对象: " + accountLog.getDeal_user_name());
        // Only deal types "18" and "19" show the delete icon, and its click only calls
        // blockAccountLog with this log's id; nothing here refreshes the list.
        if (accountLog.getDeal_type_id().equals("18")
                || accountLog.getDeal_type_id().equals("19")) {
            ivDelete.setVisibility(View.VISIBLE);
            // Rows are recycled, so the listener is set again on every bind, and the else branch
            // hides the icon so a reused row from a type 18 or 19 entry does not keep it.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    controller.blockAccountLog(accountLog.getId());
                }
            });
        } else {
            ivDelete.setVisibility(View.GONE);
        }
        // The row tap maps deal_type_id to a detail screen; a type not listed in the switch, for
        // example "7", "9" or "18", leaves intent null, and the tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                switch (accountLog.getDeal_type_id()) {
                    case "1":
                        intent = new Intent(context, PurchaseOrderDetailNewActivity.class);
                        break;
                    case "2":
                        // Deal type "2" depends on the stored setting sp_version_type: 5 opens the
                        // basic sales detail, and any other value, including the default 1 when
                        // unset, opens the full one.
                        if (5 == SpUtils.getInt("sp_version_type", 1)) {
                            intent = new Intent(context, SalesDetailBasicActivity.class);
                        } else {
                            intent = new Intent(context, SalesDetailActivity.class);
                        }
                        break;
                    case "3":
                        //采购退货
                        intent = new Intent(context, BuyReturnOrderActivity.class);
                        break;
                    case "4":
                        //销售退货
                        intent = new Intent(context, SellReturnDetailActivity.class);
                        break;
                    case "5":
                        intent = new Intent(context, SupplierLogPaySuccessActivity.class);
                        break;
                    case "6":
                        intent = new Intent(context, CustomerReceiptsDetailNewActivity.class);
                        break;
                    case "15":
                        intent = new Intent(context, OwnerLogPayActivity.class);
                        break;
                    case "11":
                        intent = new Intent(context, BoxBuyReturnActivity.class);
                        break;
                    case "12":
                        intent = new Intent(context, BoxSellReturnActivity.class);
                        break;
                    case "8":
                        intent = new Intent(context, AgentOrderDetailNewActivity.class);
                        break;
                    // Types "13" and "14" open the same screen and pass the type under "TYPE" so
                    // it can tell them apart.
                    case "14":
                        intent = new Intent(context, AccountLogDetailShowActivity.class);
                        intent.putExtra("TYPE", "14");
                        break;
                    case "13":
                        intent = new Intent(context, AccountLogDetailShowActivity.class);
                        intent.putExtra("TYPE", "13");
                        break;
                }
                // Every chosen screen gets the deal id under "ID", and request code 0x10 (16) lets
                // the hosting Activity's onActivityResult recognise the return.
                if (intent != null) {
                    intent.putExtra("ID", accountLog.getDeal_id());
                    context.startActivityForResult(intent, 0x10);
                }
            }
        });
        return convertView;
    }
}
