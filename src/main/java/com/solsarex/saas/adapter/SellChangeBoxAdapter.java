/*
 * An ArrayAdapter that lists Box deposits for a ListView. Each row shows the box's name, count,
 * unit deposit and total deposit. Its delete icon removes the box from this adapter and then tells
 * the optional OnChangeClikListener. Items come in through ArrayAdapter's own add methods.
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
import com.solsarex.saas.util.NumberUtil;

@Deprecated
public class SellChangeBoxAdapter extends ArrayAdapter<Box> {

    private Context context;
    /**
     * Reassigned on every getView call, so it only ever holds the most recently built row.
     */
    private View returnView;

    private OnChangeClikListener changeClikListener;

    public SellChangeBoxAdapter(Context context) {
        super(context, R.layout.item_lv_my_sell_box);
        this.context = context;
    }

    public void setDeleteClikListener(OnChangeClikListener changeClikListener) {
        this.changeClikListener = changeClikListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused. With a null parent,
        // the root's layout params from the XML are not applied.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_my_sell_box, null);

        final Box box = getItem(position);

        ImageView iv_del = returnView.findViewById(R.id.iv_delete);
        TextView tv_name = returnView.findViewById(R.id.tv_name);
        TextView tv_count = returnView.findViewById(R.id.tv_count);
        TextView tv_deposit = returnView.findViewById(R.id.tv_deposit);
        TextView tv_all_deposit = returnView.findViewById(R.id.tv_all_deposit);

        tv_name.setText(box.getName());
        tv_count.setText(box.getCount());
        tv_deposit.setText(NumberUtil.numberDealPrice2_RMB(box.getDeposit()));
        // Total deposit is unit deposit times count, worked out as floats. Example: "12.5" × "4"
        // gives 50.0, which numberDealPrice2_RMB then formats.
        tv_all_deposit.setText(NumberUtil.numberDealPrice2_RMB("" + NumberUtil.stringToFloat(box.getDeposit()) * NumberUtil.stringToFloat(box.getCount())));

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove is ArrayAdapter.remove, which refreshes the list when notify-on-change is
                // on, as it is by default. The listener runs after the removal, so it sees the
                // shorter list.
                remove(box);
                if (changeClikListener != null)
                    changeClikListener.onClick(v);
            }
        });

        return returnView;
    }

    public interface OnChangeClikListener {
        void onClick(View v);
    }
}
