/*
 * Shows each advance payment as one text line made of the payment type name and the formatted
 * amount. Because getView is overridden, the layout passed to the superclass constructor only
 * serves ArrayAdapter's own default binding, which is not used here.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.log.AdvanceEntity;
import com.solsarex.saas.util.NumberUtil;

@Deprecated
public class BuyAdvanceAdapter extends ArrayAdapter<AdvanceEntity> {
     private Context context;
     private View returnView;

     public BuyAdvanceAdapter(Context context) {
          super(context, R.layout.item_lv_my_sell_box);
          this.context = context;
     }

     @Override
     public View getView(final int position, View convertView, ViewGroup parent) {
          // A new row is inflated with no parent on every call, and convertView is not reused.
          returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_buy_other_fee, null);
          final AdvanceEntity advanceEntity = getItem(position);
          TextView textView = returnView.findViewById(R.id.tv_other_fee);
          // The line reads "name: amount", with the amount formatted by numberDealPrice2_RMB.
          textView.setText(advanceEntity.getPayment_type_name() + ": " + NumberUtil.numberDealPrice2_RMB(advanceEntity.getAmount()));
          return returnView;
     }



}
