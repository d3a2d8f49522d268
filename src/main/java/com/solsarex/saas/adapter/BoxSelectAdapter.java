/*
 * Lists boxes for BoxSelectActivity and lets the user set or clear a count for each one. The
 * results are written into the activity's shared list from getBoxes(). Each row shows name,
 * deposit and count. Tapping a row opens a box keyboard through KeyboardBoxHelper, and its
 * callback puts the edited box into the shared list in place of the entry with the same
 * Metarial_id, or appends it if there is none. The delete icon appears only when a count is shown;
 * it removes matching entries from the shared list and clears the box's count before redrawing.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.module.basic.box.BoxSelectActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.keyboard.KeyboardBoxHelper;

public class BoxSelectAdapter extends ArrayAdapter<Box> {

     private BoxSelectActivity context;
     /**
      * Holds only the row inflated by the latest getView call, and each call overwrites it.
      */
     private View returnView;

     public BoxSelectAdapter(Context context ) {
          super(context, R.layout.item_lv_box_select_new);
          this.context = ( (BoxSelectActivity) context );
     }

     @Override
     public View getView(final int position, View convertView, ViewGroup parent ) {
          final Box box = getItem(position);
          // A new row is inflated on every call and convertView is ignored, so no view state
          // carries over from a previous row.
          returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_box_select_new, null);
          TextView tv_name = returnView.findViewById(R.id.tv_name);
          TextView tv_deposit = returnView.findViewById(R.id.tv_deposit);
          TextView tv_count = returnView.findViewById(R.id.tv_count);
          ImageView iv_del = returnView.findViewById(R.id.iv_del);
          tv_name.setText(box.getName());
          tv_deposit.setText("押金: " + NumberUtil.numberDealPrice2_RMB(box.getDeposit()) + "/个");
          tv_count.setText(NumberUtil.toStringDecimal(box.getCount()));
          // Whether the delete icon appears depends on the formatted count text, not on the raw
          // count value.
          if ( !TextUtils.isEmpty(tv_count.getText()) ) {
               iv_del.setVisibility(View.VISIBLE);
               iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                         // 已经导入的筐 进行删除， 直接对这次操作做影响
                         removeBox(box);
                         // The box leaves the activity's list first, and its count is then
                         // cleared, so the redraw after notifyDataSetChanged shows the row without
                         // that count.
                         box.setCount(null);
                         notifyDataSetChanged();
                    }
               });
          } else {
               iv_del.setVisibility(View.GONE);
          }

          returnView.setOnClickListener(v -> {
               KeyboardBoxHelper boxHelper = new KeyboardBoxHelper();
               boxHelper.initBoxKeyBoard(context, box, value -> {

                    // Looks for the first shared entry with the same Metarial_id, removes it and
                    // remembers its index, so the edited box goes back into the same slot. For
                    // example, with [A, B, C] and B edited, index 1 is removed and the edited box
                    // is reinserted at index 1, keeping the order.
                    int id = -1;
                    for ( int i = 0; i < context.getBoxes().size(); i++ ) {
                         Box boxTemp = context.getBoxes().get(i);
                         if ( boxTemp.getMetarial_id().equals(box.getMetarial_id()) ) {
                              id = i;
                              context.getBoxes().remove(id);
                              break;
                         }
                    }

                    if ( id >= 0 ) {
                         context.getBoxes().add(id, box);
                    } else {
                         // If no earlier entry matched, the edited box is appended to the end of
                         // the shared list.
                         context.getBoxes().add(box);
                    }
                    notifyDataSetChanged();
               });
          });
          return returnView;
     }

     /**
      * Scans the activity's list and removes entries whose Metarial_id equals the given box's. A
      * list entry with a null Metarial_id throws NullPointerException.
      */
     private void removeBox( Box box ) {
          for ( int j = 0; j < context.getBoxes().size(); j++ ) {
               Box oldBox = context.getBoxes().get(j);
               if ( oldBox.getMetarial_id().equals(box.getMetarial_id()) ) {
                    context.getBoxes().remove(j);
               }
          }
     }

}
