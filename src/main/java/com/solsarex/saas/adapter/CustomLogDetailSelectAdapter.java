/*
 * Binds each CustomLog record into a selectable row of a list that supports load-more, with a
 * checkbox-style icon drawn from the item's checked flag. convert reads the deal type id once into
 * temp. That id decides which text lines are hidden, which label goes before the creator's name
 * and how the type badge is coloured. A separate pass styles the pay-state tag from pay_state_id.
 * The isShowRelatedCustomer flag is shared by every row and is read only inside convert, so a
 * change made through setShowRelatedCustomer shows only on rows bound after it.
 */
package com.solsarex.saas.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CustomLog;

import java.util.List;

public class CustomLogDetailSelectAdapter extends BaseQuickAdapter<CustomLog, BaseViewHolder> implements LoadMoreModule {

    /**
     * Adapter-wide switch for the customer line. It is false by default, so rows hide that line
     * until setShowRelatedCustomer(true) is called.
     */
    private boolean isShowRelatedCustomer = false;

    public CustomLogDetailSelectAdapter(List<CustomLog> customLogs) {
        super(R.layout.item_lv_custom_log_detail_select, customLogs);
    }

    public void setShowRelatedCustomer(boolean showRelatedCustomer) {
        isShowRelatedCustomer = showRelatedCustomer;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomLog item) {
        // temp must be non-null, because both temp.equals and the switch below dereference it.
        String temp = item.getDeal_type_id();
        // Each setter returns the holder, so the calls chain. setGone(id, true) hides the view:
        // the account-type line disappears for type "44" and the receivable-balance line for type
        // "6". For example, temp "6" keeps the type line and hides the balance. An empty or null
        // payment type name still shows the label, with a blank value.
        helper
                .setImageResource(R.id.iv_pay, item.isChecked() ? R.mipmap.ic_button_select_02 : R.mipmap.ic_button_select_01)
                .setText(R.id.tv_custom_log_detail_no, String.format("单号：%s", item.getDeal_order_no()))
                .setText(R.id.tv_custom_log_detail_date, String.format("业务日期：%s", item.getTdate()))
                .setText(R.id.tv_custom_log_detail_type, String.format("账目类型：%s", TextUtils.isEmpty(item.getPayment_type_name()) ? "" : item.getPayment_type_name()))
                .setGone(R.id.tv_custom_log_detail_type, "44".equals(temp))
                .setText(R.id.tv_amount_receivable, String.format("应收金额：%s", item.getAmount_receivable()))
                .setText(R.id.tv_amount_payable, String.format("实收金额：%s", item.getAmount_received()))
                .setGone(R.id.tv_balance_receivable, temp.equals("6"))
                .setText(R.id.tv_balance_receivable, String.format("应收余额：%s", item.getOwed_amount()));
        // These four views are fetched directly because their text, colour and visibility depend
        // on the branches below rather than on one chained setter.
        final TextView tv_custom_log_detail_status = helper.getView(R.id.tv_custom_log_detail_status);
        final TextView tv_custom_log_detail_handler = helper.getView(R.id.tv_custom_log_detail_handler);
        final TextView tv_custom_log_detail_customer = helper.getView(R.id.tv_custom_log_detail_customer);
        final TextView tv_due = helper.getView(R.id.tv_due);

        tv_custom_log_detail_status.setText(item.getDeal_type_name());
        // Visibility is set in both branches because the row view may be recycled and would
        // otherwise keep the previous item's state.
        if(isShowRelatedCustomer){
            tv_custom_log_detail_customer.setVisibility(View.VISIBLE);
            tv_custom_log_detail_customer.setText(String.format("客户：%s", item.getCustom_name()));
        }else{
            tv_custom_log_detail_customer.setVisibility(View.GONE);
        }
        // Every named case writes a label plus the creator's name and paints a white-text badge on
        // a coloured rounded drawable. "2" and "49" share one style, while "22" and "6" share the
        // same background drawable but use different labels. For example, temp "12" gives the 制单人
        // label with shape_rec_ff8237_r4.
        switch (temp) {
            case "2":
            case "49": {
                tv_custom_log_detail_handler.setText(String.format("销售员: %s", item.getCreate_user_name()));
                tv_custom_log_detail_status.setTextColor(Color.WHITE);
                tv_custom_log_detail_status.setBackgroundResource(R.drawable.shape_rec_0cc276_r4);
                break;
            }
            case "44": {
                tv_custom_log_detail_handler.setText(String.format("制单人: %s", item.getCreate_user_name()));
                tv_custom_log_detail_status.setTextColor(Color.WHITE);
                tv_custom_log_detail_status.setBackgroundResource(R.drawable.shape_rec_8c939f_r4);
                break;
            }
            case "12": {
                tv_custom_log_detail_handler.setText(String.format("制单人: %s", item.getCreate_user_name()));
                tv_custom_log_detail_status.setTextColor(Color.WHITE);
                tv_custom_log_detail_status.setBackgroundResource(R.drawable.shape_rec_ff8237_r4);
                break;
            }
            case "22": {
                tv_custom_log_detail_handler.setText(String.format("经办人: %s", item.getCreate_user_name()));
                tv_custom_log_detail_status.setTextColor(Color.WHITE);
                tv_custom_log_detail_status.setBackgroundResource(R.drawable.shape_rec_3f85ff_r4);
                break;
            }
            case "4": {
                tv_custom_log_detail_handler.setText(String.format("操作人: %s", item.getCreate_user_name()));
                tv_custom_log_detail_status.setTextColor(Color.WHITE);
                tv_custom_log_detail_status.setBackgroundResource(R.drawable.shape_rec_eb4646_r4);
                break;
            }
            case "6": {
                tv_custom_log_detail_handler.setText(String.format("收款人: %s", item.getCreate_user_name()));
                tv_custom_log_detail_status.setTextColor(Color.WHITE);
                tv_custom_log_detail_status.setBackgroundResource(R.drawable.shape_rec_3f85ff_r4);
                break;
            }
            // Other types clear the handler text and the badge background so that nothing is
            // kept from the row's previous binding.
            default: {
                tv_custom_log_detail_handler.setText("");
                tv_custom_log_detail_status.setTextColor(getContext().getResources().getColor(R.color.color_text_gray_aaaaaa));
                tv_custom_log_detail_status.setBackgroundResource(0);
                break;
            }
        }

        // The pay-state tag appears only when its text is non-empty. In that case pay_state_id
        // must be non-null, since equals is called on it.
        if(TextUtils.isEmpty(item.getPay_state())){
            tv_due.setVisibility(View.GONE);
        }else{
            tv_due.setVisibility(View.VISIBLE);
            tv_due.setText(item.getPay_state());
            // Ids "1", "2" and "3" each set a text colour and a matching outlined background; any
            // other id only clears the background.
            if(item.getPay_state_id().equals("1")){
                tv_due.setTextColor(getContext().getResources().getColor(R.color.color_text_gray_aaaaaa));
                tv_due.setBackgroundResource(R.drawable.shape_rec_null_aaaaaa_stro1_r4);
            }else if(item.getPay_state_id().equals("2")){
                tv_due.setTextColor(getContext().getResources().getColor(R.color.color_text_red_ffaf00));
                tv_due.setBackgroundResource(R.drawable.shape_rec_null_ffaf00_stro1_r4);
            }else if(item.getPay_state_id().equals("3")){
                tv_due.setTextColor(getContext().getResources().getColor(R.color.color_text_red_f16151));
                tv_due.setBackgroundResource(R.drawable.shape_rec_null_f16151_stro1_r4);
            }else{
                tv_due.setBackgroundResource(0);
            }
        }
    }
}
