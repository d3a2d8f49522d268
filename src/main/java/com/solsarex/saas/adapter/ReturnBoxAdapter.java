/*
 * Lists the boxes being returned in a box sell-return screen. Each row shows the unit deposit and
 * count and computes the row's total deposit. When the screen is in edit mode, a row can be
 * deleted. Deleting removes the box from the adapter and then calls back into the owning
 * activity's count(). The adapter therefore works only inside BoxSellReturnActivity.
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
import com.solsarex.saas.module.basic.box.BoxSellReturnActivity;
import com.solsarex.saas.util.NumberUtil;

public class ReturnBoxAdapter extends ArrayAdapter<Box> {

    private BoxSellReturnActivity context;
    private View returnView;

    public ReturnBoxAdapter(Context context) {
        super(context, R.layout.item_lv_my_sell_box);
        // Casting here means any other host Context throws ClassCastException when the adapter is
        // built.
        this.context = (BoxSellReturnActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call. The field only holds the most recent row.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_my_sell_box, null);
        final Box box = getItem(position);
        ImageView ivDelete = (ImageView) returnView.findViewById(R.id.iv_delete);
        TextView tvName = (TextView) returnView.findViewById(R.id.tv_name);
        TextView tvCount = (TextView) returnView.findViewById(R.id.tv_count);
        TextView tvDeposit = (TextView) returnView.findViewById(R.id.tv_deposit);
        TextView tvAllDeposit = (TextView) returnView.findViewById(R.id.tv_all_deposit);
        tvName.setText(box.getName());
        tvCount.setText(box.getCount());
        tvDeposit.setText(NumberUtil.numberDealPrice2_RMB(box.getDeposit()));
        // The total is deposit × count from the string fields. For example, deposit "2.5" and
        // count "4" give 10.0, which is passed as "10.0" for RMB formatting.
        float aa = NumberUtil.stringToFloat(box.getDeposit());
        float bb = NumberUtil.stringToFloat(box.getCount());
        tvAllDeposit.setText(NumberUtil.numberDealPrice2_RMB((aa * bb) + ""));
        // Checked on each bind. Switching edit mode needs a list refresh before rows gain or lose
        // the delete icon.
        if (context.isEditenable()) {
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove() updates the list first. count() is then called so the activity
                    // works from the list after the removal.
                    remove(box);
                    context.count();
                }
            });
        } else {
            ivDelete.setVisibility(View.GONE);
        }
        return returnView;
    }
}
