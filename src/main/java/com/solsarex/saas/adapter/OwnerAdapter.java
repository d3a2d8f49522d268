/*
 * Lists owners, each row showing the name, the remaining amount formatted by NumberUtil, and a
 * state tag whose visibility follows the owner's state string.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.owner.Owner;
import com.solsarex.saas.util.NumberUtil;

public class OwnerAdapter extends SimpleOneViewHolderBaseAdapter<Owner> {

    private Context context;

    public OwnerAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<Owner>.ViewHolder holder) {
        Owner ownerHomeLvEntry = getItem(position);
        TextView name = (TextView) holder.getView(R.id.tv_owner_name);
        TextView state = (TextView) holder.getView(R.id.tv_tag_state);
        TextView amount = (TextView) holder.getView(R.id.tv_amount);

        name.setText(ownerHomeLvEntry.getName());
        amount.setText(NumberUtil.numberDealPrice2_RMB(ownerHomeLvEntry.getAmount_remain()));

        // State "1" shows the tag and "0" makes it invisible while keeping its space; any other
        // value leaves the visibility the recycled row already had.
        if (ownerHomeLvEntry.getState().equals("1")) {
            state.setVisibility(View.VISIBLE);
        } else if ((ownerHomeLvEntry.getState().equals("0"))) {
            state.setVisibility(View.INVISIBLE);
        }
        // Returns convertView after filling the holder's views in place.
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_owner_home;
    }
}
