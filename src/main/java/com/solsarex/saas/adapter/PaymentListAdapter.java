/*
 * Shows payment records grouped under header rows, with item_payment_list_head for headers and
 * item_payment_list for records. Header rows show the section's header text. Record rows unwrap
 * the PaymentListEntity from the section entity and bind its fields, and the showDelete flag
 * switches them into a delete mode with batch numbers and delete controls.
 */
package com.solsarex.saas.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.PaymentListEntity;
import com.solsarex.saas.entity.PaymentListSectionEntity;
import com.solsarex.saas.util.NumberUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class PaymentListAdapter extends BaseSectionQuickAdapter<PaymentListSectionEntity, BaseViewHolder> implements LoadMoreModule {
    private boolean showDelete = false;

    public PaymentListAdapter(List<PaymentListSectionEntity> pay) {
        super(R.layout.item_payment_list_head, R.layout.item_payment_list, pay);
    }

    /**
     * Only stores the flag; rows already bound keep their look until the adapter is told to redraw
     * them.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, PaymentListSectionEntity item) {
        helper.setText(R.id.time, item.getHeader());
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, PaymentListSectionEntity item) {
        convert(helper, item.getPaymentListEntity());
    }

    @SuppressLint("SetTextI18n")
    private void convert(BaseViewHolder helper, PaymentListEntity item) {
        // The batch text appears only in delete mode; otherwise an empty string follows the spaces
        // after the operator name.
        String bathNum = showDelete ? String.format("批次号：%s", item.getBatch_number()) : "";

        String money = NumberUtils.toDouble(item.getAmount()) < 0 ? item.getAmount() : String.format("%s", item.getAmount());

        // In delete mode the arrow is hidden, and the note icon and 删除 show only when can_delete is "1".
        // The check icon is hidden while the item is unchecked.
        helper.setText(R.id.tv_payment_name, item.getPayment_type_name())
                .setText(R.id.tv_order_no, item.getOrder_no())
                .setText(R.id.tv_creator, String.format("操作人：%s", item.getCreate_user_name()) + "     " + bathNum)
                .setText(R.id.tv_deal_target, String.format("交易对象：%s", item.getDeal_user_name()))
                .setText(R.id.tv_money, money)
                .setGone(R.id.iv_is_check, !item.isChecked())
                .setGone(R.id.iv_arrow, showDelete)
                .setImageResource(R.id.iv_is_check, item.isChecked() ? R.mipmap.ic_button_select_02 : R.mipmap.ic_button_select_01)
                .setGone(R.id.iv_note, !"1".equals(item.getCan_delete()) || !showDelete)
                .setGone(R.id.tv_merge_delete, !"1".equals(item.getCan_delete()) || !showDelete);
    }
}
