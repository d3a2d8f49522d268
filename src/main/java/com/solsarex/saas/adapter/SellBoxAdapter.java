/*
 * Lists the boxes of a sale on SellDetailActivity, one row per Box with its name, count, unit
 * deposit and total deposit (deposit times count). In edit mode each row's delete icon removes
 * that box and asks the activity to recount; otherwise the icon is hidden. The constructor casts
 * its context, so it must be given a SellDetailActivity.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.module.sell.SellDetailActivity;
import com.solsarex.saas.util.NumberUtil;

public class SellBoxAdapter extends ArrayAdapter<Box> {

    private View returnView;
    private SellDetailActivity mContext;

    public SellBoxAdapter(Context context) {
        super(context, R.layout.item_lv_my_sell_box);
        mContext = (SellDetailActivity) context;
    }
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is ignored, so nothing carries over
        // from a previous row.
        returnView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_my_sell_box, null);

        final Box item_box = getItem(i);

        ImageView iv_delete = (ImageView) returnView.findViewById(R.id.iv_delete);
        TextView tv_name = (TextView) returnView.findViewById(R.id.tv_name);
        TextView tv_number = (TextView) returnView.findViewById(R.id.tv_number);
        TextView tv_deposit = (TextView) returnView.findViewById(R.id.tv_deposit);
        TextView tv_all_deposit = (TextView) returnView.findViewById(R.id.tv_all_deposit);

        tv_name.setText(item_box.getName());
        tv_number.setText(item_box.getCount());
        tv_deposit.setText(NumberUtil.numberDealPrice2_RMB(item_box.getDeposit()));
        // For example, a deposit of "2.5" and a count of "4" give 2.5f * 4f = 10.0, which is
        // turned into a string and formatted like the unit deposit.
        tv_all_deposit.setText(NumberUtil.numberDealPrice2_RMB("" + NumberUtil.stringToFloat(item_box.getDeposit()) * NumberUtil.stringToFloat(item_box.getCount())));

        if (mContext.isEditenable()) {
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ArrayAdapter.remove drops the box from the adapter's list. count() runs
                    // after it so the activity's totals no longer include that box.
                    remove(item_box);
                    mContext.count();
                }
            });
        } else {
            iv_delete.setVisibility(View.GONE);
        }

        return returnView;
    }
}
