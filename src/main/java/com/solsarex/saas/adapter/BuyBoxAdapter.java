/*
 * Lists boxes on a BuyDetailActivity, each with its count, unit deposit and total deposit. When
 * the activity reports that editing is enabled, the delete icon removes the box from this adapter
 * and then calls the activity's count(). Otherwise the icon is hidden.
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
import com.solsarex.saas.module.buy.BuyDetailActivity;
import com.solsarex.saas.util.NumberUtil;

@Deprecated
public class BuyBoxAdapter extends ArrayAdapter<Box>{
     /**
      * The constructor casts the given context, so this adapter requires a BuyDetailActivity.
      */
     private BuyDetailActivity context;
     private View returnView;

     public BuyBoxAdapter(Context context ) {
          super(context, R.layout.item_lv_my_sell_box);
          this.context = ((BuyDetailActivity) context);
     }

     @Override
     public View getView(final int position, View convertView, ViewGroup parent ) {
          returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_my_sell_box, null);
          final Box box = getItem(position);
          ImageView iv_del = returnView.findViewById(R.id.iv_del);
          TextView tv_name = returnView.findViewById(R.id.tv_name);
          TextView tv_count = returnView.findViewById(R.id.tv_count);
          TextView tv_deposit = returnView.findViewById(R.id.tv_deposit);
          TextView tv_all_deposit = returnView.findViewById(R.id.tv_all_deposit);
          tv_name.setText(box.getName());
          tv_count.setText(box.getCount());
          tv_deposit.setText(NumberUtil.numberDealPrice2_RMB(box.getDeposit()));
          // The total is the deposit times the count, each parsed by stringToFloat, and the float
          // is turned into a string for the price formatter. For example, deposit "5" and count
          // "3" give 15.0 before formatting.
          tv_all_deposit.setText(NumberUtil.numberDealPrice2_RMB(NumberUtil.stringToFloat(box.getDeposit()) * NumberUtil.stringToFloat(box.getCount()) + ""));

          if ( context.isEditEnable() ) {
               iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                         // ArrayAdapter.remove notifies the list by default. The activity's
                         // count() runs only after the item is gone, so it sees the shortened
                         // list.
                         remove(box);
                         context.count();
                    }
               });
          } else {
               iv_del.setVisibility(View.GONE);
          }
          return returnView;
     }
}
