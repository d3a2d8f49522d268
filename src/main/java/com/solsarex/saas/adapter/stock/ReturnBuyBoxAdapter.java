/*
 * Shows the boxes on a box purchase-return screen, one row per Box with its name, count, unit
 * deposit and total deposit. When the host reports editing as enabled, each row's delete icon
 * removes that box and then calls the host's count(); otherwise the icon is hidden. The
 * constructor casts its Context to BoxBuyReturnActivity, so the adapter only works inside that
 * screen.
 */
package com.solsarex.saas.adapter.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.module.basic.box.BoxBuyReturnActivity;
import com.solsarex.saas.util.NumberUtil;

public class ReturnBuyBoxAdapter extends ArrayAdapter<Box> {

    private View returnView;
    private BoxBuyReturnActivity context;

    public ReturnBuyBoxAdapter(Context context) {
        super(context, R.layout.item_lv_my_sell_box);
        this.context = (BoxBuyReturnActivity) context;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        //创建返回的View
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_my_sell_box, null);

        final Box box = getItem(position);

        ImageView iv_delete = (ImageView) returnView.findViewById(R.id.iv_delete);
        TextView tv_name = (TextView) returnView.findViewById(R.id.tv_name);
        TextView tv_count = (TextView) returnView.findViewById(R.id.tv_count);
        TextView tv_deposit = (TextView) returnView.findViewById(R.id.tv_deposit);
        TextView tv_all_deposit = (TextView) returnView.findViewById(R.id.tv_all_deposit);
        tv_name.setText(box.getName());//名称
        tv_count.setText(box.getCount());//数量
        tv_deposit.setText(NumberUtil.numberDealPrice2_RMB(box.getDeposit()));//押金
        // Total deposit is unit deposit times count, both parsed as floats; deposit "2.5" and
        // count "4" give 10.0, which is then formatted as a currency string.
        tv_all_deposit.setText(NumberUtil.numberDealPrice2_RMB(NumberUtil.stringToFloat(box.getDeposit())* NumberUtil.stringToFloat(box.getCount()) + ""));
        if(context.isEditenable()) {
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ArrayAdapter.remove refreshes the list; count() is called only after the box
                    // has been removed.
                    remove(box);
                    context.count();
                }
            });
        }else{
            iv_delete.setVisibility(View.GONE);
        }
        //返回View, 完成ListView
        return returnView;
    }


}
