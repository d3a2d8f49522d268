/*
 * Lists boxes with their count, unit deposit and total deposit, and always shows a delete icon.
 * The icon removes the box from the adapter and then notifies an optional listener. The listener
 * is attached through setDeleteClikListener and receives the clicked icon view, so the caller can
 * react to the shortened list.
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
public class BuyChangeBoxAdapter extends ArrayAdapter<Box>{
     private Context context;
     private View returnView;
     /**
      * This may stay null, in which case a delete click only removes the box.
      */
     private OnChangeClikListener changeClikListener;

     public BuyChangeBoxAdapter(Context context ) {
          super(context, R.layout.item_lv_my_sell_box);
          this.context = context;
     }

     public void setDeleteClikListener( OnChangeClikListener changeClikListener) {
          this.changeClikListener = changeClikListener;
     }

     @Override
     public View getView( final int position, View convertView, ViewGroup parent ) {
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
          // The total is stringToFloat(deposit) × stringToFloat(count), converted to a string for
          // numberDealPrice2_RMB. For example, "2.5" × "4" gives 10.0.
          tv_all_deposit.setText(NumberUtil.numberDealPrice2_RMB(NumberUtil.stringToFloat(box.getDeposit()) * NumberUtil.stringToFloat(box.getCount()) + ""));
          iv_del.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick( View view ) {
                    // The box is removed before the callback runs, so the listener sees an adapter
                    // that no longer holds it.
                    remove(box);
                    if ( changeClikListener != null ) {
                         changeClikListener.onClick(view);
                    }

               }
          });
          return returnView;
     }

     /**
      * Called after a box has been removed, and receives the delete icon that was clicked.
      */
     public interface OnChangeClikListener {
          void onClick(View view);
     }
}
