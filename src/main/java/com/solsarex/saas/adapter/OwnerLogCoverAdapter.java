/*
 * Lists owners with outstanding amounts: each row gets the name, the owed amount formatted by
 * NumberUtil, and a top divider line that appears on every row except the first.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.OwnerLogCover;
import com.solsarex.saas.util.NumberUtil;

public class OwnerLogCoverAdapter extends SimpleOneViewHolderBaseAdapter<OwnerLogCover> {

    private Context context;

    public OwnerLogCoverAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<OwnerLogCover>.ViewHolder holder) {
        OwnerLogCover ownerLogCoverEntry = getItem(position);
        TextView name = (TextView) holder.getView(R.id.tv_owner_name);
        TextView amount = (TextView) holder.getView(R.id.tv_amount);
        View lineTop = holder.getView(R.id.v_line_top);

        name.setText(ownerLogCoverEntry.getName());
        amount.setText(NumberUtil.numberDealPrice2_RMB(ownerLogCoverEntry.getAmount_owed()));

        // Both branches set visibility because rows are recycled; a view that once served position
        // 0 would otherwise keep its divider hidden when reused lower in the list.
        if (position == 0) {
            lineTop.setVisibility(View.GONE);
        } else {
            lineTop.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_log_owner_cover;
    }
}
