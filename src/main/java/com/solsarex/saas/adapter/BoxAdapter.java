/*
 * Binds each Box into a list row for BoxHomeActivity, showing its name followed by its per-unit
 * deposit, and shows or hides a status label based on the box's state string.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.module.basic.box.BoxHomeActivity;

public class BoxAdapter extends SimpleOneViewHolderBaseAdapter<Box> {
     /**
      * The constructor casts the given context to BoxHomeActivity, so passing any other Context
      * throws ClassCastException.
      */
     private BoxHomeActivity context;

     public BoxAdapter(Context context) {
          super(context);
          this.context = ((BoxHomeActivity) context);
     }

     @Override
     public int getItemResource() {
          // This is the row layout handed to the base adapter, and it must contain the tv_name and
          // tv_status ids that getView reads.
          return R.layout.item_lv_box_home;
     }

     @Override
     public View getView(int position, View view, ViewHolder holder) {
          Box box = getItem(position);
          TextView tv_name = holder.getView(R.id.tv_name);
          TextView tv_status = holder.getView(R.id.tv_status);
          tv_name.setText(box.getName() + " ( " + box.getDeposit() + "元/个 )");

          // State "0" hides the status label and "1" shows it. Any other value leaves the label's
          // visibility as it was. A null state throws NullPointerException here.
          if ( box.getState().equals("0") ) {
               tv_status.setVisibility(View.GONE);
          } else if ( box.getState().equals("1") ) {
               tv_status.setVisibility(View.VISIBLE);
          }

          return view;
     }
}
