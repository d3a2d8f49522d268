/*
 * Renders purchase records into list rows, showing supplier, order number, total amount, date,
 * warehouse, an optional batch number, a status tag and a return marker. The status text comes
 * from StateHelper unless the record is finished. The tag's background and text colour are chosen
 * by the finished flag alone. Each conditional view gets its visibility or text set in both
 * branches, so a row never keeps a value from a different record.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Buy;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.StateHelper;

@Deprecated
public class BuyAdapter extends SimpleOneViewHolderBaseAdapter<Buy> {
     /**
      * Kept so the adapter can resolve colour resources and pass a context to StateHelper.
      */
     private Context context;

     public BuyAdapter(Context context) {
          super(context);
          this.context = context;
     }

     @Override
     public int getItemResource() {
          return R.layout.item_lv_buy_home;
     }

     @Override
     public View getView(int position, View view, ViewHolder holder) {
          Buy item = getItem(position);
          TextView tv_supplier_name = holder.getView(R.id.tv_supplier_name);
          TextView tv_status = holder.getView(R.id.tv_status);
          TextView tv_order_no = holder.getView(R.id.tv_order_no);
          TextView tv_batch_number = holder.getView(R.id.tv_batch_number);
          TextView tv_total_amount = holder.getView(R.id.tv_total_amount);
          TextView tv_tdate = holder.getView(R.id.tv_tdate);
          TextView tv_warehouse_name = holder.getView(R.id.tv_warehouse_name);
          TextView returnTagView = holder.getView(R.id.tv_return_state);
          ImageView ivBatchTagView = holder.getView(R.id.iv_batch_tag);

          tv_supplier_name.setText(item.getSupplier_name());
          tv_order_no.setText("单号: " + item.getOrder_no());
          tv_total_amount.setText(NumberUtil.numberDealPrice2_RMB(item.getTotal_amount()));
          tv_tdate.setText(item.getTdate());
          tv_warehouse_name.setText("仓库: " + item.getWarehouse_name());


          // TextUtils.isEmpty treats null as empty, so a missing batch number hides both the tag
          // icon and the batch text.
          if (TextUtils.isEmpty(item.getBatch_number())){
               ivBatchTagView.setVisibility(View.GONE);
               tv_batch_number.setVisibility(View.GONE);
          }else {
               ivBatchTagView.setVisibility(View.VISIBLE);
               tv_batch_number.setVisibility(View.VISIBLE);
               tv_batch_number.setText("批次号: " + item.getBatch_number());

          }

          // A finished record whose state is not "7" shows the fixed sold-out label. A finished
          // record with state "7", or any unfinished record, gets its text from StateHelper with
          // type 1. For example, is_finish "1" with state "7" uses StateHelper. A null is_finish
          // or state throws NullPointerException.
          if ( item.getIs_finish().equals("1") && !item.getState().equals("7")) {
               tv_status.setText("已售罄");
          } else {
               StateHelper.setStateTag(context, tv_status, 1, item.getState());
          }


          // These calls run after the text is chosen and override any background or colour set
          // earlier. A finished record with state "7" therefore gets StateHelper's text but the
          // grey finished style.
          tv_status.setBackgroundResource(item.getIs_finish().equals("1") ? R.drawable.shape_rec_e2_null_r2 : R.drawable.shape_rec_26ceb4_null_stro2_r8);
          tv_status.setTextColor(context.getResources().getColor(item.getIs_finish().equals("1") ? R.color.color_e2 : R.color.colorAquamarine));
          // A return_log of "0" hides the return tag, and any other non-null value shows it.
          if ( item.getReturn_log().equals("0") ) {
               returnTagView.setVisibility(View.GONE);
          } else {
               returnTagView.setVisibility(View.VISIBLE);
          }
          return view;
     }
}
