/*
 * Shows the stock of one product per warehouse. The product, warehouse and batch come from the
 * intent extras, and a StockController request is sent on create. The reply arrives on the main
 * thread as a StockDetailEvent, which fills a header with totals and an adapter with the stock
 * list. The header's toggle stores isFilter and sends the same request again.
 */
package com.solsarex.saas.module.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.StockSellDetailAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.StockDetailEvent;
import com.solsarex.saas.view.head.StockDetailHead;
import com.solsarex.saas.widget.ToggleButton;

import de.greenrobot.event.EventBus;

/**
 * Per-warehouse stock of one own (is_sell "0") product, opened from StockSellFragment. The agent
 * counterpart is StockAgentDetailActivity.
 */
@Deprecated
public class StockSellDetailActivity extends BaseActivity {

    @BindView(R.id.lv_stock_sell_detail)
    ListView lv_stock_sell_detail;

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    private StockController stockController;
    private StockSellDetailAdapter stockSellDetailAdapter;
    private StockDetailHead stockHead;

    /**
     * 是否是过滤
     */
    boolean isFilter = false;

    private String warehouse_id;
    private String productId;
    private String batch_number;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_sell_detail;
    }

    /**
     * Reads the intent extras and builds the controller, header and adapter; it must run before
     * onCreate uses stockHead and the adapter. Missing extras stay null and are passed to the
     * request as null.
     */
    private void inte() {
        warehouse_id = getIntent().getStringExtra("WAREHOUSE_ID");
        productId = getIntent().getStringExtra("PRODUCT_ID");
        batch_number = getIntent().getStringExtra("BATCH_NUMBER");

        stockController = new StockController(mContext);
        stockHead = new StockDetailHead(mContext, null, new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean toggle) {
                isFilter = toggle;
                getStockSellDetail();
            }
        });
        stockSellDetailAdapter = new StockSellDetailAdapter(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        toolbar_save.setVisibility(View.GONE);
        // The header is added before setAdapter, as older Android versions require, and is not
        // selectable, so taps on it are not treated as row clicks.
        lv_stock_sell_detail.addHeaderView(stockHead, null, false);
        lv_stock_sell_detail.setAdapter(stockSellDetailAdapter);

        getStockSellDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getStockSellDetail() {
        stockController.getStockDetail(productId, warehouse_id, batch_number, null, isFilter, "0");
    }

    public void onEventMainThread(StockDetailEvent event) {
        StockDetailEvent.Data data = event.getData();
        // Clearing first means each reply, from the first load or from a toggle, replaces the rows
        // instead of appending to them.
        stockSellDetailAdapter.clear();
        stockHead.setData(data.getIs_fixed(), data.getProduct_name(), "0", data.getTotal_stock(), data.getTotal_weight());
        stockSellDetailAdapter.addAll(data.getStock_list());
    }
}
