/*
 * Lists adjustments of an owner's opening balance: each row shows who made it, the amount before
 * and after, the date and the note, each prefixed with a Chinese label, with the amounts formatted
 * by NumberUtil. The Context is kept to resolve the red colour passed to SpanUtil.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.owner.OwnerInitLog;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;

public class OwnerInitLogAdapter extends SimpleOneViewHolderBaseAdapter<OwnerInitLog> {

    private Context context;

    public OwnerInitLogAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<OwnerInitLog>.ViewHolder holder) {

        OwnerInitLog ownerHomeInitLogEntry = getItem(position);
        TextView createUserName = (TextView) holder.getView(R.id.tv_creater);
        TextView beforeInitAmount = (TextView) holder.getView(R.id.tv_amount_before);
        TextView initAmount = (TextView) holder.getView(R.id.tv_amount_after);
        TextView tdate = (TextView) holder.getView(R.id.tv_tdate);
        TextView note = (TextView) holder.getView(R.id.tv_note);

        createUserName.setText("操作人: " + ownerHomeInitLogEntry.getCreate_user_name());
        beforeInitAmount.setText("调整前金额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeInitLogEntry.getBefore_init_amount()));
        initAmount.setText("调整后金额: " + NumberUtil.numberDealPrice2_RMB(ownerHomeInitLogEntry.getInit_amount()));
        tdate.setText("调整日期: " + ownerHomeInitLogEntry.getTdate());
        note.setText("备注: " + ownerHomeInitLogEntry.getNote());

        // Runs after setText so the span helper works on the finished after-adjustment text,
        // handing it the red colour and the ¥ sign it should act on; the before-amount gets no
        // such treatment.
        SpanUtil.setTextColorSpan(initAmount, context.getResources().getColor(R.color.color_F40C0C), "¥");

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_owe_lv_init_log;
    }
}
