/*
 * Backs a paged list of stock-check records with BaseQuickAdapter, whose LoadMoreModule interface
 * gives it load-more support. Each row shows the warehouse, order number, checker, creation time
 * and a label for the record's state.
 */
package com.solsarex.saas.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.StockChecksEvent;

import java.util.List;

public class StockCheckAdapter extends BaseQuickAdapter<StockChecksEvent.StockCheck, BaseViewHolder> implements LoadMoreModule {
    public StockCheckAdapter(List<StockChecksEvent.StockCheck> data) {
        super(R.layout.item_lv_stock_check_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockChecksEvent.StockCheck item) {
        // Null items are skipped and leave the row's views as they were.
        if (item != null){
            TextView tvStockCheckHomeOrderNumber = helper.getView(R.id.tv_stock_check_home_order_number);
            TextView tvStockCheckHomeStoreEmployee = helper.getView(R.id.tv_stock_check_home_store_employee);
            TextView tvStockCheckHomeCreateDate = helper.getView(R.id.tv_stock_check_home_create_date);
            TextView tvStockCheckHomeState =  helper.getView(R.id.tv_stock_check_home_state);
            TextView tvStockWarehouseName =  helper.getView(R.id.tv_stock_warehouse_name);
            showStateText(tvStockCheckHomeState, item.getState());
            tvStockWarehouseName.setText(item.getWarehouse_name());
            tvStockCheckHomeOrderNumber.setText("单号:"+item.getOrder_no());
            tvStockCheckHomeStoreEmployee.setText("盘点人:"+item.getCheck_user_name());
            tvStockCheckHomeCreateDate.setText("盘点日期:"+item.getCreate_time());
        }
    }


    /**
     * Only states "0", "3" and "7" set a label and a color; any other state leaves the text view's
     * current text and color as they are. The state must not be null, since equals is called on
     * it.
     */
    private void showStateText(TextView textView,String state){
        if (state.equals("0")){
            textView.setText("已盘点");
            textView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_0CC276));
        }else if (state.equals("3")){
            textView.setText("草稿");
            textView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_FFAF1A));
        }else if (state.equals("7")){
            textView.setText("已撤销");
            textView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_9CA3AF));
        }
    }
}
