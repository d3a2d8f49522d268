/*
 * Displays each additional purchase fee as one line made of the payment type name and the
 * formatted amount. It inflates item_lv_buy_other_fee for every row and does not reuse
 * convertView.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.log.OtherFee;
import com.solsarex.saas.util.NumberUtil;

@Deprecated
public class BuyOtherFeeAdapter extends ArrayAdapter<OtherFee>{
     private Context context;
     /**
      * Holds only the row inflated by the latest getView call.
      */
     private View returnView;

     public BuyOtherFeeAdapter( Context context ) {
          super(context, R.layout.item_lv_my_sell_box);
          this.context = context;
     }

     @Override
     public View getView(final int position, View convertView, ViewGroup parent ) {
          returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_buy_other_fee, null);
          final OtherFee otherFee = getItem(position);
          TextView textView = returnView.findViewById(R.id.tv_other_fee);
          // The amount is formatted by numberDealPrice2_RMB, and a null payment type name is
          // concatenated as the text "null".
          textView.setText(otherFee.getPayment_type_name() + ": " + NumberUtil.numberDealPrice2_RMB(otherFee.getAmount()));

          return returnView;
     }



}
