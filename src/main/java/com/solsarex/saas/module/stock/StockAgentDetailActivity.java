/*
 * Shows stock detail rows for one product, using the "WAREHOUSE_ID", "PRODUCT_ID" and
 * "CONTAINER_NO" intent extras. inte() builds the controller, a StockDetailHead header whose
 * toggle flips isFilter and repeats the request, and the list adapter. onCreate then attaches the
 * header and adapter and sends the first request. Each StockDetailEvent reply replaces the rows
 * and refreshes the header. The activity unregisters from EventBus in onDestroy.
 */
package com.solsarex.saas.module.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.StockAgentDetailAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.StockDetailEvent;
import com.solsarex.saas.view.head.StockDetailHead;
import com.solsarex.saas.widget.ToggleButton;

import de.greenrobot.event.EventBus;

@Deprecated
public class StockAgentDetailActivity extends BaseActivity {

    @BindView(R.id.lv_stock_agent_home)
    ListView lv_stock_agent_home;

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    private StockController stockController;

    private StockAgentDetailAdapter stockAgentDetailAdapter;


    private StockDetailHead stockHead;

    /**
     * 是否是过滤
     */
    boolean isFilter = false;

    /**
     * 仓库id
     */
    private String warehouse_id;

    private String productId;

    /**
     * 集装箱编号
     */
    private String container_no;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_agent_detail;
    }

    /**
     * Must run before onCreate uses stockHead and the adapter.
     */
    private void inte() {

        warehouse_id = getIntent().getStringExtra("WAREHOUSE_ID");
        productId = getIntent().getStringExtra("PRODUCT_ID");
        container_no = getIntent().getStringExtra("CONTAINER_NO");

        stockController = new StockController(mContext);
        stockHead = new StockDetailHead(mContext, null, new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean toggle) {
                // Stored before the request so getStockSellDetail sends the new toggle state.
                isFilter = toggle;
                getStockSellDetail();
            }
        });
        stockAgentDetailAdapter = new StockAgentDetailAdapter(mContext);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        toolbar_save.setVisibility(View.GONE);
        // The header is added before setAdapter, which older ListView versions require. The false
        // argument makes the header row unselectable.
        lv_stock_agent_home.addHeaderView(stockHead, null, false);

        lv_stock_agent_home.setAdapter(stockAgentDetailAdapter);

        getStockSellDetail();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void getStockSellDetail() {
        // Sends null for the fourth argument and "1" last. The same "1" is passed to
        // stockHead.setData in the reply handler.
        stockController.getStockDetail(productId, warehouse_id, null, container_no, isFilter, "1");
    }


    public void onEventMainThread(StockDetailEvent event) {
        StockDetailEvent.Data data = event.getData();
        // Clearing before addAll makes each reply replace the rows rather than append to them.
        // After a filter toggle, only the latest reply's rows remain.
        stockAgentDetailAdapter.clear();
        stockHead.setData(data.getIs_fixed(), data.getProduct_name(), "1", data.getTotal_stock(), data.getTotal_weight());
        stockAgentDetailAdapter.addAll(data.getStock_list());
    }
}
